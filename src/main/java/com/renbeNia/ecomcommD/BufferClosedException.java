package com.renbeNia.ecomcommD;

/**
 * @see ByteRingBuffer
 */
public class BufferClosedException extends Exception {

	/**
	 * Raised once the buffer is closed and every byte in it has been read.
	 */
	public BufferClosedException() {
		super();
	}//Normal

}//BufferClosedException
