/*
 * Decodes little-endian unsigned values and ints from a byte array, either in sequence through
 * position or at a given index without moving position.
 */
package com.renbeNia.ecomcommD;

public class LittleEndianReader {
	
	private byte[] data;
	
	private int position;
	
	public LittleEndianReader(byte[] data) {
		this.data = data;
		// position holds the index of the last byte read, so each read pre-increments it.
		position = -1;
	}
	
	/**
	 * Reads the next byte as an unsigned value from 0 to 255.
	 * 
	 * @return the unsigned byte value
	 */
	public int readUnsignedByte() {
		return data[++position] & 0xff;
	}

	public int readUnsignedShort() {
		// Low byte first: bytes 0x34 then 0x12 give 0x1234.
		return (data[++position] & 0xff) 
					| ((data[++position]  & 0xff) << 8);
	}
	
	public int readUnsignedMedium() {
		return (data[++position]  & 0xff) 
					| ((data[++position]  & 0xff) << 8)
					| ((data[++position]  & 0xff) << 16);
	}
	
	public int readInt() {
		// The fourth byte lands in the sign bit, so the result can be negative.
		return (data[++position]  & 0xff) 
					| ((data[++position]  & 0xff) << 8)
					| ((data[++position]  & 0xff) << 16)
					| ((data[++position]  & 0xff) << 24)
					;
	}
	
	
	
	public int readUnsignedByteAt(int index) {
		return data[index++] & 0xff;
	}

	public int readUnsignedShortAt(int index) {
		return (data[index++] & 0xff) 
					| ((data[index++]  & 0xff) << 8);
	}
	
	public int readIntAt(int index) {
		return (data[index++]  & 0xff) 
					| ((data[index++]  & 0xff) << 8)
					| ((data[index++]  & 0xff) << 16)
					| ((data[index++]  & 0xff) << 24)
					;
	}
	

}
