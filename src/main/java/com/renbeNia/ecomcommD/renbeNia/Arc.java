package com.renbeNia.ecomcommD.renbeNia;

/**
 * Represents a graph edge directed from tail node to head node.
 * A flipped arc may also be traversed from the head to the tail.
 */
public class Arc extends Element {
    
    /**
     * Target node; for a flipped arc it can also be the start of a traversal.
     */
    public Node head;
    public Node tail;
    
    /**
     * When true, Node treats the arc as usable in both directions.
     */
    public boolean flipped;
    
    
    public Arc(Node tail, Node head, boolean flipped) {
        this.head = head;
        this.tail = tail;
        this.flipped = flipped;
    }

    
    public Arc(Node tail, Node head, boolean flipped, int weight) {
        this(tail, head, flipped);
        this.weight = weight;
    }

    
    public Arc() {
    }


    /**
     * Clears the endpoints as well as the index, so a reset arc no longer refers to any node.
     */
    public void reset() {
        super.reset();
        this.tail = this.head = null;
    }
    
    
    public String name() { return "arc"+index; }

}
