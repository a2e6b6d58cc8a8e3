package com.renbeNia.ecomcommD.ecomcommB;

/**
 * Default no-op callbacks for the sequence generator.
 */
public class Visitor {

    /**
     * Called at the start of every recursive step.
     */
    public void reset() { }

    /**
     * Returning false prunes that scan branch.
     */
    public boolean accept(int[] curSeq, int[] digest, int length) { return true; }

    public boolean acceptPrefix(int[] seq) { return true; }

    public void onMatch(int[] curSeq, int[] digest) { }
}
