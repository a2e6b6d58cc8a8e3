/*
 * Drives the UART natives the way a host program does. The order is init, open by id or name,
 * configure, open input and output, write and flush, read, then close input, output and
 * connection. The properties loaded once before init give id 10 a file pair, id 11 a socket that
 * needs a client, and id 12 and the name ttyUSB1 a loopback. Each test checks one of these setups
 * or the error codes around opening and configuring.
 */
package ej.ecom.connection.comm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The natives keep static state for the whole JVM: every test here shares the properties of
 * stubs/uart.properties and closes the ports it opens.
 */
public class CommNativesTest {

	/**
	 * The file that id 10 writes to; the file test empties it first so only that test's bytes are
	 * compared, and the error test deletes it.
	 */
	static final File OUTPUT = new File("target/uart-out.txt");

	@BeforeClass
	public static void init() throws Exception {
		InputStream in = new FileInputStream("stubs/uart.properties");
		System.getProperties().load(in);
		in.close();
		// The properties must be loaded before init; with these properties init returns 3.
		assertEquals(3, CommConnectionNatives.init());
	}

	static int configure(int port) {
		// Every test uses the same settings: 9600 baud, 8 data bits, 1 stop bit and no parity.
		return CommConnectionNatives.configure(port, 9600, CommConnectionNatives.DATABITS_8,
				CommConnectionNatives.STOPBITS_1, CommConnectionNatives.PARITY_NO);
	}

	/** Writes the bytes, then reads as many back. */
	static byte[] exchange(int port, byte[] written, int count) {
		// Each byte is written on its own and must give OK, and the flush comes before any read.
		for (int i = 0; i < written.length; i++)
			assertEquals(CommConnectionNatives.OK, CommOutputStreamNatives.writeData(port, written[i]));
		assertEquals(CommConnectionNatives.OK, CommOutputStreamNatives.flush(port));
		byte[] read = new byte[count];
		for (int i = 0; i < count; i++)
			read[i] = (byte) CommInputStreamNatives.readData(port);
		return read;
	}

	static void close(int port) {
		// Input and output are closed before the connection itself.
		CommInputStreamNatives.closeUsartInput(port);
		CommOutputStreamNatives.closeUsartOutput(port);
		CommConnectionNatives.closeNative(port);
	}

	static void openStreams(int port) {
		assertEquals(CommConnectionNatives.OK, configure(port));
		assertEquals(CommConnectionNatives.OK, CommInputStreamNatives.openUsartInput(port));
		assertEquals(CommConnectionNatives.OK, CommOutputStreamNatives.openUsartOutput(port));
	}

	@Test
	public void fileModeReadsTheInputFileAndWritesTheOutputFile() throws Exception {
		new FileOutputStream(OUTPUT).close();
		byte[] input = Files.readAllBytes(new File("stubs/uart-in.txt").toPath());
		int port = CommConnectionNatives.openWithId(10);
		// The first port opened gets number 0.
		assertEquals(0, port);
		openStreams(port);
		// The whole input file counts as available before anything is read.
		assertEquals(input.length, CommInputStreamNatives.available(port));
		assertArrayEquals(input, exchange(port, "to file".getBytes(), input.length));
		close(port);
		assertEquals("to file", new String(Files.readAllBytes(OUTPUT.toPath())));
		// After a full close, id 10 can be opened again and gets the same number.
		assertEquals(port, CommConnectionNatives.openWithId(10));
		openStreams(port);
		// Reading the full input length again succeeds, so a reopened port starts its input file
		// from the beginning.
		exchange(port, new byte[0], input.length);
		// A one-slot array carries the reader thread's result back to the test.
		final int[] atEnd = { 0 };
		Thread reader = new Thread() {
			public void run() {
				atEnd[0] = CommInputStreamNatives.readData(port);
			}
		};
		reader.setDaemon(true);
		reader.start();
		reader.join(200);
		// With the input used up, readData blocks instead of returning; only closing the port
		// below ends it, with ERR_IS_CLOSED.
		assertTrue("end of the reopened input waits for its close", reader.isAlive());
		close(port);
		reader.join(2000);
		assertEquals(CommConnectionNatives.ERR_IS_CLOSED, atEnd[0]);
	}

	@Test
	public void socketModeWithoutAClientCanBeConfiguredAgain() throws Exception {
		int port = CommConnectionNatives.openWithId(11);
		// No client is connected yet, so configure fails with ERR_CONF and leaves the port open to
		// be configured again.
		assertEquals(CommConnectionNatives.ERR_CONF, configure(port));
		Thread client = new Thread() {
			public void run() {
				// The client retries every 50 up to 100 times, since nothing may be listening on
				// 5555 yet when the thread starts.
				for (int i = 0; i < 100; i++) {
					try {
						new Socket(InetAddress.getLoopbackAddress(), 5555).close();
						return;
					} catch (Exception e) {
						try {
							Thread.sleep(50);
						} catch (InterruptedException stop) {
							return;
						}
					}
				}
			}
		};
		client.setDaemon(true);
		client.start();
		assertEquals(CommConnectionNatives.OK, configure(port));
		CommConnectionNatives.closeNative(port);
	}

	@Test
	public void openAndConfigureErrors() {
		// An id the properties do not define gives ERR_COMM_UNKNOWN, and opening an id that is
		// already open gives ERR_IS_OPEN.
		assertEquals(CommConnectionNatives.ERR_COMM_UNKNOWN, CommConnectionNatives.openWithId(99));
		int port = CommConnectionNatives.openWithId(10);
		assertEquals(CommConnectionNatives.ERR_IS_OPEN, CommConnectionNatives.openWithId(10));
		OUTPUT.delete();
		assertEquals(CommConnectionNatives.OK, configure(port));
		// With the output file deleted, configure still succeeds but opening the output fails with
		// ERR_CONF.
		assertEquals(CommConnectionNatives.ERR_CONF, CommOutputStreamNatives.openUsartOutput(port));
		// No stream was opened, so closing the connection is enough.
		CommConnectionNatives.closeNative(port);
	}

	@Test
	public void uartModeByIdAndByNameEchoesThroughTheLoopback() {
		int port = CommConnectionNatives.openWithId(12);
		openStreams(port);
		assertEquals("by id", new String(exchange(port, "by id".getBytes(), 5)));
		close(port);

		int named = CommConnectionNatives.openWithName("ttyUSB1".getBytes());
		// A port opened by name gets a number of at least 3, and getPlatformID maps it to 0.
		assertTrue(named >= 3);
		assertEquals(0, CommConnectionNatives.getPlatformID(named));
		assertEquals(CommConnectionNatives.ERR_IS_OPEN, CommConnectionNatives.openWithName("ttyUSB1".getBytes()));
		openStreams(named);
		// Nothing is available on the loopback until something is written.
		assertEquals(0, CommInputStreamNatives.available(named));
		assertEquals("by name", new String(exchange(named, "by name".getBytes(), 7)));
		close(named);
		// After the close, the same name can be opened again.
		named = CommConnectionNatives.openWithName("ttyUSB1".getBytes());
		assertTrue(named >= 3);
		CommConnectionNatives.closeNative(named);
	}
}
