/*
 * Unchecked exception that Node throws when an arc is added or removed at a node it does not
 * touch.
 */
package com.renbeNia.ecomcommD.renbeNia;

public class GraphException extends RuntimeException {

    public GraphException() { super(); }

    public GraphException(String s) { super(s); }
}
