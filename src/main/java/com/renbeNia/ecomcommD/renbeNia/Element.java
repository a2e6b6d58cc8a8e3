/*
 * Common base for graph nodes and arcs, holding an index, a weight and an optional value used for
 * printing.
 */
package com.renbeNia.ecomcommD.renbeNia;

public abstract class Element {

    public static final int UNSET = -1;

    public int index;
    public int weight;

    public Object value;


    public boolean isUnset() { return index == UNSET; }


    public String toString() {
        return (value == null) ? name() : value.toString();
    }


    public String name() { return "unnamed"; }


    /**
     * Calls the overridable reset, so a subclass reset runs before that subclass's constructor
     * body.
     */
    public Element() {
        reset();
    }


    public void reset() {
        index = UNSET;
    }
}
