/*
 * Stores a directed graph over a fixed array of node objects as a square 0/1 matrix, where
 * matrix[t][h] is 1 when an edge runs from node t to node h. The edge methods find nodes by
 * reference identity, not equals, and report false when a node is absent. strongComponents
 * rewrites the matrix in place: it mirrors every edge, closes it transitively, then reads each row
 * as one group of node indices.
 */
package com.renbeNia.ecomcommD.renbeNia;

import java.util.ArrayList;

public class AdjacencyMatrix {

    public int size;
    public int[][] matrix;
    /**
     * Position i in this array is row and column i of matrix.
     */
    public Object[] nodes;

    public AdjacencyMatrix(Object[] nodes) {
        this.size = nodes.length;
        this.nodes = nodes;
        matrix = new int[size][];
        int i = size;
        while (--i >= 0) matrix[i] = new int[size];
    }

    public boolean addEdge(Object tail, Object head) {
        int t = -1;
        int h = -1;
        int i = size;
        // Scans from the last index and stops once both ends are found; if tail and head are the
        // same object, both get one index and a self-edge is set.
        while (--i >= 0 && (t == -1 || h == -1)) {
            if (nodes[i] == tail) t = i;
            if (nodes[i] == head) h = i;
        }
        if (t == -1 || h == -1) {
            return false;
        }

        matrix[t][h] = 1;
        return true;
    }

    /**
     * An empty h gives max -1, so no edge is added and the result only tells whether t was found.
     */
    public boolean addEdges(Object t, Object[] h) {
        return addEdgesInRange(t, h, 0, h.length - 1);
    }

    public boolean addEdgesInRange(Object t, Object[] h, int min, int max) {
        int from = -1;
        int i = size;
        while (--i >= 0) if (nodes[i] == t) {
            from = i;
            break;
        }
        if (from == -1) return false;

        boolean result = true;
        i = max;
        while (i >= min) result = result && addEdgeAt(from, h[i--]);
        return result;
    }


    /**
     * Links every point of the path to all the points that follow it.
     */
    public boolean addPath(Object[] points) {
        int length = points.length;
        int i0 = size;
        int[] correlations = new int[length];
        int i = -1;
        // Every point is resolved to an index before any edge is written, so a missing point
        // returns false with the matrix unchanged.
        for (int j = 0; j < length; j++) {
            int old = i;

            Object o = points[j];

            int k = i0;
            while (--k >= 0)
                if (nodes[k] == o) {
                    correlations[++i] = k;
                    break;
                }
            if (old == i) return false;
        }

        // Example: points a, b, c give edges a-b, a-c and b-c, and the last point gets no outgoing
        // edge.
        for (int j = 0; j < length - 1; j++) {
            int origin = correlations[j];
            int[] row = matrix[origin];
            int k = j;
            while (++k < length) row[correlations[k]] = 1;
        }

        return true;
    }


    private boolean addEdgeAt(int from, Object h) {
        int to = -1;
        int i = size;
        while (--i >= 0) if (nodes[i] == h) {
            to = i;
            break;
        }
        if (to == -1) return false;

        matrix[from][to] = 1;
        return true;
    }


    /**
     * Because edges are mirrored first, the groups returned are the connected components with edge
     * direction ignored.
     */
    public ArrayList strongComponents() {
        mirrorEdges();
        transitiveClosure();
        return collectComponents();
    }


    /**
     * Copies each edge to its mirrored position, so every edge runs both ways.
     */
    public void mirrorEdges() {
        // A single pass is enough: each 1 found sets its mirror, so the matrix ends up symmetric.
        int i = size;
        int i1;
        int[] row;
        while (--i >= 0) {
            row = matrix[i];
            i1 = size;

            while (--i1 >= 0) if (row[i1] == 1) matrix[i1][i] = 1;
        }
    }


    /**
     * Reflexive transitive closure (Warshall's algorithm).
     */
    public void transitiveClosure() {
        // The diagonal is set first so that every node reaches itself and lands in its own row's
        // group.
        int i = size;
        while (--i >= 0) matrix[i][i] = 1;

        // i acts as the intermediate node: any j that reaches i gains everything i reaches, and
        // keeping i in the outer loop makes one pass reach the full closure.
        for (i = 0; i < size; i++) {
            int[] row1 = matrix[i];
            for (int j = 0; j < size; j++) {
                int[] row2 = matrix[j];

                if (row2[i] == 1) {
                    for (int k = 0; k < size; k++) {
                        if (row1[k] == 1) row2[k] = 1;
                    }
                }
            }
        }
    }

    /**
     * Expects a closed, symmetric matrix, so each row lists exactly its node's whole group and
     * groups never overlap; a node already covered by an earlier row is skipped.
     */
    private ArrayList collectComponents() {
        ArrayList components = new ArrayList(size >> 1);

        int[] connected = new int[size];

        for (int i = 0; i < size; i++) {
            if (connected[i] == 0) {
                int[] resultRow = matrix[i];

                // Entries are only 0 or 1, so the sum sizes the index array exactly.
                int count =0;
                for(int k=0;k<size;k++){
                  count+=resultRow[k];
                }

                int[] row = new int[count];

                int j = -1;

                for (int k = 0; k < size; k++) {
                    if (resultRow[k] == 1) {
                        row[++j] = k;
                        connected[k] = 1;
                    }
                }

                components.add(row);

                connected[i] = 1;
            }
        }

        return components;
    }

    public String toString() {
        StringBuffer sb = new StringBuffer();
        // Prints one bracketed line per row, listing each edge as (tail-head).
        for (int i = 0; i < size; i++) {
            int[] col = matrix[i];
            sb.append("[");
            for (int j = 0; j < size; j++) {
                if (col[j] == 1) sb.append("(").append(nodes[i]).append('-').append(nodes[j]).append("),");
            }
            sb.append("]\n");
        }
        return sb.toString();
    }

}
