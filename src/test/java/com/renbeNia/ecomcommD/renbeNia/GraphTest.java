/*
 * Exercises AdjacencyMatrix (edges added by node object, transitive closure, strong components by
 * index) and Node with Arc (arc lists, neighbours and degree). It also checks the start and end of
 * what GraphDemo prints.
 */
package com.renbeNia.ecomcommD.renbeNia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;

import org.junit.Test;

public class GraphTest {

    /**
     * Joins the index arrays of the components in the order strongComponents lists them, for
     * example "[0, 1, 2][3]".
     */
    static String components(AdjacencyMatrix m) {
        ArrayList list = m.strongComponents();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < list.size(); i++) sb.append(java.util.Arrays.toString((int[]) list.get(i)));
        return sb.toString();
    }

    @Test
    public void edgesPathsClosureAndComponents() {
        Object a = "a", b = "b", c = "c", d = "d";
        AdjacencyMatrix m = new AdjacencyMatrix(new Object[] { a, b, c, d });
        assertTrue(m.addEdge(a, b));
        // An object not given to the constructor is refused with false; addPath likewise returns
        // false when one of its nodes is unknown.
        assertFalse(m.addEdge(a, "other"));
        assertTrue(m.addPath(new Object[] { b, c }));
        assertFalse(m.addPath(new Object[] { c, "other" }));
        m.transitiveClosure();
        // After the closure a reaches b, and c through b, and the diagonal entries of a and c are
        // set too; d has no edges, so it stands alone as [3].
        assertArrayEquals(new int[] { 1, 1, 1, 0 }, m.matrix[0]);
        assertArrayEquals(new int[] { 0, 0, 1, 0 }, m.matrix[2]);
        assertEquals("[0, 1, 2][3]", components(m));
    }

    @Test
    public void edgeFromAHigherToALowerIndexJoinsOneComponent() {
        Object a = "a", b = "b", c = "c";
        AdjacencyMatrix m = new AdjacencyMatrix(new Object[] { a, b, c });
        // The single edge runs from index 1 back to index 0, and still puts a and b in one
        // component.
        assertTrue(m.addEdges(b, new Object[] { a }));
        assertEquals("[0, 1][2]", components(m));
    }

    @Test
    public void nodeArcsNeighboursAndDegree() {
        Node n1 = new Node("n1"), n2 = new Node("n2"), n3 = new Node("n3");
        Arc a12 = new Arc(n1, n2, false), a23 = new Arc(n2, n3, false), a31 = new Arc(n3, n1, true);
        Arc[] arcs = { a12, a23, a31 };
        for (int i = 0; i < arcs.length; i++) {
            arcs[i].tail.addOutArc(arcs[i]);
            arcs[i].head.addInArc(arcs[i]);
        }
        // n1 is the head of a31, not its tail, yet addOutArc takes it: the arc only has to touch
        // the node, unlike in the test below, where it touches neither.
        n1.addOutArc(a31);
        assertArrayEquals(new Node[] { n3, n1 }, n2.neighbors());
        assertArrayEquals(new Node[] { n3, n2 }, n1.neighbors());
        assertEquals(2, n2.degree());
        assertEquals(2, n1.degree());
        // With a12 gone only a23 remains at n2, so its degree falls from 2 to 1.
        n2.removeInArc(a12);
        assertEquals(1, n2.degree());
        assertEquals("n1", n1.toString());
    }

    @Test(expected = GraphException.class)
    public void arcThatDoesNotTouchTheNodeThrows() {
        Node n1 = new Node(), n2 = new Node(), n3 = new Node();
        n3.addOutArc(new Arc(n1, n2, false));
    }

    @Test
    public void demoPrintsTheMatrixAndComponents() {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // The demo prints to System.out, so output is redirected into a buffer and put back in
        // finally; later tests then never write into the buffer, even if the demo throws.
        System.setOut(new PrintStream(printed, true));
        try {
            GraphDemo.demo(new String[0]);
        } finally {
            System.setOut(out);
        }
        assertTrue(printed.toString().startsWith("[(0-0),(0-1),(0-2),(0-4),(0-5),]"));
        assertTrue(printed.toString().trim().endsWith("[543210]"));
    }
}
