/*
 * Wraps an input stream so reads can be bounded by a timeout, handing timed reads to a TimedReader
 * picked once at construction. The default timeout is fixed when the object is built: when it is
 * zero, the overridden read methods go straight to the wrapped stream, and only the public
 * readWithTimeout methods use the reader. Otherwise each read goes through the reader, and a
 * TimeoutException is turned into an IOException.
 */
package com.renbeNia.ecomcommD;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeoutException;

public class TimeoutInputStream2 extends FilterInputStream {

    // Uses either a timed reader or a direct reader depending on the flag passed in
    private TimedReader reader;
    private long timeout;
    
    public TimeoutInputStream2(InputStream inputStream) {
        // The timed reader is picked for any stream other than System.in.
        this(inputStream, (inputStream != System.in));
    }
    
    public TimeoutInputStream2(InputStream inputStream, long timeout) {
        this(inputStream, (inputStream != System.in), timeout);
    }
    
    public TimeoutInputStream2(InputStream inputStream, boolean timeout) {
        // A default timeout of zero makes the three read overrides skip the reader.
        this(inputStream, timeout, 0);
    }
    
    public TimeoutInputStream2(InputStream inputStream, boolean timeout, long defaultTimeout) {
        super(inputStream);
        if(timeout) {
            reader = new TimeoutInputStream(inputStream);
        } else {
            reader = new DirectReader(inputStream);
        }
        this.timeout = defaultTimeout;
    }
    
    @Override
    public int read() throws IOException {
        // Zero means no default timeout, so the byte comes from the wrapped stream directly.
        if(timeout == 0)
            return super.read();
        try {
            return readWithTimeout(timeout);
        } catch (TimeoutException ex) {
            // The TimeoutException is wrapped so callers of the plain InputStream API only see
            // IOException.
            throw new IOException(ex);
        }
    }
    
    @Override 
    public int read(byte[] buf, int offset, int len) throws IOException {
        if(timeout == 0) 
            return super.read(buf, offset, len);
        try {
            return readWithTimeout(buf, offset, len, timeout);
        } catch (TimeoutException ex) {
            throw new IOException(ex);
        }
    }
    
    @Override
    public int read(byte[] buf) throws IOException {
        if(timeout == 0) 
            return super.read(buf);
        try {
            return readWithTimeout(buf, timeout);
        } catch (TimeoutException ex) {
            throw new IOException(ex);
        }
    }
    
    public int readWithTimeout(long timeout) throws IOException, TimeoutException {
        return reader.readWithTimeout(timeout);
    }
    
    public int readWithTimeout(byte[] buf, long timeout) throws IOException, TimeoutException {
        // Fills the whole buffer, starting at offset 0 for buf.length bytes.
        return readWithTimeout(buf, 0, buf.length, timeout);
    }
    
    public int readWithTimeout(byte[] buf, int offset, int len, long timeout) throws IOException, TimeoutException {
        return reader.readWithTimeout(buf, offset, len, timeout);
    }

    @Override
    public void close() throws IOException
    {
        // The wrapped stream is closed before reader.reset() is called.
        super.close();
        reader.reset();
    }

}
