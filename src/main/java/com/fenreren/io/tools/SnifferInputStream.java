package com.fenreren.io.tools;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Pass-through input stream that echoes every byte it reads to standard error.
 */
public class SnifferInputStream extends FilterInputStream {

    /**
     * Constructs a sniffer input stream based on the specified
     * system stream.
     */
    public SnifferInputStream( InputStream inStream ){
        super( inStream );
    }

	/**
	 * Read one byte and write the corresponding int on err stream.
	 * in the '<bytename>' form.
	 * @return the read byte
	 * @throws IOException if read cannot be done
	 */
	public int read() throws IOException {
		int b = in.read();
		System.err.print( "<" );
		// A value of -1 here means end of stream.
		System.err.println(String.valueOf( b ) );
		return b;
	}

	/**
	 * Read byte[] array and write the corresponding int array on err stream.
	 * in the '<bytename>' form.
	 * @return the number of bytes read
	 * @throws IOException if read cannot be done
	 */
	public int read(byte[] buffer)  throws IOException {
		int len = in.read(buffer);

		int cur=0;
		System.err.println( "<" );
		// Only the bytes actually read are printed; at end of stream len is -1 and nothing is
		// printed.
		while (cur < len) {
			System.err.print(String.valueOf(buffer[cur])+",");
			cur++;
		}
		return len;
	}

	/**
	 * Read byte[] array and write the corresponding int array on err stream.
	 * in the '<bytename>' form.
	 * @return the number of bytes read by the underlying stream
	 * @throws IOException if read cannot be done
	 */
	public int read(byte[] buffer, int offset, int len)  throws IOException {
		int real_len = in.read(buffer, offset, len);
		int cur=0;
		System.err.println( "<" );
		// Only the bytes actually read are printed, from offset; at end of stream nothing is.
		while (cur < real_len) {
			System.err.print(String.valueOf(buffer[offset + cur])+",");
			cur++;
		}
		return real_len;
	}

}
