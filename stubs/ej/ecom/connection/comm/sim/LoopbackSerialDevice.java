/*
 * Stand-in for a serial device: it replaces the UART connector that the device simulator's
 * s3.mock.uart.uartconnector property names. Its TX is wired to its RX, so what is written
 * comes back to be read.
 */
package ej.ecom.connection.comm.sim;

import com.fenreren.io.Connection;
import com.fenreren.io.ConnectionFactoryInterface;
import com.renbeNia.ecomcommD.BufferClosedException;
import com.renbeNia.ecomcommD.ByteRingBuffer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class LoopbackSerialDevice implements Connection, ConnectionFactoryInterface {

    private ByteRingBuffer line = new ByteRingBuffer(64);
    private boolean closed;

    /**
     * @param name "port name" or "port name,baud,data bits,stop bits,parity": a loopback takes any
     */
    @Override
    public Connection open(String name, int mode, boolean timeouts) {
        return this;
    }

    @Override
    public InputStream getInputStream() {
        return new InputStream() {
            @Override
            public int read() {
                try {
                    return line.read() & 0xff;
                } catch (BufferClosedException e) {
                    return -1;
                }
            }

            @Override
            public int available() {
                return line.available() ? 1 : 0;
            }
        };
    }

    @Override
    public OutputStream getOutputStream() {
        return new OutputStream() {
            @Override
            public void write(int b) throws IOException {
                if (closed) {
                    throw new IOException("Device closed");
                }
                line.write((byte) b);
            }
        };
    }

    @Override
    public void close() {
        closed = true;
        line.close();
    }
}
