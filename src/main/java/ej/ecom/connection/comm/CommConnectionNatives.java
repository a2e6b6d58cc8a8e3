/*
 * Builds a table of mock serial ports from the s3.mock.uart.* system properties and lets callers
 * open a port by platform id or by connector name, configure it, and close it. Every per-port
 * array (MODES, IDS, STATUS, Connections and the maps) is indexed by the same port number, and the
 * stream natives read Connections[portNo] at that index. Calls must go in order: init, then an
 * open, then configure, then the stream natives' open methods. The stream natives size their own
 * arrays from portCount when their classes first load, so init has to run before that. Opening by
 * name adds slots past the configured ports and grows every array, including the stream natives'
 * arrays, by the same amount. nbStreamsOpened counts open ports against the maxStreams cap.
 */
package ej.ecom.connection.comm;

import com.fenreren.io.Connection;
import com.fenreren.io.Connector;
import com.fenreren.io.socket.SocketConnection;

import java.io.IOException;
import java.util.Hashtable;

/**
 * Mock of the comm connection natives, configured through the
 * s3.mock.uart.* system properties. A port maps to a UART connector,
 * to a pair of input/output files or to a server socket.
 */
public class CommConnectionNatives {

 

	/* Parity value */
	public static final int PARITY_NO = 0;
	public static final int PARITY_EVEN = 1;
	public static final int PARITY_ODD = 2;
	/* StopBits value */
	public static final int STOPBITS_1 = 0;
	public static final int STOPBITS_2 = 1;
	public static final int STOPBITS_1_5 = 2;

	/* DataBits value */
	public static final int DATABITS_5 = 0;
	public static final int DATABITS_6 = 1;
	public static final int DATABITS_7 = 2;
	public static final int DATABITS_8 = 3;

	// Error
	
	/* Successful operation */
	public static final int OK = 0;

	/* Invalid argument */
	public static final int ERR_COMM_INVALID = -1;

	/* Unknown/Undetermined error */
	public static final int ERR_COMM_UNKNOWN = -2;

	/* Closed communication */
	public static final int ERR_IS_CLOSED = -3;

	/* Invalid configuration */
	public static final int ERR_CONF = -4;

	/* Successive open (weak failure) */
	public static final int ERR_IS_OPEN = -5;

	/* Too many open channels */
	public static final int ERR_TOO_MANY_OPEN_CONNECTIONS = -6;

	/* Illegal baudrate or mode not supporting baudrate */
	public static final int ERR_BAUDRATE = -7;

	/* Illegal number of bits per char */
	public static final int ERR_BITSPERCHAR = -8;

	/* Illegal number of stop bits */
	public static final int ERR_STOPBITS = -9;

	/* Illegal parity */
	public static final int ERR_PARITY = -10;

	/* Out of Memory */
	public static final int ERR_OOM = -11;

	public static final int ERR_INTERRUPT = -15;
	
	/* File is removed */
	public static final int ERR_IS_REMOVED = -15;
	
	/* Undefined argument */
	public static final int ERR_UNDEFINED = -16;

	/* No data available in RX buffer */
	public static final int RX_NO_DATA = -12;
	
	/* No data can be provided to TX buffer */
	public static final int TX_NO_DATA = -13;

	/* TX buffer flush not done */
	public static final int TX_FLUSH_NOT_DONE = -14;

	// port modes and status
	public static final int MODE_DISABLED = -1;
	public static final int MODE_UART = 0;
	public static final int MODE_FILE = 1;
	public static final int MODE_SOCKET = 2;
	public static final int STATUS_CLOSED = 0;
	public static final int STATUS_OPENED = 1;

	// internal  variables
	static int portCount;
	/**
	 * Cap checked before each open. It falls back to portCount when s3.mock.uart.nbStreams is
	 * missing or not an integer.
	 */
	static int maxStreams;
	public static String MODE_UART_OPTION;
	public static String MODE_FILE_OPTION;
	public static String MODE_SOCKET_OPTION;
	public static int[] MODES;
	public static int[] IDS;
	public static int[] STATUS;
	public static Connection[] Connections;
	/**
	 * Maps a connector name to the Integer port number of an open port opened by name; closeNative
	 * removes the entry.
	 */
	public static Hashtable ConnectionsWithName;
	public static String[] PHY_MAP;
	public static String[][] FILE_MAP;
	public static String[] SOCK_MAP;
	public static int nbStreamsOpened;
	


    /**
     * Two passes over property indexes 0 to nbPort-1: the first counts enabled ports to size the
     * arrays, the second packs them into consecutive slots. For example, nbPort 4 with com1
     * disabled gives count 3, and com0, com2 and com3 land in slots 0, 1 and 2. A missing nbPort
     * property makes parseInt throw NumberFormatException.
     */
    public static int init() {
		int total =  Integer.parseInt(System.getProperty("s3.mock.uart.nbPort"));
		int i = total;
		int count = 0;
		while(--i >= 0)
			if (isPortEnabled(i))
				count++;
		portCount = count;
		Connections = new Connection[count];
		MODES = new int[count];
		IDS = new int[count];
		STATUS = new int[count];						
		PHY_MAP = new String[count];
		FILE_MAP = new String[count][2];
		SOCK_MAP = new String[count];
		
			maxStreams = count; 
			try {
				maxStreams = Integer.parseInt(System.getProperty("s3.mock.uart.nbStreams"));
			} catch (Exception e) {

			}
		ConnectionsWithName = new Hashtable();
		int j = -1;
		i = -1;
		while(++i < total) {
			if (! isPortEnabled(i)) {
				continue;
			}
			j++;
			// The mode and id properties must hold integers. The mapping, file and socket entries
			// may be null; configure checks them for the chosen mode.
			String mode = System.getProperty("s3.mock.uart.com" + i + ".mode");
			MODES[j] = Integer.parseInt(mode);
			String osId = System.getProperty("s3.mock.uart.com" + i + ".id");
			IDS[j] = Integer.parseInt(osId);
			PHY_MAP[j] = System.getProperty("s3.mock.uart.com" + i + ".mapping");
			FILE_MAP[j][0] = System.getProperty("s3.mock.uart.com" + i + ".file.input");
			FILE_MAP[j][1] = System.getProperty("s3.mock.uart.com" + i + ".file.output");
			SOCK_MAP[j] = System.getProperty("s3.mock.uart.com" + i + ".socket.port");
		}
		String uartConnector = System.getProperty("s3.mock.uart.uartconnector");
		// The connector property value plus a colon is the prefix for every UART name, both in the
		// probe done by openWithName and in configure.
		MODE_UART_OPTION = uartConnector + ":";
		MODE_FILE_OPTION = "com.fenreren.io.file.FileConnection:file,";
		MODE_SOCKET_OPTION = "com.fenreren.io.socket.SocketConnection:socket:";
		nbStreamsOpened = 0;

		return count;
	}
    
    /**
     * Only the exact value "true" enables a port. An absent property makes equals throw
     * NullPointerException.
     */
    private static boolean isPortEnabled(int i) {
		String status = System.getProperty("s3.mock.uart.com" + i + ".enabled");
		return status.equals("true");
	}


    /**
     * Returns a new port number, or a negative code: the cap is reached, the probe open fails, or
     * the name is already open. The name is opened and closed once as a probe, so an unreachable
     * name takes no slot and leaves nbStreamsOpened unchanged.
     */
    public static int openWithName(byte[] name) {
    	if (nbStreamsOpened + 1 > maxStreams)
    		return ERR_TOO_MANY_OPEN_CONNECTIONS;
		String named = new String(name);
		Integer portNo = (Integer) ConnectionsWithName.get(named);
		
		if (portNo == null) {
			try {
				Connection c = Connector.open(MODE_UART_OPTION + named);
				c.close();
			} catch (IOException e) {
				return ERR_COMM_UNKNOWN;
			}
			// A closed slot past the configured ports is taken before the arrays grow.
			for (int i = CommConnectionNatives.portCount, max = MODES.length; i < max; i++) {
				if (STATUS[i] == STATUS_CLOSED) {
					portNo = new Integer(i);
					break;
				}
			}
			if (portNo == null) {
				// Grows by one. All five arrays and both stream-native arrays grow together, so
				// the new index is valid in each of them. FILE_MAP and SOCK_MAP keep their size,
				// because a slot added here is always MODE_UART and configure then reads only
				// PHY_MAP for it.
				int delta = 1; 
				int length = MODES.length;
				System.arraycopy(MODES, 0, MODES = new int[length + delta], 0, length);
				System.arraycopy(STATUS, 0, STATUS = new int[length + delta], 0, length);
				System.arraycopy(IDS, 0, IDS = new int[length + delta], 0, length);
				System.arraycopy(Connections, 0, Connections = new Connection[length + delta], 0, length);
				System.arraycopy(PHY_MAP, 0, PHY_MAP = new String[length + delta], 0, length);
				CommInputStreamNatives.incrementStreamsSize(delta);
				CommOutputStreamNatives.incrementStreamSize(delta);
				// The new slot is the old length. For example, with 3 configured ports and no
				// added slot, the name gets port 3.
				portNo = new Integer(length);
			}
			int no = portNo.intValue();
			MODES[no] = MODE_UART;
			STATUS[no] = STATUS_OPENED;
			PHY_MAP[no] = named;
			ConnectionsWithName.put(named, portNo);
			nbStreamsOpened++;
			return no;
		}
		return ERR_IS_OPEN;
	}

	/**
	 * Scans the configured ports from the highest index down, so with duplicate ids the highest
	 * slot wins. Slots added by name are never searched. ERR_COMM_UNKNOWN doubles as the not-found
	 * marker because no real index is negative.
	 */
	public static int openWithId(int id) {
		int i = portCount;
		int portNo = ERR_COMM_UNKNOWN;
		while(--i >= 0) {
			if (IDS[i] == id) {
				portNo = i;
				break;
			}
		}
		if (portNo == ERR_COMM_UNKNOWN) {
			return ERR_COMM_UNKNOWN;
		}
		// The status check, the cap check and the increment run under the lock that closeNative
		// also takes on STATUS, so two opens of one id cannot both succeed.
		synchronized (STATUS) {
			if (STATUS[portNo] == STATUS_OPENED)
				return ERR_IS_OPEN;
			if (nbStreamsOpened + 1 > maxStreams)
				return ERR_TOO_MANY_OPEN_CONNECTIONS;
			STATUS[portNo] = STATUS_OPENED;
			nbStreamsOpened++;
		}
		return portNo;
	}

	/**
	 * Opens the real connection for the port's mode and stores it in Connections only on success.
	 * It returns OK, ERR_CONF for a disabled port, a missing mapping or any IOException, or a
	 * specific code for a bad UART parameter.
	 */
	public static int configure(int portNo, int baudRate, int databits, int stopbits,
			int parity) {
		try {
			Connection connection = null; 
			switch (MODES[portNo]) {
				case MODE_DISABLED : {
					System.out.println("UART Mock: This UART port is disabled");
					return ERR_CONF;
				}
				case MODE_UART :
					if (PHY_MAP[portNo] == null) {
						System.out.println("UART Mock: Unconfigured UART mapping.");
						return ERR_CONF;
					}
	
					// Converts the constant codes into the values written into the connector
					// string. A 1.5 stop-bit setting is written as 3.
					int displayedDataBit = 8,
					displayedStopBit = 1;
					String displayedParity = "none";
					switch (databits) {
					case DATABITS_5:
						displayedDataBit = 5;
						break;
					case DATABITS_6:
						displayedDataBit = 6;
						break;
					case DATABITS_7:
						displayedDataBit = 7;
						break;
					case DATABITS_8:
						displayedDataBit = 8;
						break;
					default:
						return ERR_BITSPERCHAR;
					}
					switch (stopbits) {
					case STOPBITS_1:
						displayedStopBit = 1;
						break;
					case STOPBITS_2:
						displayedStopBit = 2;
						break;
					case STOPBITS_1_5:
						displayedStopBit = 3;
						break;
					default:
						return ERR_STOPBITS;
					}
					switch (parity) {
					case PARITY_NO:
						displayedParity = "none";
						break;
					case PARITY_ODD:
						displayedParity = "odd";
						break;
					case PARITY_EVEN:
						displayedParity = "even";
						break;
					default:
						return ERR_PARITY;
					}
					// For example, mapping COM3, 9600 baud, DATABITS_8, STOPBITS_1 and PARITY_NO
					// give the prefix followed by COM3,9600,8,1,none.
					connection = Connector.open(MODE_UART_OPTION + PHY_MAP[portNo] + "," + baudRate + "," + displayedDataBit + "," + displayedStopBit + "," + displayedParity);
					break;
				case MODE_FILE : 
					if (FILE_MAP[portNo][0] != null && FILE_MAP[portNo][1] != null) {
						// File mode needs both the input and the output path, joined with a comma
						// after the file prefix.
						connection = Connector.open(MODE_FILE_OPTION + FILE_MAP[portNo][0] + "," + FILE_MAP[portNo][1]);
					} else {
						System.out.println("UART Mock: Unconfigured file mode.");
						return ERR_CONF;
					}
					break;
				case MODE_SOCKET :
					if (SOCK_MAP[portNo] == null) {
						System.out.println("UART Mock: Unconfigured socket mode.");
						return ERR_CONF;
					}
					
					// Opens a server on the configured port, then accept(10000) waits for a
					// client. The exception rethrown when accept fails reaches the outer catch and
					// becomes ERR_CONF.
					connection = Connector.open(MODE_SOCKET_OPTION + SOCK_MAP[portNo]);
					System.out.println("UART Mock: Connect a client socket at port " + SOCK_MAP[portNo]);
					try {
						((SocketConnection)connection).accept(10000);
					} catch (IOException e) {
						// no client came: the server is closed so the port can be configured again
						connection.close();
						throw e;
					}
					break;			
			}
			Connections[portNo] = connection;
			return CommConnectionNatives.OK;
		} catch (IOException e) {

		}
		return ERR_CONF;

	}

	/**
	 * Marks the slot closed and keeps it in the arrays, so openWithName's scan can reuse a closed
	 * slot past portCount. If c.close() throws, the name removal and the decrement are skipped.
	 */
	public static void closeNative(int portNo) {
		try {
			synchronized (CommConnectionNatives.STATUS) {
				CommConnectionNatives.STATUS[portNo] = CommConnectionNatives.STATUS_CLOSED;
				final Connection c = CommConnectionNatives.Connections[portNo];
				if (c != null) {
					Connections[portNo] = null;
					c.close();
				}
				// delete the connection only if not mapped to a physical UART 
				//(special case to manage openWithName)
				if (portNo >= portCount) {
					String name = PHY_MAP[portNo];
					ConnectionsWithName.remove(name);
				}
				nbStreamsOpened--;
			}
		} catch (IOException e) {
			// do nothing
		}
	}

	/**
	 * For a slot added by name, the id stays 0, the default value of the grown array.
	 */
	public static int getPlatformID(int portNo) {
		return IDS[portNo];
	}

	/**
	 * No port properties exist: this always returns ERR_UNDEFINED.
	 */
	public static int getProperty(int portNo, byte[] key, byte[] dest, int destOffset) {
		return CommConnectionNatives.ERR_UNDEFINED;
	}

	/**
	 * With zero properties reported, no index is valid for getPropertyName, which throws
	 * AssertionError.
	 */
	public static int getNbProperties(int portNo) {
		return 0;
	}

	public static int getPropertyName(int portNo, int propertyIndex, byte[] dest, int destOffset) {
		throw new AssertionError();
	}

	/**
	 * Waits on a private object that nothing else can reach, and swallows interrupts, so this call
	 * never returns.
	 */
	public static int getModifiedPort() {
		// unprovided feature: blocks forever
		Object obj = new Object();
		synchronized (obj) {
			while(true) {
				try {
					obj.wait();
				} catch (InterruptedException e) {
				}
			}
		}
	}

	public static int getModifiedPortState(int portNo) {
		throw new AssertionError();
	}

	public static void unregister(int portNo) {
		throw new AssertionError();
	}



}
