/*
 * Maps char arrays to ints by array identity. Both the hash (the array's identity hash code) and
 * the match test use the reference, so two arrays with equal contents are separate keys. Each key
 * is stored once in the growing keys array. Each bucket is an int array: slot 0 holds the next
 * free slot, starting at 1, and (key index, value) pairs follow. put updates an existing pair or
 * appends one, and calls rehash when the hashed bucket is full.
 */
package com.renbeNia.ecomcommD;

public class CharArrayIntMap {
	
	char[][] keys;
	int keyCount = -1;
	int[][] buckets;
	
	/**
	 * Slot 0 plus ten pairs, so a bucket is full once its next free slot reaches 21.
	 */
	final static int BUCKET_SIZE = 21;
	
	final static int DEFAULT_CAPACITY = 500;
	
	public CharArrayIntMap() {
		this(DEFAULT_CAPACITY);
	}
	
	public CharArrayIntMap(int capacity) {
		// The default 500 keys gives 500/21+1 = 24 buckets.
		this(capacity, capacity / BUCKET_SIZE + 1);
	}
	
	public CharArrayIntMap(int capacity, int tableSize) {
		keys = new char[capacity][];
		buckets = new int[tableSize][];
		
		for (int i = buckets.length; --i >= 0; ) {
			buckets[i] = new int[BUCKET_SIZE];
			buckets[i][0] = 1;
		}
	}

	public int get(char[] key) {
		
		int hash = (key.hashCode() & 0x7fffffff) % buckets.length;
		
		int[] bucket = buckets[hash];
		
		if (bucket == null) {
			return 0;
		}
		
		int size = bucket[0];
		
		// i starts at size-1 and the extra decrement lands on the last pair's key slot; with size
		// 5 it checks slot 3, then slot 1. A missing key and a stored 0 both return 0.
		for (int i = size; --i >= 1;) {
			
			i--;
			
			if (key == keys[bucket[i]])	 {
				return bucket[i + 1];
			}
		}
		
		return 0;
	}
		
		
	public void put(char[] key, int value) {
	
		int hash = (key.hashCode() & 0x7fffffff) % buckets.length;
		
		int[] bucket = buckets[hash];
		
		int size = bucket[0];
		
		for (int i = size; --i >= 1;) {
			
			i--;
			
			if (key == keys[bucket[i]])	 {
				bucket[i + 1] = value;
				return;
			}
		}
		
		if (size == BUCKET_SIZE) {
			
			rehash();
			
			put(key, value);
		
		} else {
		
			try {
				keys[++keyCount] = key;
			} catch (ArrayIndexOutOfBoundsException e) {
				// keyCount was already incremented, so with 500 slots it is now 500; the array
				// doubles to 1000 and the 500 old keys are kept.
				System.arraycopy(keys, 0, keys = new char[keyCount * 2][], 0, keyCount);
				keys[keyCount] = key;
			}
	
			bucket[size] = keyCount;
			bucket[size + 1] = value;
			bucket[0] = size + 2;
		}
	}
	
	
	public char[][] keys() {
		char[][] keyArray;
		System.arraycopy(keys, 0, keyArray = new char[1 + keyCount][], 0, 1 + keyCount);
		return keyArray;
	}
	
	
	/**
	 * Doubles the table and redistributes every pair. A bucket that overflows is grown by one pair
	 * for that pass and forces another doubling. On return every bucket is back to 21 slots, which
	 * put's fullness test depends on.
	 */
	public void rehash() {
		
		boolean redo;
		do {
			redo = false;
			int oldBuckets[][] = buckets ;
			int newBucketSize = (buckets = new int[buckets.length * 2][]).length;
			
			for (int i = buckets.length; --i >= 0; ) {
				buckets[i] = new int[BUCKET_SIZE];
				buckets[i][0] = 1;
			}
			
			for (int i = oldBuckets.length; --i >= 0;) {
				
				int[] bucket = oldBuckets[i];
				int size = bucket[0];
				
				for (int j = size; --j >= 1;) {
					
					int keyIndex = bucket[--j];
					char[] key = keys[keyIndex];
					int hash = (key.hashCode() & 0x7fffffff) % newBucketSize;

					int[] mapBucket = buckets[hash];

					int mapBucketSize = mapBucket[0];
					
					if (mapBucketSize == mapBucket.length) {
						redo = true;
						int[] a = mapBucket;
						buckets[hash] = mapBucket = new int[mapBucketSize + 2];
						System.arraycopy(a, 0, mapBucket, 0, mapBucketSize);
					}
					
					mapBucket[mapBucketSize] = keyIndex;
					mapBucket[mapBucketSize + 1] = bucket[j + 1];
					mapBucket[0] = mapBucketSize + 2;
				}
			}
			
		} while (redo);
	}

}
