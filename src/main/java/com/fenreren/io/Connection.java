package com.fenreren.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * An open connection, with its input and output streams.
 */
public interface Connection {

    /**
     * Each stream comes from the implementation; this interface sets no rule on how often it may
     * be fetched.
     */
    public InputStream getInputStream() throws IOException;

    public OutputStream getOutputStream() throws IOException;

    public void close() throws IOException;

}
