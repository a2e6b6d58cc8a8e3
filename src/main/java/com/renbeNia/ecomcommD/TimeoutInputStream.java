/*
 * Guards each single-byte or bulk read of the wrapped stream with a new TimeoutWatchdog that is
 * begun before the read and cancelled after it. An IOException is rethrown as a TimeoutException
 * only when the watchdog reports it expired; otherwise it passes through unchanged.
 */
package com.renbeNia.ecomcommD;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeoutException;

/**
 * Wraps an {@link InputStream} using the {@link TimeoutWatchdog} in order to timeout an InputStream
 */
class TimeoutInputStream implements TimedReader {
	
	private InputStream in;
	
	public TimeoutInputStream(InputStream in) {
		this.in = in;
	}
	
	@Override
	public void reset() {
		// nothing to reset
	}

	@Override
	public int readWithTimeout(long timeout) throws IOException, TimeoutException {
		TimeoutWatchdog guard = new TimeoutWatchdog(in, timeout);
		guard.begin();
		try {
			int read = in.read();
			// Cancelled on both the normal and the IOException path.
			guard.cancel();
			return read;
		} catch (IOException e) {
			guard.cancel();
			// Checked after cancel; an unexpired guard means the IOException is rethrown as is.
			if (guard.isExpired()) {
				throw new TimeoutException();
			}
			throw e;
		}
	}

	@Override
	public int readWithTimeout(byte[] buffer, int offset, int length, long timeout) throws IOException, TimeoutException {
		TimeoutWatchdog guard = new TimeoutWatchdog(in, timeout);
		guard.begin();
		try {
			int read = in.read(buffer, offset, length);
			guard.cancel();
			return read;
		} catch (IOException e) {
			guard.cancel();
			if (guard.isExpired()) {
				throw new TimeoutException();
			}
			throw e;
		}
	}

}//TimeoutInputStream
