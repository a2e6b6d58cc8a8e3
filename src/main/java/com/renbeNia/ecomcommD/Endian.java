package com.renbeNia.ecomcommD;

/**
 * Endian reads and writes primitive values to and from byte arrays in either
 * big endian or little endian byte order. <BR>
 * The boolean flag of each helper method selects the byte order.
 */
public final class Endian {
	
	private Endian() {
		// utility class, not instantiated
	}
	
	// ******************** REVERSE BYTES
	
	public static long reverseBytes(long i) {
		// Swaps the byte order of a long, e.g. 0x0102030405060708L becomes 0x0807060504030201L;
		// applying it twice gives back the input.
		return
			// take first byte and move over to the last byte
			((i << 56) & 0xff00000000000000L)
			// take second byte and move over to the second to last byte
			| ((i << 40) & 0x00ff000000000000L)
			| ((i << 24) & 0x0000ff0000000000L)
			| ((i <<  8) & 0x000000ff00000000L)
			| ((i >>>  8)& 0x00000000ff000000L)
			| ((i >>> 24)& 0x0000000000ff0000L)
			// take second to last byte to the second byte
			| ((i >>> 40)& 0x000000000000ff00L)
			// take last byte to the first byte.
			// note, we use an unsigned shift here so we dont have to apply a bit mask on it.
			| (i >>> 56);
	}//reverseBytes
	
	public static int reverseBytes(int i) {
		// The unsigned shift on the last term brings in zeros, so the top byte needs no mask;
		// 0x11223344 becomes 0x44332211.
		return ((i << 24) & 0xFF000000) |
				((i << 8) & 0x00FF0000) |
				((i >>> 8) & 0x0000FF00) |
				(i >>> 24);
	}//reverseBytes
	
	public static short reverseBytes(short i) {
		// The short is sign-extended to int before shifting, so both terms are masked to 8 bits
		// before the cast back to short.
		return (short)(((i << 8) & 0xFF00) |
				((i >>> 8) & 0x00FF));
	}//reverseBytes
	
	public static char reverseBytes(char i) {
		return (char)(((i << 8) & 0xFF00) |
				((i >>> 8) & 0x00FF));
	}//reverseBytes
	
	public static double reverseBytes(double val) {
		// Works on the raw IEEE bits, so a NaN payload is kept as is rather than being folded into
		// the canonical NaN.
		long i = Double.doubleToLongBits(val);
		i = ((i << 56) & 0xff00000000000000L) |
				((i << 40) & 0x00ff000000000000L) |
				((i << 24) & 0x0000ff0000000000L) |
				((i << 8) & 0x000000ff00000000L) |
				((i >>> 8) & 0x00000000ff000000L) |
				((i >>> 24) & 0x0000000000ff0000L) |
				((i >>> 40) & 0x000000000000ff00L) |
				(i >>> 56);
		return Double.longBitsToDouble(i);
	}//reverseBytes
	
	public static float reverseBytes(float val) {
		// The float is swapped through its raw int bits, and the result may decode as any float,
		// including NaN.
		int i = Float.floatToIntBits(val);
		i = ((i << 24) & 0xFF000000) |
				((i << 8) & 0x00FF0000) |
				((i >>> 8) & 0x0000FF00) |
				(i >>> 24);
		return Float.intBitsToFloat(i);
	}//reverseBytes
	
	// ******************** END OF REVERSE BYTES
	
	/**
	 * Reads a 4 byte long integer from the byte array.
	 * @param in byte array to read from
	 * @return 4 byte long integer read from the byte array.
	 */
	public static final int readInt(byte[] in, int offset, boolean bigEndian) {
		// Reads exactly 4 bytes starting at offset and throws ArrayIndexOutOfBoundsException if
		// fewer remain; the caller's offset is not advanced.
		final byte a = in[offset++];
		final byte b = in[offset++];
		final byte c = in[offset++];
		final byte d = in[offset];
		if (bigEndian) {
			// The top byte is left unmasked so that its sign carries into the int; the lower bytes
			// are masked so they don't sign-extend.
			return
					(a << 24) |
					((b & 0xFF) << 16) |
					((c & 0xFF) << 8) |
					(d & 0xFF);
		} else {
			return
					(d << 24) |
					((c & 0xFF) << 16) |
					((b & 0xFF) << 8) |
					(a & 0xFF);
		}
	}//readInt
	
	/**
	 * Reads a 2 byte short integer from the byte array.
	 * @param in byte array to read from
	 * @return 2 byte short integer read from the byte array.
	 */
	public static short readShort(byte[] in, int offset, boolean bigEndian) {
		final byte a = in[offset++];
		final byte b = in[offset];
		if (bigEndian) {
			return (short) (
					((a & 0xFF) << 8) |
					(b & 0xFF));
		} else {
			// The high byte is left unmasked because the short cast drops the extended bits
			// anyway.
			return (short) (
					(b << 8) |
					(a & 0xFF));
		}
	}//readShort
	
	
	/**
	 * Reads a 2 byte char from the byte array
	 * @param in byte array to read from
	 * @return 2 byte char read from the byte array
	 */
	public static char readChar(byte[] in, int offset, boolean bigEndian) {
		return (char)Endian.readShort(in, offset, bigEndian);
	}//readChar
	
	
	/**
	 * Reads an 8 byte long long integer from the byte array.
	 * @param in byte array to read from
	 * @return 8 byte long integer read from the byte array.
	 */
	public static final long readLong(byte[] in, int offset, boolean bigEndian) {
		final int i1 = readInt(in, offset, bigEndian);
		final int i2 = readInt(in, offset + 4, bigEndian);
		if (bigEndian) {
			// The low half is masked with 0xFFFFFFFFL so a negative int doesn't fill the upper 32
			// bits with ones.
			return (((long) i1) << 32) | (i2 & 0xFFFFFFFFL);
		} else {
			// In little endian order the first 4 bytes hold the low half, so the halves swap their
			// places.
			return (((long) i2) << 32) | (i1 & 0xFFFFFFFFL);
		}
	}//readLong
	
	
	/**
	 * Reads a 4 byte float from the byte array.
	 * @param in byte array to read from
	 * @return 4 byte float read from the byte array.
	 */
	public static final float readFloat(byte[] in, int offset, boolean bigEndian) {
		final int i = readInt(in, offset, bigEndian);
		return Float.intBitsToFloat(i);
	}//readFloat
	
	
	/**
	 * Reads an 8 byte double float from the byte array.
	 * @param in byte array to read from
	 * @return 8 byte double float read from the byte array.
	 */
	public static final double readDouble(byte[] in, int offset, boolean bigEndian) {
		final int i1 = readInt(in, offset, bigEndian);
		final int i2 = readInt(in, offset + 4, bigEndian);
		if (bigEndian) {
			return Double.longBitsToDouble((((long) i1) << 32) | (i2 & 0xFFFFFFFFL));
		} else {
			return Double.longBitsToDouble((((long) i2) << 32) | (i1 & 0xFFFFFFFFL));
		}
	}//readDouble
	
	
	/**
	 * Writes a 2 byte short to the byte array.
	 * @param out byte array to write to
	 * @param value value to write
	 */
	public static final void writeShort(byte[] out, int offset, boolean bigEndian, short value) {
		final short a = value;
		// Only the low 8 bits of each part survive the byte casts.
		final int b = (value >>> 8);
		if (bigEndian) {
			out[offset++] = (byte)b;
			out[offset] = (byte)a;
		} else {
			out[offset++] = (byte)a;
			out[offset] = (byte)b;
		}
	}//writeShort
	
	/**
	 * Writes a 2 byte char to the byte array
	 * @param out byte array to write to
	 * @param offset position to write at
	 * @param bigEndian byte order
	 * @param value value to write
	 */
	public static void writeChar(byte[] out, int offset, boolean bigEndian, char value) {
		writeShort(out, offset, bigEndian, (short) value);
	}//writeChar
	
	/**
	 * Writes a 4 byte int to the byte array
	 * @param out byte array to write to
	 * @param value value to write
	 */
	public static final void writeInt(byte[] out, int offset, boolean bigEndian, int value) {
		final int a = value;
		final int b = (value >>> 8);
		final int c = (value >>> 16);
		final int d = (value >>> 24);
		if (bigEndian) {
			out[offset++] = (byte) d;
			out[offset++] = (byte) c;
			out[offset++] = (byte) b;
			out[offset] = (byte) a;
		} else {
			out[offset++] = (byte) a;
			out[offset++] = (byte) b;
			out[offset++] = (byte) c;
			out[offset] = (byte) d;
		}
	}//writeInt
	
	
	/**
	 * Writes a 8 byte long long integer to the byte array.
	 * @param out byte array to write to
	 * @param value value to write
	 */
	public static final void writeLong(byte[] out, int offset, boolean bigEndian, long value) {
		final int ai = (int) (value >>> 32);
		final int bi = (int) value;
		// In little endian order the low int is written first, so the two halves are swapped.
		writeInt(out, offset, bigEndian, bigEndian ? ai : bi);
		writeInt(out, offset + 4, bigEndian, bigEndian ? bi : ai);
	}//writeLong
	
	
	/**
	 * Writes a 4 byte float to the byte array.
	 * @param out byte array to write to
	 * @param value value to write
	 */
	public static void writeFloat(byte[] out, int offset, boolean bigEndian, float value) {
		final int i = Float.floatToIntBits(value);
		writeInt(out, offset, bigEndian, i);
	}//writeFloat
	
	
	/**
	 * Writes a 8 byte double float to the byte array.
	 * @param out byte array to write to
	 * @param value value to write
	 */
	public static void writeDouble(byte[] out, int offset, boolean bigEndian, double value) {
		final long i = Double.doubleToLongBits(value);
		writeLong(out, offset, bigEndian, i);
	}//writeDouble
	
	
	public static int readUnsignedByte(byte[] msg, int offset) {
		return (0xFF & msg[offset]);
	}
	
	public static int writeByte(byte[] msg, int offset, int b) {
		return msg[offset] = (byte) b;
	}
	
	public static int readUnsignedShort(byte[] msg, int offset, boolean bigEndian) {
		// Note that here the bigEndian flag puts the first byte in the low position, the reverse
		// of readShort and readInt, e.g. bytes 01 02 give 0x0201 when it is true.
		return bigEndian ?
				(0xFF & msg[offset++]) | (0xFF & msg[offset++]) << 8 :
				(0xFF & msg[offset++]) << 8 | (0xFF & msg[offset++]);
	}//readUnsignedShort
	
	public static int readFourByteInt(byte[] msg, int offset, boolean bigEndian) {
		// Same reversed flag meaning as readUnsignedShort: when true, the first byte is the least
		// significant.
		return bigEndian ?
				(0xFF & msg[offset++]) | (0xFF & msg[offset++]) << 8 | (0xFF & msg[offset++]) << 16 | (0xFF & msg[offset++]) << 24 :
				(0xFF & msg[offset++]) << 24  | (0xFF & msg[offset++]) << 16 | (0xFF & msg[offset++]) << 8 | (0xFF & msg[offset++]);
	}//readFourByteInt
	
	public static long readEightByteLong(byte[] msg, int offset, boolean bigEndian) {
		return bigEndian ?
				(0xFFL & msg[offset++]) | (0xFFL & msg[offset++]) << 8 | (0xFFL & msg[offset++]) << 16 | (0xFFL & msg[offset++]) << 24 |
				(0xFFL & msg[offset++]) << 32 | (0xFFL & msg[offset++]) << 40 | (0xFFL & msg[offset++]) << 48 | (0xFFL & msg[offset++]) << 56 :
				(0xFFL & msg[offset++]) << 56  | (0xFFL & msg[offset++]) << 48 | (0xFFL & msg[offset++]) << 40 | (0xFFL & msg[offset++]) << 32 |
				(0xFFL & msg[offset++]) << 24  | (0xFFL & msg[offset++]) << 16 | (0xFFL & msg[offset++]) << 8 | (0xFFL & msg[offset++]);
	}//readEightByteLong
	
	
	/**
	 * Reads length bytes, from 0 to 8, into a long; with length 0 it returns 0 and reads nothing.
	 * When bigEndian is true the first byte is the least significant, as in readUnsignedShort.
	 */
	public static long readLongOfLength(byte[] msg, int offset, int length, boolean bigEndian) {
		long val = 0;
		if (bigEndian) {
			for (int i = -1 ; ++i < length ; ) {
				val |= ((0xFFL & msg[offset++]) << (i * 8));
			}
		} else {
			for (int i = length ; --i >= 0 ; ) {
				val |= (0xFFL & msg[offset++]) << (i * 8);
			}
		}
		return val;
	}//readLongOfLength
	
	/**
	 * Uses the same reversed flag meaning as readFourByteInt, so it is not interchangeable with
	 * writeInt.
	 */
	public static void writeInt32(byte[] msg, int offset, boolean bigEndian, int val) {
		if (bigEndian) {
			msg[offset++] = (byte) val;
			msg[offset++] = (byte) (val >>> 8);
			msg[offset++] = (byte) (val >>> 16);
			msg[offset++] = (byte) (val >>> 24);
		} else {
			msg[offset++] = (byte) (val >>> 24);
			msg[offset++] = (byte) (val >>> 16);
			msg[offset++] = (byte) (val >>> 8);
			msg[offset++] = (byte) val;
		}//bigEndian
	}//writeInt32
	
	/**
	 * Writes the low 2 bytes of val to the byte array.
	 * @param msg buffer
	 * @param offset to write at
	 * @param bigEndian or little
	 * @param val to write
	 */
	public static void writeShortValue(byte[] msg, int offset, boolean bigEndian, int val) {
		// When bigEndian is true the low byte is written first, the same reversed meaning as
		// readUnsignedShort.
		if (bigEndian) {
			msg[offset++] = (byte) val;
			msg[offset++] = (byte) (val >>> 8);
		} else {
			msg[offset++] = (byte) (val >>> 8);
			msg[offset++] = (byte) val;
		}
	}//writeShortValue
	
	/**
	 * Writes the low length bytes of val; above length 8 the shift count wraps modulo 64, so bytes
	 * would repeat.
	 */
	public static void writeLongOfLength(byte[] msg, int offset, boolean bigEndian, long val, int length) {
		if (bigEndian) {
			for (int i = -1 ; ++i < length ; ) {
				msg[offset++] = (byte) (val >>> (i * 8));
			}
		} else {
			for (int i = length ; --i >= 0 ; ) {
				msg[offset++] = (byte) (val >>> (i * 8));
			}
		}//bigEndian
	}//writeLongOfLength
	
	/**
	 * Returns the signed int val as an unsigned long.
	 * @param val
	 * @return unsigned long val
	 */
	public static long toUnsignedLong(int val) {
		return (0x00000000FFFFFFFFL  & val);
	}//toUnsignedLong
	
	/**
	 * Layout is a 4 byte count followed by 2 bytes per char; the return value is the offset just
	 * past the last char.
	 */
	public static final int writeCharArray(byte[] out, final int offset, boolean bigEndian, char[] chars) {
		final int len = chars.length;
		Endian.writeInt(out, offset, bigEndian, len);
		int off = offset + 4;
		for (int i = 0 ; i < len ; i++) {
			Endian.writeChar(out, off, bigEndian, chars[i]);
			off += 2;
		}
		return off;
	}
	
	public static final char[] readCharArray(byte[] msg, final int offset, boolean bigEndian) {
		// A negative length read from the array makes the allocation throw
		// NegativeArraySizeException.
		final int len = Endian.readInt(msg, offset, bigEndian);
		int off = offset + 4;
		char[] chars = new char[len];
		for (int i = 0 ; i < len ; i++) {
			chars[i] = Endian.readChar(msg, off, bigEndian);
			off += 2;
		}
		return chars;
	}
	
}//Endian
