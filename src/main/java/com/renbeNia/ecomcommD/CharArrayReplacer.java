/*
 * Static helpers over char arrays: decimal parsing, char and subarray search, splitting,
 * comparison, concatenation, whitespace scanning and a reversible name escaping. Lookups return -1
 * when nothing is found, and the From and Range variants take a start index that the short forms
 * fix at 0. escapeNameRange and unescapeNameRange are inverses. Reserved punctuation and '_'
 * become '_' plus a digit, and chars of 128 or more become "_0" plus four hex digits.
 */
package com.renbeNia.ecomcommD;

public abstract class CharArrayReplacer {
	
	
	//PARSE----------------------------------------
	
	public static int parseDecimal(char[] chars) {
		return parseDecimalRange(chars, 0, chars.length);
	}

	/**
	 * Adds each char's digit value with no sign handling or validation, so "123" builds 1, 12,
	 * 123. An empty range gives 0 and large values wrap. Here length counts chars after offset.
	 */
	public static int parseDecimalRange(char[] chars, int offset, int length) {
		int i = offset - 1;
		int n;
		int value = 0;
		for (n = length + offset; ++i < n; value = value * 10 + (chars[i] - '0'))
			;
		return value;
	}
	
	
	//INDEX OF-----------------------------------------
	
	public static int indexOf(char[] chars, char ch) {
		return indexOfFrom(chars, 0, ch);
	}

	public static int indexOfFrom(char[] chars, int offset, char ch) {
		int i = offset - 1;
		int n = chars.length;
		for (; ++i < n; ) {
			if (chars[i] == ch)
				return i;
		}
		return -1;
	}
	
	public static void replaceChar(char[] text, char oldChar, char newChar) {
		int i = text.length;
		while (--i >= 0) {
			if(text[i] == oldChar) {
				text[i] = newChar;
			}
		}
	}
	
	public static boolean startsWith(char[] chars, char[] prefix) {
		// Searches all of chars, not only the start; an empty prefix matches.
		return indexOfArray(chars, prefix) == 0;
	}

	public static boolean endsWith(char[] chars, char[] suffix) {
		int i, n = suffix.length, m = chars.length;
		if (m < n)
			return false;
		// Walks both arrays from their ends; an empty suffix always matches.
		for (i = n; --i >= 0; ) {
			if (chars[--m] != suffix[i])
				return false;
		}
		return true;
	}
	
	public static int indexOfArray(char[] chars, char[] array) {
		return indexOfArrayFrom(chars, array, 0);
	}

	public static int indexOfArrayFrom(char[] chars, char[] array, int offset) {
		return indexOfArrayRange(chars, array, offset, chars.length);
	}

	public static int indexOfArrayRange(char[] chars, char[] array,
			int offset, int end) {
		// end is an exclusive bound; an empty array matches at 0 whatever offset is.
		if (chars == null || array == null)
			return -1;
		int n = array.length;
		if (n == 0)
			return 0;
		
		int i = offset - 1;
		
		int m, j;
		
		end -= n; //to shortcut "index <= end" 
		char c = array[0];
		
		
		// Example: "xabab" searched for "ab" with end 5, which becomes 3. i=1 matches the first
		// char, the inner loop compares indices 2 and 1 back to front, m reaches 0, and 1 is
		// returned.
		for ( ; ++i <= end; ) {
			if (chars[i] == c) {	//first char of array found
				m = n;
				j = i + n;
				for ( ; m>0 && chars[--j] == array[--m];  );
				   //note double loop condition 
				if (m == 0)
					return i;	//all characters of array found
			}
		}
		return -1;
	}

	public static int lastIndexOf(char[] chars, char ch) {
		return lastIndexOfFrom(chars, chars.length, ch);
	}

	public static int lastIndexOfFrom(char[] chars, int offset, char ch) {
		// Searches only indices below offset.
		int i = offset;
		for (; --i >= 0; ) {
			if (chars[i] == ch)
				return i;
		}
		return -1;
	}
	
	
	//SPLIT AND CONCAT-----------------------------------------

	public static char[][] split(char[] chars, char separator) {
		// Separator positions fill the tail of j in ascending order, so k ends at n minus the
		// separator count. With no separator, the input array itself is the only part. For
		// "a,b,,c" split on ',', positions 1, 3 and 4 give "a", "b", "" and "c".
		int n = chars.length;
		int[] j = new int[n];
		int i;
		int k = n;
		// separator positions are collected at the end of j, starting at index k
		for (i = n; --i >= 0; ) {
			if (chars[i] == separator) {
				j[--k] = i;
			}
		}
		int parts = 1 + n - k;
		char[][] a;
		if (parts == 1) {
			a = new char[1][];
			a[0] = chars;
			return a;
		}
		a = new char[ parts ][];
		a[0] = new char[i = j[k] ];
		System.arraycopy(chars, 0, a[0], 0, i);
		int part = 0;
		int len;
		for ( ; ++k < n; ) {
			i = j[k - 1] + 1;
			a[++part] = new char[len = j[k] - i];
			System.arraycopy(chars, i, a[part], 0, len);
		}
		i = j[k - 1] + 1;
		a[++part] = new char[len = n - i];
		System.arraycopy(chars, i, a[part], 0, len);
		return a;
	}
	
	public static boolean arrayEquals(char[] a, char[] b) {
		if (a.length != b.length)
			return false;
		for (int i = a.length; --i >= 0;) {
			if (a[i] != b[i])
				return false;
		}
		return true;
	}

	public static boolean equalsIgnoreCase(char[] a, char[] b) {
		// Only ASCII letters are folded; every other char must match exactly.
		if (a.length != b.length)
			return false;
		char ac, bc;
		for (int i = a.length; --i >= 0;) {
			ac = a[i];
			bc = b[i];
			if (ac == bc)
				continue;
			if ((ac >= 'a') && (ac <= 'z') && (ac - 'a' + 'A' == bc))
				continue;
			if ((bc >= 'a') && (bc <= 'z') && (bc - 'a' + 'A' == ac))
				continue;
			return false;
		}
		return true;
	}
	
	public static char[] concat(char[][] arrays) {
		int i, j = 0;
		// The first pass sums the lengths so the result is allocated once; the second pass copies
		// in order.
		for (i = arrays.length; --i >= 0;) {
			j += arrays[i].length;
		}
		char[] a = new char[j];
		j = 0;
		for (i = 0; i < arrays.length; i++) {
			System.arraycopy(arrays[i], 0, a, j, arrays[i].length);
			j += arrays[i].length;
		}
		return a;
	}
	
	
	
	//MISC----------------------------------------------------------

	public static int skipWhitespace(char[] chars, int i) {
		// Returns the index of the first non-whitespace char at or after i. One must exist, since
		// the loop does not stop at the array end.
		while (Character.isWhitespace(chars[i++]))
			;
		return i - 1;
	}

	public static int skipWhitespaceBackward(char[] chars, int i) {
		// Returns one past the last non-whitespace char before i; for "ab  " with i = 4 it gives
		// 2.
		while (Character.isWhitespace(chars[--i]))
			;
		return i + 1;
	}

	public static int skipNonWhitespace(char[] chars, int i) {
		// Returns the index of the first whitespace at or after i, which likewise must exist.
		while (!Character.isWhitespace(chars[i++]))
			;
		return i - 1;
	}

	public static int indexOfLineEnd(char[] chars, int i) {
		char ch;
		int n = chars.length;
		// Returns the first '\n' or '\r' at or after i, or the length when there is none.
		while (i < n) {
			ch = chars[i];
			if ((ch == '\n') || (ch == '\r'))
				return i;
			i++;
		}
		return n;
	}
	
	public static char[] escapeName(char[] name) {
		return escapeNameRange(name, 0, name.length);
	}

	public static char[] escapeNameRange(char[] name, int offset, int length) {
		// Here length is the exclusive end index, not a count. Each input char yields at most six
		// output chars, so the buffer covers the worst case and is trimmed at the end.
		char[] a = new char[(length - offset) * 6];
		int j = -1;
		int i = offset - 1;
		int n = length;
		char c;
		char[] code;
		while (++i < n) {
			switch (c = name[i]) {
			case '.':	a[++j] = '_'; a[++j] = '6'; break;
			case '[':	a[++j] = '_'; a[++j] =	'3'; break;
			case ';':	a[++j] = '_'; a[++j] =	'2'; break;
			case '<':	a[++j] = '_'; a[++j] =	'4'; break;
			case '>':	a[++j] = '_'; a[++j] =	'5'; break;
			case '-':	a[++j] = '_'; a[++j] =	'7'; break;
			case '_':	a[++j] = '_'; a[++j] =	'1'; break;
			default:
				if (c >= 128) { 
					a[++j] = '_'; a[++j] =	'0';	// extended character encoding: "_0" + four hex digits
					code = Integer.toHexString(c).toCharArray();
					// Pads the lowercase hex to four digits, so 0xe9 becomes "_000e9".
					for (int k = code.length; ++k <= 4; ) {
						a[++j] = '0'; 
					}
					for (int k = -1; ++k < code.length; ) {
						a[++j] = code[k];
					}
				} else {
					
					a[++j] = c;
				}
				break;
			}
		}
		char[] b;
		System.arraycopy(a, 0, b = new char[j + 1], 0, j + 1);
		return b;
	}

	public static char[] unescapeName(char[] name) {
		return unescapeNameRange(name, 0, name.length);
	}

	public static char[] unescapeNameRange(char[] name, int offset, int length) {
		// Returns null when '_' ends the input or "_0" lacks four hex digits; an unknown char
		// after '_' is kept as is. length is the exclusive end index.
		char[] a = new char[length - offset];
		int j = -1;
		int i = offset;
		int n = length;
		char c;
		while (i < n) {
			c = name[i++];
			if (c == '_') {				//special character encoded
				if (i == n)
					return null;
				switch (c = name[i++]) {
				case '2':	a[++j] = ';';		break;
				case '3':	a[++j] = '[';		break;
				case '4':	a[++j] = '<';		break;
				case '5':	a[++j] = '>';		break;
				case '6':	a[++j] = '.';		break;
				case '7':	a[++j] = '-';		break;
				case '1':	a[++j] = '_';		break;
				case '0':
					if (i + 4 > n) {	//extended character encoding: four hex digits follow
						return null;
					}
					// i is an absolute index into name, so the whole array becomes a string before
					// the four digits are cut out.
					String s = new String(name).substring(i, i + 4);
					i += 4;
					int num;
					try {
						num = Integer.parseInt(s, 16);
					} catch (NumberFormatException e) {
						return null;
					}
					a[++j] = (char)num;
					break;
				default:	a[++j] = c;		break;
				}
			} else {						//normal character (no encoding)
				a[++j] = c;
			}
		}
		char[] b;
		System.arraycopy(a, 0, b = new char[j + 1], 0, j + 1);
		return b;
	}
	

}
