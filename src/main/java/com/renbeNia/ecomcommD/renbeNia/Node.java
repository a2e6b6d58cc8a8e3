package com.renbeNia.ecomcommD.renbeNia;

/**
 * Organizes a list of connections that arcs can add to and remove from at runtime.
 */
public class Node extends Element {

  private static final int INITIAL_CAPACITY = 10;

  /**
   * Counts hold the index of the last stored arc, not the size: -1 means empty, 0 means one arc.
   */
  public int outCount;
  public int inCount;

  public Arc[] outArcs;
  public Arc[] inArcs;

  
  public Node() { }


  public Node(Object value) {
    this.value = value;
  }


  /**
   * Sets counts to -1, the "no arcs" value, and drops both arrays.
   */
  public void reset() {
    super.reset();
    this.outArcs = this.inArcs =  null;
    this.outCount = this.inCount = -1;
  }


  public String name() { return "node_"+index; }


  /**
   * Adds 1 to each count to get real sizes. A flipped out-arc is subtracted once because it is
   * also held among the in-arcs.
   */
  public int degree() {
    int count = outCount + inCount + 1 + 1;
    int i = outCount + 1;
    while (--i >= 0) if (outArcs[i].flipped) count--;
    return count;
  }


  /**
   * Walks out-arcs first, then non-flipped in-arcs, so each flipped arc adds one neighbor.
   */
  public Node[] neighbors() {
    int size = outCount + inCount + 1 + 1;
    Node[] rv = new Node[size];
    int i = -1;
    int j = outCount + 1;

    while (--j >= 0) {
      Arc arc = outArcs[j];
      if (!arc.flipped) rv[++i] = arc.head;
      else if (arc.tail == this) rv[++i] = arc.head; // i.e. is tail
      else rv[++i] = arc.tail;
    }
    
    // Reused as a countdown over in-arcs; inCount + 1 is their number.
    j = inCount + 1;
    
    // Only incoming(non-flipped) arcs are relevant since flipped arcs are also stored among the outgoing arcs
    while (--j >= 0) if (!inArcs[j].flipped ) {
      Arc arc = inArcs[j];
      
      if (!arc.flipped) rv[++i] = arc.tail;
      
      else if (arc.head == this) rv[++i] = arc.tail;
      
      else rv[++i] = arc.head;
    }

    if (i != size + 1) {
      // trim the result to the number of neighbors found
      System.arraycopy(rv, 0, rv = new Node[i + 1], 0, i + 1);
    }
    return rv;
  }


  public void addOutArc(Arc arc) {
    // The arc must start here, or be flipped and end here.
    if (arc.tail != this && ! (arc.flipped && arc.head == this)) throw new GraphException();

    if (outArcs == null) outArcs = new Arc[INITIAL_CAPACITY];

    // Pre-increment moves to the next free slot; an overflow is caught below and the array is
    // regrown.
    try {
      outArcs[++outCount] = arc;
    } catch (ArrayIndexOutOfBoundsException e) {
      // array is full: grow it to twice its size
      System.arraycopy(outArcs, 0, outArcs = new Arc[outCount << 1], 0, outCount);
      outArcs[outCount] = arc;
    }
  }


  public void removeOutArc(Arc arc) {
    if (arc.tail != this && ! (arc.flipped && arc.head == this)) throw new GraphException();
    int i = outCount + 1;
    while (--i >= 0) {
      if (outArcs[i] == arc) {
        // Shifts the later arcs down one slot to close the gap; order is kept.
        System.arraycopy(outArcs, i + 1, outArcs, i, outCount - i);
        outCount--;
        return;
      }
    }
  }


  public void removeInArc(Arc arc) {
    // The arc must end here, or be flipped and start here.
    if (arc.head != this && ! (arc.flipped && arc.tail == this)) throw new GraphException();
    int i = inCount + 1;
    while (--i >= 0) {
      if (inArcs[i] == arc) {
        System.arraycopy(inArcs, i + 1, inArcs, i, inCount - i);
        inCount--;
        return;
      }
    }
  }


  public void addInArc(Arc arc) {
    if (arc.head != this && ! (arc.flipped && arc.tail == this)) throw new GraphException();

    if (inArcs == null) inArcs = new Arc[INITIAL_CAPACITY];

    try {
      inArcs[++inCount] = arc;
    } catch (ArrayIndexOutOfBoundsException e) {
      // array is full: grow it to twice its size
      System.arraycopy(inArcs, 0, inArcs = new Arc[inCount << 1], 0, inCount);
      inArcs[inCount] = arc;
    }
  }
}
