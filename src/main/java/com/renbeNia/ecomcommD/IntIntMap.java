package com.renbeNia.ecomcommD;

/**
 * Maps int keys, negative ones included, to int values. A missing key gives 0.
 */
public class IntIntMap {
	
	int[][] buckets;
	
	/**
	 * 21 slots are one next-free slot plus room for ten (key, value) pairs.
	 */
	final static int BUCKET_SIZE = 21;
	
	public IntIntMap(int capacity) {
		// The +1 gives at least one bucket even for capacity 0; a capacity of 100 gives 100 / 21 +
		// 1 = 5 buckets.
		buckets = newBuckets(capacity / BUCKET_SIZE + 1);
	}
	
	/**
	 * Slot 0 of a bucket holds the next free index, so 1 means empty; (key, value) pairs follow.
	 */
	private static int[][] newBuckets(int tableSize) {
		int[][] buckets = new int[tableSize][];
		for (int i = tableSize; --i >= 0; ) {
			buckets[i] = new int[BUCKET_SIZE];
			buckets[i][0] = 1;
		}
		return buckets;
	}
	
	public int get(int key) {
		// Masking the sign bit keeps the index non-negative for negative keys; -1 hashes as
		// 0x7fffffff.
		int[] bucket = buckets[(key & 0x7fffffff) % buckets.length];
		// Scans pairs from last to first, and an empty bucket (slot 0 = 1) runs no pass.
		for (int i = bucket[0]; (i -= 2) >= 1; ) {
			if (bucket[i] == key) {
				return bucket[i + 1];
			}
		}
		// A stored value of 0 gives the same result, so an absent key and a zero value cannot be
		// told apart.
		return 0;
	}
	
	public void put(int key, int value) {
		int[] bucket = buckets[(key & 0x7fffffff) % buckets.length];
		int size = bucket[0];
		for (int i = size; (i -= 2) >= 1; ) {
			if (bucket[i] == key) {
				bucket[i + 1] = value;
				return;
			}
		}
		// A full bucket doubles the table, and then the put is retried.
		if (size == BUCKET_SIZE) {
			rehash();
			// The retry may double the table again if the key's bucket is still full.
			put(key, value);
		} else {
			bucket[size] = key;
			bucket[size + 1] = value;
			bucket[0] = size + 2;
		}
	}
	
	/**
	 * Each new bucket takes pairs from one old bucket only, so the moves below never overflow.
	 */
	void rehash() {
		int[][] oldBuckets = buckets;
		buckets = newBuckets(oldBuckets.length * 2);
		for (int i = oldBuckets.length; --i >= 0; ) {
			int[] bucket = oldBuckets[i];
			for (int j = bucket[0]; (j -= 2) >= 1; ) {
				put(bucket[j], bucket[j + 1]);
			}
		}
	}
	
}
