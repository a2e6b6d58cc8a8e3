package com.renbeNia.ecomcommD;

import java.io.IOException;
import java.io.InputStream;

/**
 * A {@link TimedReader} that reads its stream directly: the timeout is not applied.
 */
class DirectReader implements TimedReader {
	
	private InputStream in;
	
	public DirectReader(InputStream in) {
		this.in = in;
	}
	
	@Override
	public int readWithTimeout(long timeout) throws IOException {
		// The timeout is ignored, so a read blocks for as long as the stream does.
		return in.read();
	}
	
	@Override
	public int readWithTimeout(byte[] buf, int offset, int len, long timeout) throws IOException {
		return in.read(buf, offset, len);
	}
	
	@Override
	public void reset() {
		// nothing to reset
	}
	
}//DirectReader
