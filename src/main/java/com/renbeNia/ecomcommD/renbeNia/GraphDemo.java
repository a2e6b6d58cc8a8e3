/*
 * Builds a six-node graph over the Integer values 0 to 5 by writing edges straight into the
 * matrix, prints its directed transitive closure, then prints the groups found by
 * strongComponents.
 */
package com.renbeNia.ecomcommD.renbeNia;

import java.util.ArrayList;

public class GraphDemo {
  public Integer[] values = new Integer[6];


  public GraphDemo() {
    values[0] = new Integer(0);
    values[1] = new Integer(1);
    values[2] = new Integer(2);
    values[3] = new Integer(3);
    values[4] = new Integer(4);
    values[5] = new Integer(5);
  }


  public static void demo(String[] args) {
    GraphDemo demo = new GraphDemo();
    AdjacencyMatrix matrix = new AdjacencyMatrix(demo.values);
    matrix.matrix[0][2] = 1;
    matrix.matrix[1][0] = 1;
    matrix.matrix[2][1] = 1;
    matrix.matrix[3][2] = 1;
    matrix.matrix[3][4] = 1;
    matrix.matrix[3][4] = 1;
    matrix.matrix[5][4] = 1;
    matrix.matrix[4][5] = 1;
    matrix.matrix[0][5] = 1;
    matrix.transitiveClosure();
    System.out.println(matrix.toString());

    // Direction is ignored there, so all six nodes join one group; its indices print in reverse,
    // giving [543210].
    ArrayList list = matrix.strongComponents();
    int i = list.size();
    while (--i >= 0) {
      int[] a = (int[]) list.get(i);
      System.out.print("[");
      int j = a.length;
      while (--j >= 0) {
        System.out.print(demo.values[a[j]]);
      }

      System.out.println("]");
    }
  }
}
