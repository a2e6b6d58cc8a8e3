package com.renbeNia.ecomcommD;

/**
 * A thread-safe ring buffer of bytes that grows when it is full.
 */
public class ByteRingBuffer {
	
	/**
	 * All state is guarded by this lock, which is also the monitor that readers wait on.
	 */
	private Object lock;
	
	private byte[] buffer;
	/**
	 * Position to read the byte (read up to that point)
	 */
	private int readPos;
	/**
	 * Position to write the byte (write up to that point)
	 */
	private int writePos;
	
	/**
	 * This flag determines if the buffer is closed.
	 */
	private boolean closed;
	
	
	public ByteRingBuffer(int size) {
		this.buffer = new byte[size];
		this.lock = new Object();
	}//Normal constructor
	
	
	public void write(byte b) {
		synchronized (lock) {
			// One cell is always kept empty, so writePos == readPos can only mean the buffer is
			// empty; a full buffer is doubled.
			int writeAt = writePos + 1;
			if (writeAt == buffer.length) {
				writeAt = 0;
			}
			if (writeAt == readPos) {
				//resize the buffer
				byte[] temp = new byte[buffer.length * 2];
				if (writePos > readPos) {
					if (writePos == buffer.length - 1 && readPos == 0) {
						//buffer is full with the read position at the start
						int len = buffer.length - 1;
						// Index 0 is the read position, which is already consumed, so copying
						// starts at 1 and the layout stays the same.
						System.arraycopy(buffer, 1, temp, 1, len);//the first byte will be skipped
						writeAt = writePos + 1;
					} else {
						throw new RuntimeException();
					}
				} else {
					//e.g. writePos < readPos but not writePos + 1 = readPos or writePos == last && readPos = first
					//then [readPos+1 - end]>>>temp[1] + [0-readPos]>>>temp[1+end-(readPos+1)]
					int len1 = buffer.length - (readPos + 1);
					// After the resize, temp[0] stands for the consumed read position and the
					// unread bytes follow from index 1 in order.
					System.arraycopy(buffer, readPos + 1, temp, 1, len1);
					int len2 = writePos + 1;
					System.arraycopy(buffer, 0, temp, len1 + 1, len2);
					readPos = 0;//after resize realign the width
					// The old length is the index of the last copied byte, and it becomes the new
					// writePos.
					writeAt = buffer.length;
				}
				this.buffer = temp;
			}
			this.buffer[writePos = writeAt] = b;
			// notify wakes only one waiting reader.
			lock.notify();
		}
	}//write
	
	/**
	 * Reads the next byte from the buffer.
	 * A read won't occur until a byte is available to read from the buffer.
	 * @return byte on the buffer
	 * @throws BufferClosedException if the buffer is closed and empty
	 */
	public byte read() throws BufferClosedException {
		try {
			return read(0);
		} catch (BufferTimeoutException e) {
			throw new RuntimeException();//won't be reached (because there was no timeout set)
		}
	}//read
	
	/**
	 * Reads the next byte from the buffer.
	 * A read won't occur until a byte is available to read from the buffer.
	 * @return byte on the buffer
	 * @throws BufferClosedException if the buffer is closed and empty
	 * @throws BufferTimeoutException if no byte arrived within the timeout
	 */
	public byte read(int timeout) throws BufferClosedException, BufferTimeoutException {
		synchronized (lock) {
			// A timeout of 0 waits with no limit, also across spurious wakeups; bytes written before
			// a close are still read.
			if (writePos == readPos) {
				if (closed) {
					throw new BufferClosedException();
				}
				try {
					do {
						lock.wait(timeout);
					} while (timeout == 0 && writePos == readPos && !closed);
				} catch (InterruptedException e) {
					throw new RuntimeException();
				}
				if (closed && writePos == readPos) {
					throw new BufferClosedException();
				}
				if (writePos == readPos) {
					//buffer was still empty even after waiting, so raise timeout
					throw new BufferTimeoutException();
				}
			}//wait until a byte is written, the buffer is closed or the timeout passes
			final int nextPos = readPos + 1;
			
			// The byte at readPos has already been consumed, so the next byte is at readPos + 1,
			// wrapping to 0.
			return buffer[readPos = (nextPos == buffer.length ? 0 : nextPos)];
		}
	}//read
	
	
	/**
	 * Returns - true if the buffer has bytes available to read, otherwise false.
	 * @return available
	 */
	public boolean available() {
		synchronized (lock) {
			return writePos != readPos;
		}
	}//available
	
	/**
	 * Closes the buffer.
	 * Once all buffered bytes are read, further reads throw {@link BufferClosedException}.
	 */
	public void close() {
		synchronized (lock) {
			this.closed = true;
			// Wakes every waiting reader; each throws BufferClosedException once no byte is left.
			lock.notifyAll();
		}
	}//close
	
}//ByteRingBuffer
