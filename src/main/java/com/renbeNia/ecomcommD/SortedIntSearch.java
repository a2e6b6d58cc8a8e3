package com.renbeNia.ecomcommD;

/**
 * Binary search over a sorted int array.
 */
public class SortedIntSearch {
	
	/**
	 * Searches a[start..end], end inclusive: -2 when no entry is below key, -1 when all are, else
	 * the index of the last entry below key.
	 */
	public static int search(int[] a, int start, int end, int key) {
		// start and end must be valid indexes. A one-entry range returns -2 or -1 without looping.
		if (a[start] >= key)
			return -2;
		if (a[end] < key)
			return -1;
		// a[start] < key <= a[end] holds until the two meet.
		while (end - start > 1) {
			// The unsigned shift averages correctly even when start + end passes
			// Integer.MAX_VALUE. Example: {1, 3, 5} with key 4 returns 1.
			int middle = (start + end) >>> 1;
			if (a[middle] < key)
				start = middle;
			else
				end = middle;
		}
		return start;
	}
	
}
