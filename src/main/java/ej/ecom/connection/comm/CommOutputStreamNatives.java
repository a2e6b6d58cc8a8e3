/*
 * Holds one OutputStream per port number, taken from the Connection that configure stored, and
 * kept the same length as the connection arrays. writeData and flush return OK, or ERR_IS_CLOSED
 * on any IOException.
 */
package ej.ecom.connection.comm;

import java.io.IOException;
import java.io.OutputStream;

public class CommOutputStreamNatives {
	private static OutputStream[] outputStreams;
	
	static {
		outputStreams = new OutputStream[CommConnectionNatives.portCount];
			
	}
	
	/**
	 * Called by openWithName so the new port number has a slot here too.
	 */
	public static void incrementStreamSize(int delta) {
		int length = outputStreams.length;
		System.arraycopy(outputStreams, 0, outputStreams = new OutputStream[length + delta], 0, length);
	}

	
	// - UsartOutput native methods
	
	
	public static int openUsartOutput(int portNo) {
		
		try {
			outputStreams[portNo] = CommConnectionNatives.Connections[portNo].getOutputStream();
			return CommConnectionNatives.OK;			
		} catch (IOException e) {
			
		}
		
		return CommConnectionNatives.ERR_CONF;
	}
	
	public static void closeUsartOutput(int portNo) {
		try {
			outputStreams[portNo].close();
		} catch (IOException e) {
			
		}
	}
	
	public static int writeData(int portNo, int data) {
		try {
			outputStreams[portNo].write(data);
			
			return CommConnectionNatives.OK;			
		} catch (IOException e) {
			
		}
		return CommConnectionNatives.ERR_IS_CLOSED;
	}
	
	public static int flush(int portNo) {
		try {
			outputStreams[portNo].flush();
			
			return CommConnectionNatives.OK;			
		} catch (IOException e) {
			
		}
		return CommConnectionNatives.ERR_IS_CLOSED;
	}

}
