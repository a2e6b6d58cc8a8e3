package com.renbeNia.ecomcommD;

/**
 * MultiCharIndex groups the added key sets by their last key, so that all key sets
 * ending with the same key can be looked up together.
 */
public class MultiCharIndex extends CharKeyTable {
	
	/**
	 * Maps each last key to its slot in {@link #slots}.
	 */
	CharArrayIntMap index = new CharArrayIntMap();
	
	/**
	 * Slot 0 is never used for a key, because index.get returns 0 for a missing key.
	 */
	int[][] slots = new int[250][];
	int lastSlot = 0;
	
	public MultiCharIndex() {
		super();
	}//Normal
	
	public MultiCharIndex(int initialCapacity, int initialLetters) {
		super(initialCapacity, initialLetters);
	}//Capacity
	
	@Override
	public void add(char[][] keys) {
		super.add(keys);
		
		char[] lastKey = keys[keys.length - 1];
		int slot;
		if ((slot = index.get(lastKey)) == 0) {
			//no match was found therefore make a new one!
			try {
				// The array grows by 250 slots when it overflows; lastIndex is taken from the
				// superclass after super.add.
				slots[++lastSlot] = new int[] {lastIndex};
			} catch (ArrayIndexOutOfBoundsException e) {
				int[][] prevSlots = slots;
				slots = new int[lastSlot + 250][];
				System.arraycopy(prevSlots, 0, slots, 0, lastSlot);
				slots[lastSlot] = new int[] {lastIndex};
			}
			index.put(lastKey, lastSlot);
		} else {
			//the key already has a slot; append the new entry to it
			int[] t = slots[slot];
			// Each added entry copies the slot array, so adding n entries with the same last key
			// costs O(n²).
			int length = t.length;
			int[] temp = new int[length + 1];
			System.arraycopy(t, 0, temp, 0, length);
			temp[length] = lastIndex;
			slots[slot] = temp;
		}
	}//add
	
	public char[][][] lookup(char[] s) {
		int slot;
		if ((slot = index.get(s)) == 0) {
			return null;
		} else {
			int[] ptrs = slots[slot];
			int i = ptrs.length;
			char[][][] keys = new char[i][][];
			while (--i >= 0) {
				// Returns the entries in the order they were added; null means no key set ends
				// with s.
				keys[i] = entries[ptrs[i]];
			}
			return keys;
		}//else
	}//lookup
	
	public char[][] getKeys() {
		return index.keys();
	}
	
}//MultiCharIndex
