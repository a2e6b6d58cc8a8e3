package com.renbeNia.ecomcommD;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeoutException;

/**
 * Wraps an {@link InputStream} using the {@link TimeoutGuard} in order to timeout an InputStream
 */
class TimeoutInputStream implements TimeoutReader {
	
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
		// The guard is expected to break the blocking read once the timeout passes; that shows up
		// here as an IOException.
		TimeoutGuard guard = new TimeoutGuard(in, timeout);
		guard.start();
		try {
			int read = in.read();
			guard.stop();
			return read;
		} catch (IOException e) {
			guard.stop();
			// A timeout is reported only when the read failed and the guard had fired, and only as
			// TimeoutException.
			if (guard.isTimedOut()) {
				throw new TimeoutException();
			}
			throw e;
		}
	}

	@Override
	public int readWithTimeout(byte[] buffer, int offset, int length, long timeout) throws IOException, TimeoutException {
		TimeoutGuard guard = new TimeoutGuard(in, timeout);
		guard.start();
		try {
			int read = in.read(buffer, offset, length);
			guard.stop();
			return read;
		} catch (IOException e) {
			guard.stop();
			if (guard.isTimedOut()) {
				throw new TimeoutException();
			}
			throw e;
		}
	}

}//TimeoutInputStream
