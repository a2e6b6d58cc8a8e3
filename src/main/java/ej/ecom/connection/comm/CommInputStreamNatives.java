/*
 * Holds one InputStream, one closed flag and one lock per port number. These arrays are sized from
 * portCount when the class loads and grown through incrementStreamsSize when a port is opened by
 * name. openUsartInput takes its stream from the Connection that configure stored, so it must
 * follow a successful configure. readData returns a byte from 0 to 255 or a negative code. At end
 * of stream it blocks until closeUsartInput sets the flag and notifies.
 */
package ej.ecom.connection.comm;

import java.io.IOException;
import java.io.InputStream;

public class CommInputStreamNatives {
	private static InputStream[] inputStreams;
	private static boolean[] closedFlags;
	private static Object[] locks;
	
	static{
		inputStreams = new InputStream[CommConnectionNatives.portCount];
		closedFlags = new boolean[CommConnectionNatives.portCount];
		locks = new Object[CommConnectionNatives.portCount];
	}
	
	/**
	 * Keeps these arrays the same length as the connection arrays, so that new port numbers stay
	 * valid here.
	 */
	public static void incrementStreamsSize(int delta) {
		int length = inputStreams.length;
		System.arraycopy(inputStreams, 0, inputStreams = new InputStream[length + delta], 0, length);
		System.arraycopy(closedFlags, 0, closedFlags = new boolean[length + delta], 0, length);
		System.arraycopy(locks, 0, locks = new Object[length + delta], 0, length);
	}
	
	public static int openUsartInput(int portNo) {
		
		try {
			// A port that configure never set up has a null Connection, and the
			// NullPointerException from this line is not caught.
			inputStreams[portNo] = CommConnectionNatives.Connections[portNo].getInputStream();
				locks[portNo] = new Object();
				closedFlags[portNo] = false;
				return CommConnectionNatives.OK;			
		} catch (IOException e) {
			
		}
		
		return CommConnectionNatives.ERR_CONF;
	}
	
	public static void closeUsartInput(int portNo) {
		try {
			inputStreams[portNo].close();
			// The flag is set under the lock, so a reader blocked in readData wakes, or a later
			// reader sees the flag and returns at once.
			synchronized (locks[portNo]) {
				closedFlags[portNo] = true;
				locks[portNo].notify();				
			}
		} catch (IOException e) {
		}
	}
	
	public static int available( int portNo) {
		try {
			return inputStreams[portNo].available();
		} catch (IOException e) {
			
		}
		return CommConnectionNatives.ERR_IS_CLOSED;
	}

	public static int readData( int portNo) {
		try {
			int d =  inputStreams[portNo].read();
			if (d == -1) {
				// end of stream: wait until the input is closed
				synchronized (locks[portNo]) {
					if(closedFlags[portNo]) {
						return CommConnectionNatives.ERR_IS_CLOSED;	
					}
					try {
						// Only closeUsartInput's notify wakes this wait. Both outcomes report the
						// port as closed.
						locks[portNo].wait();
					} catch (InterruptedException e) {
					return CommConnectionNatives.ERR_INTERRUPT;
					}
				}
				return CommConnectionNatives.ERR_IS_CLOSED;						
			}
			return d;
		} catch (IOException e) {
			
		}
		return CommConnectionNatives.ERR_IS_CLOSED;
	}

	
}
