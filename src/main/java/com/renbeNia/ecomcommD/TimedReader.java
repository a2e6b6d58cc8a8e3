package com.renbeNia.ecomcommD;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

///
/// Reads from an underlying stream with a timeout
///
interface TimedReader {

    public int readWithTimeout(long timeout) throws IOException, TimeoutException;
    public int readWithTimeout(byte[] buf, int offset, int len, long timeout) throws IOException, TimeoutException;
    
    /**
     * Called by TimeoutInputStream2.close after the wrapped stream is closed.
     */
    public void reset();
}
