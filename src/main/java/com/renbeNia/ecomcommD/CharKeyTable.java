package com.renbeNia.ecomcommD;

/**
 * A growing table of key sets; lastIndex is the index of the last added set, -1 when empty.
 */
public class CharKeyTable {
	
	char[][][] entries;
	int lastIndex;
	
	public CharKeyTable() {
		this(10, 0);
	}//Normal
	
	/**
	 * initialLetters is taken for the subclasses' signature; the sets keep their keys as given.
	 */
	public CharKeyTable(int initialCapacity, int initialLetters) {
		// A capacity of 0 is allowed, because the first add grows the array to length 1 (max(0 *
		// 2, 0 + 1)).
		entries = new char[initialCapacity][][];
		lastIndex = -1;
	}//Capacity
	
	public void add(char[][] keys) {
		try {
			// lastIndex is incremented before the store throws, so the catch below works with the
			// new index.
			entries[++lastIndex] = keys;
		} catch (ArrayIndexOutOfBoundsException e) {
			// lastIndex equals the old capacity here, so the whole array is copied.
			System.arraycopy(entries, 0, entries = new char[Math.max(lastIndex * 2, lastIndex + 1)][][], 0, lastIndex);
			// Example: from capacity 10, the 11th add makes the array 20 long and stores at index
			// 10.
			entries[lastIndex] = keys;
		}
	}//add
	
}//CharKeyTable
