/*
 * Tests the char-array utilities: splitting and escaping, a growing char-array-to-int map, key
 * sets indexed by their last key, a UTF-8 interner whose equal texts share one array, and packing
 * of overlapping sequences into fixed-size blocks. strings turns results into Strings so that
 * arrays compare by content.
 */
package com.renbeNia.ecomcommD;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

/**
 * Char-array helpers and maps, interning and sequence packing.
 */
public class CharArraysTest {

	static String[] strings(char[][] arrays) {
		String[] s = new String[arrays.length];
		for (int i = arrays.length; --i >= 0; )
			s[i] = new String(arrays[i]);
		return s;
	}

	@Test
	public void splitIndexEscapeAndUnescape() {
		char[] text = "a,,bc,d".toCharArray();
		// Adjacent commas give an empty field; indexes are 0-based, so "bc" starts at 3 and the
		// last comma sits at 5.
		assertArrayEquals(new String[] { "a", "", "bc", "d" }, strings(CharArrayReplacer.split(text, ',')));
		assertEquals(3, CharArrayReplacer.indexOfArray(text, "bc".toCharArray()));
		assertEquals(5, CharArrayReplacer.lastIndexOf(text, ','));
		assertEquals(407, CharArrayReplacer.parseDecimal("407".toCharArray()));
		char[] escaped = CharArrayReplacer.escapeName("a.b_c<\u00e9>".toCharArray());
		// Each escape begins with '_'; é becomes _0 followed by the four hex digits 00e9, and
		// unescapeName restores the whole input.
		assertEquals("a_6b_1c_4_000e9_5", new String(escaped));
		assertEquals("a.b_c<\u00e9>", new String(CharArrayReplacer.unescapeName(escaped)));
	}

	@Test
	public void unescapeOfABadEscapeGivesNull() {
		// A lone trailing '_', non-hex digits after _0, and too few digits each make unescapeName
		// give null.
		assertNull(CharArrayReplacer.unescapeName("a_".toCharArray()));
		assertNull(CharArrayReplacer.unescapeName("_0zz12".toCharArray()));
		assertNull(CharArrayReplacer.unescapeName("_012".toCharArray()));
	}

	@Test
	public void mapGrowsAndKeepsEveryKey() {
		// Starting at capacity 2, sixty puts force the map to grow; putting keys[7] again replaces
		// its value with 100.
		CharArrayIntMap map = new CharArrayIntMap(2);
		char[][] keys = new char[60][];
		for (int i = 0; i < keys.length; i++)
			map.put(keys[i] = ("k" + i).toCharArray(), i + 1);
		map.put(keys[7], 100);
		for (int i = 0; i < keys.length; i++)
			assertEquals(i == 7 ? 100 : i + 1, map.get(keys[i]));
		// A new array with the chars of "k1" finds nothing, so keys match by identity and a
		// missing key gives 0; keys() lists the keys in insertion order.
		assertEquals(0, map.get("k1".toCharArray()));
		assertArrayEquals(keys, map.keys());
	}

	@Test
	public void keySetsAreGroupedByLastKey() {
		char[] a = { 'a' }, b = { 'b' }, x = { 'x' }, y = { 'y' };
		MultiCharIndex index = new MultiCharIndex();
		char[][] ax = { a, x }, bx = { b, x }, ay = { a, y };
		index.add(ax);
		index.add(bx);
		index.add(ay);
		// Sets are grouped under their last key in add order. A key that only ever comes first,
		// like a, has no group, and getKeys lists the last keys in first-seen order.
		assertArrayEquals(new char[][][] { ax, bx }, index.lookup(x));
		assertArrayEquals(new char[][][] { ay }, index.lookup(y));
		assertNull(index.lookup(a));
		assertArrayEquals(new char[][] { x, y }, index.getKeys());
	}

	@Test
	public void equalTextIsInternedOnceFromCharsOrUtf8() throws Exception {
		Utf8Interner interner = new Utf8Interner(7);
		char[] hello = interner.intern("h\u00e9llo");
		// The String form and a char range of the same text give the identical array.
		assertSame(hello, interner.intern("h\u00e9llo".toCharArray(), 0, 5));
		byte[] utf8 = "/usr//h\u00e9llo".getBytes("UTF-8");
		char[][] path = interner.splitPath(utf8, 0, utf8.length);
		assertArrayEquals(new String[] { "", "usr", "", "h\u00e9llo" }, strings(path));
		assertSame(hello, path[3]);
		// The two empty segments share one array, the same one interning "" gives; a four-byte
		// UTF-8 form decodes to the same surrogate pair the String holds.
		assertSame(path[0], path[2]);
		assertSame(path[0], interner.intern(""));
		byte[] fourByteForm = "a\ud83d\ude00".getBytes("UTF-8");
		assertSame(interner.intern("a\ud83d\ude00"), interner.decode(fourByteForm, 0, fourByteForm.length));
	}

	@Test
	public void overlappingSequencesAreMergedAndPacked() {
		CommonSubsequenceSplitter splitter = new CommonSubsequenceSplitter(new char[][] {
			"abcd".toCharArray(), "cdef".toCharArray(), "bc".toCharArray(), null, "xyz".toCharArray(), {} });
		// "abcd" and "cdef" overlap in "cd" and merge into "abcdef", "bc" lies inside it, null and
		// the empty array add nothing, and "xyz" follows; blocks of 6 then hold one sequence each.
		assertEquals("abcdefxyz", new String(splitter.toChars()));
		assertArrayEquals(new String[] { "abcdef", "xyz" }, strings(splitter.splitChars(6)));
	}

	@Test(timeout = 5000)
	public void sequenceLongerThanTheChunkGoesOnInTheNextBlock() {
		CommonSubsequenceSplitter splitter = new CommonSubsequenceSplitter(new char[][] {
			"abcd".toCharArray(), "xyz".toCharArray() });
		// "abcd" does not fit a block of 3, so it runs on: "abc", then "d" with the start of
		// "xyz", then "z"; the timeout fails the test if splitting never ends.
		assertArrayEquals(new String[] { "abc", "dxy", "z" }, strings(splitter.splitChars(3)));
	}
}
