/*
 * Tests Sorter on int keys alone, on keys with linked int or object arrays, on Matcher arrays, and
 * on object arrays with an EqualityChecker. It also tests ObjectList and IntArrays. Each linked
 * array must end in the same order as its keys. The checker tests use a greater-than rule, which
 * gives descending order.
 */
package com.renbeNia.ecomcommD;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Sorts, with and without linked values, and the lists and checks beside them.
 */
public class SorterTest {

	/**
	 * Sixteen keys from 0 to 14 with 3 twice, so every sort sees a duplicate.
	 */
	static final int[] KEYS = { 9, 3, 14, 1, 7, 3, 12, 0, 5, 11, 2, 8, 13, 6, 10, 4 };

	static class Key implements Matcher {
		int value;

		Key(int value) {
			this.value = value;
		}

		/**
		 * True when this key is smaller, so the Matcher sort yields ascending order.
		 */
		public boolean matches(Matcher test) {
			return value < ((Key) test).value;
		}
	}

	@Test
	public void eachSortOrdersKeysAndMovesLinkedValues() {
		int[] sorted = KEYS.clone();
		Sorter.sort(sorted);
		assertArrayEquals(new int[] { 0, 1, 2, 3, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14 }, sorted);
		int[] iterative = KEYS.clone();
		Sorter.iterativeQuickSort(iterative, 0, iterative.length - 1);
		assertArrayEquals(sorted, iterative);

		int[] keys = KEYS.clone();
		int[] ints = new int[keys.length];
		Object[] objects = new Object[keys.length];
		Key[] matchers = new Key[keys.length];
		for (int i = 0; i < keys.length; i++) {
			// Linked ints are the negated keys, so after sorting ints[i] must equal -sorted[i];
			// the two 3s carry equal links, so their relative order goes untested.
			ints[i] = -keys[i];
			objects[i] = matchers[i] = new Key(keys[i]);
		}
		Sorter.sort(keys, ints);
		int[] objectKeys = KEYS.clone();
		Sorter.sort(objectKeys, objects);
		Sorter.sort(matchers);
		Object[] checked = objects.clone();
		// A checker that is true when test is greater puts the largest first, so checked holds the
		// sorted keys reversed.
		Sorter.sort(checked, new EqualityChecker() {
			public boolean areEqual(Object test, Object master) {
				return ((Key) test).value > ((Key) master).value;
			}
		});
		for (int i = 0; i < keys.length; i++) {
			assertEquals(sorted[i], keys[i]);
			assertEquals(-sorted[i], ints[i]);
			assertEquals(sorted[i], ((Key) objects[i]).value);
			assertEquals(sorted[i], matchers[i].value);
			assertEquals(sorted[keys.length - 1 - i], ((Key) checked[i]).value);
		}
	}

	@Test
	public void largeSortedOrEvenlySplittingArraysSortWithoutOverflow() {
		// The input is already sorted, plus an all-zero array, 100000 entries each; every sort
		// must return without an error such as stack overflow, and the orders must hold.
		int n = 100000;
		int[] keys = new int[n];
		int[] ints = new int[n];
		Object[] objects = new Object[n];
		Key[] matchers = new Key[n];
		for (int i = 0; i < n; i++) {
			keys[i] = ints[i] = i;
			objects[i] = matchers[i] = new Key(i);
		}
		Sorter.sort(keys);
		Sorter.sort(keys, ints);
		Sorter.sort(keys, objects);
		Sorter.sort(matchers);
		Sorter.sort(objects, new EqualityChecker() {
			public boolean areEqual(Object test, Object master) {
				return ((Key) test).value > ((Key) master).value;
			}
		});
		int[] equal = new int[n];
		Sorter.iterativeQuickSort(equal, 0, n - 1);
		for (int i = 0; i < n; i++) {
			assertEquals(i, keys[i]);
			assertEquals(i, ints[i]);
			assertEquals(i, matchers[i].value);
			// The descending checker reverses the ascending input, so entry i holds n-1-i.
			assertEquals(n - 1 - i, ((Key) objects[i]).value);
		}
	}

	@Test
	public void pivotThatMatchesItselfStopsTheScanAtTheEnd() {
		Object[] objects = new Object[7];
		// Keys alternate 0 and 1, four zeros at even indexes and three ones; with <= the pivot
		// matches itself, the case where the scan has to stop at the array end, and the zeros end
		// up first.
		for (int i = 0; i < 7; i++)
			objects[i] = new Key(i % 2);
		Sorter.sort(objects, new EqualityChecker() {
			public boolean areEqual(Object test, Object master) {
				return ((Key) test).value <= ((Key) master).value;
			}
		});
		for (int i = 0; i < 7; i++)
			assertEquals(i < 4 ? 0 : 1, ((Key) objects[i]).value);
	}

	@Test(expected = IndexOutOfBoundsException.class)
	public void sortOfUnequalKeyAndLinkArraysThrows() {
		// Three keys with two links must throw; ArrayIndexOutOfBoundsException also meets the
		// expected type.
		Sorter.sort(new int[3], new int[2]);
	}

	@Test
	public void listsAndArraysGrowAndSearch() {
		ObjectList list = new ObjectList(1);
		String s = "s";
		list.addAll(new Object[] { "a", s, "c" });
		// addUnique of an element already held returns its index, 1, and adds nothing, so the size
		// stays 3 after capacity 1 grew for the three added.
		assertEquals(1, list.addUnique(s));
		assertEquals(3, list.size());
		assertEquals(1, list.indexOf(s));
		// With the maximum 9 present twice, indexOfMax gives the later index, 3; indexOfZero gives
		// -1 when no zero is present.
		assertEquals(3, IntArrays.indexOfMax(new int[] { 1, 5, 9, 9 }));
		assertEquals(-1, IntArrays.indexOfZero(new int[] { 1 }));
	}
}
