/*
 * Checks that TimeoutInputStream2 returns a byte that arrives in time, fails with an IOException
 * whose cause is a TimeoutException when none arrives, and in its direct form reads straight
 * through. It then checks that ByteRingBuffer keeps byte order while it grows and times out when
 * empty. It also checks that on close it wakes blocked readers but still hands out bytes written
 * before the close. The socket tests pair a client with the socket accepted on a loopback server,
 * so the test controls when bytes arrive.
 */
package com.renbeNia.ecomcommD;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.TimeoutException;

import org.junit.Test;

/**
 * Timed reads and the byte ring buffer.
 */
public class StreamsTest {

	@Test
	public void timedReadGivesTheByteWhenItComes() throws Exception {
		// Port 0 lets the system pick a free port, and the loopback address keeps the connection
		// local; the client connects before accept is called, which the backlog of 1 allows.
		ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		Socket client = new Socket(InetAddress.getLoopbackAddress(), server.getLocalPort());
		final Socket peer = server.accept();
		new Thread() {
			public void run() {
				try {
					// The writer waits first so the read really has to block; the delay stays well
					// below the timeout of 5000 given below.
					Thread.sleep(100);
					peer.getOutputStream().write(42);
				} catch (Exception e) {
				}
			}
		}.start();
		TimeoutInputStream2 in = new TimeoutInputStream2(client.getInputStream(), 5000);
		assertEquals(42, in.read());
		in.close();
		peer.close();
		server.close();
	}

	@Test
	public void readPastItsTimeoutFailsWithTimeoutException() throws Exception {
		ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		Socket client = new Socket(InetAddress.getLoopbackAddress(), server.getLocalPort());
		Socket peer = server.accept();
		// The peer never writes, so the only way for this read to end is the timeout.
		TimeoutInputStream2 in = new TimeoutInputStream2(client.getInputStream(), 100);
		try {
			in.read();
			fail();
		} catch (IOException e) {
			assertTrue(e.getCause() instanceof TimeoutException);
		}
		peer.close();
		server.close();
	}

	@Test
	public void directReaderReadsWithoutTimeout() throws Exception {
		// After read takes the 3, read(b) fills both slots with 4 and 5 and returns 2.
		TimeoutInputStream2 in = new TimeoutInputStream2(new ByteArrayInputStream(new byte[] { 3, 4, 5 }), false, 10);
		assertEquals(3, in.read());
		byte[] b = new byte[2];
		assertEquals(2, in.read(b));
		assertEquals(5, b[1]);
		in.close();
	}

	@Test
	public void ringBufferKeepsOrderAcrossGrowth() throws Exception {
		ByteRingBuffer buffer = new ByteRingBuffer(4);
		for (int i = 0; i < 3; i++)
			buffer.write((byte) i);
		assertEquals(0, buffer.read());
		// wrapped around, then grown with the read position inside the buffer
		for (int i = 3; i < 6; i++)
			buffer.write((byte) i);
		// grown again, full with the read position at the start
		for (int i = 6; i < 12; i++)
			buffer.write((byte) i);
		// After the first read, eleven bytes, 1 to 11, are left, well past the starting size of 4,
		// so the buffer must have grown while keeping them in order.
		for (int i = 1; i < 12; i++)
			assertEquals(i, buffer.read());
		assertTrue(!buffer.available());
	}

	@Test
	public void ringBufferTimesOutWhenEmptyAndEndsWhenClosed() throws Exception {
		ByteRingBuffer buffer = new ByteRingBuffer(4);
		try {
			// Nothing has been written, so the read with a limit of 50 gives up with
			// BufferTimeoutException.
			buffer.read(50);
			fail();
		} catch (BufferTimeoutException expected) {
		}
		buffer.write((byte) 1);
		buffer.close();
		// Closing leaves the written byte to be read; only once the buffer is empty does read
		// throw BufferClosedException.
		assertEquals(1, buffer.read());
		try {
			buffer.read();
			fail();
		} catch (BufferClosedException expected) {
		}
	}

	/** Starts a reader of one byte; it keeps what it read or the exception it got. */
	static Thread reader(final ByteRingBuffer buffer, final Object[] result, final int i) throws Exception {
		Thread t = new Thread() {
			public void run() {
				try {
					result[i] = Byte.valueOf(buffer.read());
				} catch (Exception e) {
					result[i] = e;
				}
			}
		};
		// A daemon thread cannot keep the JVM alive if its read never returns.
		t.setDaemon(true);
		t.start();
		// Waiting for WAITING makes sure the read is already blocked in the buffer before the
		// caller goes on, so the close or write that follows reaches a waiting reader and not one
		// still starting up.
		while (t.getState() != Thread.State.WAITING)
			Thread.sleep(1);
		return t;
	}

	@Test
	public void closeWakesEveryReaderAndLeavesUnreadBytesToRead() throws Exception {
		ByteRingBuffer buffer = new ByteRingBuffer(4);
		Object[] result = new Object[3];
		Thread first = reader(buffer, result, 0);
		Thread second = reader(buffer, result, 1);
		buffer.close();
		// The joins are bounded, so a reader that is never woken makes the assertions below fail
		// on a null slot instead of hanging the test.
		first.join(2000);
		second.join(2000);
		assertTrue(result[0] instanceof BufferClosedException);
		assertTrue(result[1] instanceof BufferClosedException);

		// the byte and the close both come before the waiting reader takes the lock back
		buffer = new ByteRingBuffer(4);
		Thread third = reader(buffer, result, 2);
		Field lock = ByteRingBuffer.class.getDeclaredField("lock");
		lock.setAccessible(true);
		// Holding the buffer's private lock keeps the woken reader from running between the write
		// and the close, so it finds the byte and the closed state together and must still return
		// the 7.
		synchronized (lock.get(buffer)) {
			buffer.write((byte) 7);
			buffer.close();
		}
		third.join(2000);
		assertEquals(Byte.valueOf((byte) 7), result[2]);
	}
}
