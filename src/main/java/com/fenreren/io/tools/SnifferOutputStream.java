package com.fenreren.io.tools;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Pass-through output stream that echoes written bytes to standard output.
 */
public class SnifferOutputStream extends FilterOutputStream {

    /**
     * Constructs a sniffer Output stream based on the specified
     * system stream.
     */
    public SnifferOutputStream(OutputStream c) {
        super(c);
    }

    /**
     * Write byte[] array on the output stream. 
     * @exception IOException if write cannot be done
     */
    public void write( byte[] buffer ) throws IOException
    {
        System.out.println();
        for (int cur=0 ; cur < buffer.length ; ++cur) {
            System.out.print(String.valueOf( buffer[cur] )+",");
        }
        // FilterOutputStream.write(byte[], int, int) is not overridden, so calls with an offset
        // and length are echoed one byte at a time through write(int).
        out.write( buffer );
    }

    /**
     * Write one byte on the output stream.
     * <byte>bytename</byte>
     * @exception IOException if write cannot be done
     */
    public void write( int b ) throws IOException
    {
        System.out.print( ">" );
        System.out.print( String.valueOf( b ));
        out.write( b );
    }

}
