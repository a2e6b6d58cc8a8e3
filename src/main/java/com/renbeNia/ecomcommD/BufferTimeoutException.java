package com.renbeNia.ecomcommD;

/**
 * Thrown when the ByteRingBuffer quit reading after the timeout was reached.
 */
public class BufferTimeoutException extends Exception {

	/**
	 * Raised when a timed read sees the buffer still empty after waiting.
	 */
	public BufferTimeoutException() {
		super();
	}

}//BufferTimeoutException
