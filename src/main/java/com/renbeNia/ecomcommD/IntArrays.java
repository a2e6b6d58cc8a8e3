/*
 * Null-tolerant linear scans over int arrays, returning -1, Integer.MIN_VALUE or false when
 * nothing qualifies.
 */
package com.renbeNia.ecomcommD;

public class IntArrays {
	
	public static int indexOfZero(int[] array) {
		if (array == null)
			return -1;
		int n = array.length;
		for (int i = -1; ++i < n;) {
			if (array[i] == 0)
				return i;
		}
		return -1;
	}

	public static int indexOfMax(int[] array) {
		// Scans from the end and replaces only on a strictly larger value, so [5, 7, 7] gives 2
		// but [7, 3, 7] gives 0.
		if ((array == null) || (array.length == 0))
			return -1;
		int i = 0;
		int max = array[i];
		for (int j = array.length; --j > 0;) {
			if (array[j] > max) {
				max = array[j];
				i = j;
			}
		}
		return i;
	}

	public static int max(int[] array) {
		if ((array == null) || (array.length == 0))
			return Integer.MIN_VALUE;
		int max = array[0];
		for (int j = array.length; --j > 0;) {
			if (array[j] > max) {
				max = array[j];
			}
		}
		return max;
	}
	
	public static boolean contains(int key, int[] intArray) {
		if (intArray == null)
			return false;
		for (int i = intArray.length; --i >= 0; )  {
			if (intArray[i] == key)
				return true;
		}
		return false;
	}
	
}
