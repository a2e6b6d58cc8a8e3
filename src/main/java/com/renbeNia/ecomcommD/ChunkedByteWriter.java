/*
 * Builds binary output in several independently growing byte chunks, which saveToFile writes out
 * in chunk order. The selected chunk is cached in current and currentEnd, the index of its last
 * written byte (-1 when empty). selectChunk and saveToFile store this cache back first. The write
 * methods append little-endian values. reserve and the put methods let a caller leave room and
 * fill it in later, at indices within the current chunk.
 */
package com.renbeNia.ecomcommD;

import java.io.FileOutputStream;

public class ChunkedByteWriter {
	
	private byte[][] chunks;
	private int[] chunkEnds;
	private int currentChunk;
	private byte[] current;
	private int currentEnd;
	
	public ChunkedByteWriter(int chunkCount) {
		this(chunkCount, 5000);
	}
	
	public ChunkedByteWriter(int chunkCount, int chunkSize) {
		chunks = new byte[chunkCount][];
		chunkEnds = new int[chunkCount];
		for (int i = chunkCount; --i >= 0; ) {
			chunks[i] = new byte[chunkSize];
			chunkEnds[i] = -1;
		}
		currentChunk = 0;
		current = chunks[0];
		currentEnd = chunkEnds[0];
	}
	
	public void selectChunk(int c) {
		chunks[currentChunk] = current;
		chunkEnds[currentChunk] = currentEnd;
		currentChunk = c;
		current = chunks[c];
		currentEnd = chunkEnds[c];
	}
	
	
	public boolean saveToFile(String fileName) {
		// Returns false if opening, writing or closing the file throws.
		chunks[currentChunk] = current;
		chunkEnds[currentChunk] = currentEnd;
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(fileName);
			for (int i = -1, n = chunks.length; ++i < n; ) {
				fos.write(chunks[i], 0, chunkEnds[i] + 1);
			}
			fos.flush();
		} catch (Exception e) {
			return false;
		} finally {
			try {
				fos.close();
			} catch (Exception e) {
				return false;
			}
		}
		return true;
	}


	public void writeByte(int data) {
		try {
			current[++currentEnd] = (byte) data;
		} catch (ArrayIndexOutOfBoundsException e) {
			// currentEnd already points past the end, e.g. 5000 with 5000 slots, so the chunk
			// doubles to 10000 and keeps the 5000 bytes.
			System.arraycopy(current, 0, current = new byte[currentEnd * 2], 0, currentEnd);
			current[currentEnd] = (byte) data;
		}
	}
	
	public void writeShort(int data) {
		writeByte(data);
		writeByte(data >>> 8);
	}

	public void writeMedium(int data) {
		writeByte(data);
		writeByte(data >>> 8);
		writeByte(data >>> 16);
	}
	
	public void writeInt(int data) {
		writeByte(data);
		writeByte(data >>> 8);
		writeByte(data >>> 16);
		writeByte(data >>> 24);
	}
	
	public void putByte(int index, int data) {
		current[index] = (byte) data;
	}

	public void putShort(int index, int data) {
		current[index++] = (byte) data;
		current[index] = (byte) (data >>> 8);
	}

	public void putInt(int index, int data) {
		putByte(index, data);
		putByte(index + 1, data >>> 8);
		putByte(index + 2, data >>> 16);
		putByte(index + 3, data >>> 24);
	}

	public void writeBytes(byte[] data) {
		for (int i = -1, n = data.length; ++i < n; ) {
			writeByte(data[i] & 0xff);
		}
	}
	
	public int reserve(int byteCount) {
		// Returns the first reserved index and moves the end past byteCount bytes; with the end at
		// 9, reserve(4) returns 10 and leaves the end at 13. Touching the last reserved byte
		// triggers growth when needed.
		int i = currentEnd + 1;
		try {
			current[currentEnd += byteCount ] = 0;
		} catch (ArrayIndexOutOfBoundsException e) {
			int a = current.length;
			System.arraycopy(current, 0, current = new byte[currentEnd * 2] , 0, a);
		}
		return i;
	}

}
