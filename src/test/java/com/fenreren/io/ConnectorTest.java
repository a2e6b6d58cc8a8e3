/*
 * Tests Connector.open with the file and socket factories, and tests the sniffer streams. Each
 * descriptor is a factory class name, a colon, and the text that factory parses. The checks look
 * at the bytes at the far end, not at the connection objects.
 */
package com.fenreren.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.fenreren.io.exceptions.ConnectionNotFoundException;
import com.fenreren.io.socket.SocketConnection;
import com.fenreren.io.tools.SnifferInputStream;
import com.fenreren.io.tools.SnifferOutputStream;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ConnectorTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void fileConnectionReadsOneFileAndWritesAnother() throws Exception {
        File in = folder.newFile("in.txt");
        File out = folder.newFile("out.txt");
        Files.write(in.toPath(), "abc".getBytes());
        // The file descriptor lists the input file, then the output file, after "file,"; read()
        // returns the first byte as an int, which is compared with the char 'a'.
        Connection c = Connector.open("com.fenreren.io.file.FileConnection:file," + in + "," + out);
        assertEquals('a', c.getInputStream().read());
        OutputStream os = c.getOutputStream();
        os.write("xyz".getBytes());
        // The output file is read back only after close, so the bytes need not reach the file any
        // earlier.
        c.close();
        assertEquals("xyz", new String(Files.readAllBytes(out.toPath())));
    }

    @Test
    public void serverSocketAcceptsALoopbackClient() throws Exception {
        // Binding port 0 lets the system pick a free port, which is released again so the server
        // connection can bind it.
        ServerSocket probe = new ServerSocket(0);
        int port = probe.getLocalPort();
        probe.close();
        // A port alone opens a listening connection and host plus port opens a client; accept
        // takes 5000 as its wait limit. The byte 9 shows that the server connection's output
        // stream reaches the accepted client.
        SocketConnection server = (SocketConnection) Connector.open("com.fenreren.io.socket.SocketConnection:socket:" + port);
        Connection client = Connector.open("com.fenreren.io.socket.SocketConnection:socket:localhost:" + port);
        Socket accepted = server.accept(5000);
        client.getOutputStream().write(7);
        assertEquals(7, accepted.getInputStream().read());
        server.getOutputStream().write(9);
        assertEquals(9, client.getInputStream().read());
        client.close();
        server.close();
    }

    @Test
    public void badDescriptorsAreRefused() throws Exception {
        // In order: a socket factory given file syntax, a port that is not a number, a class that
        // is not a ConnectionFactoryInterface, a class that does not exist, and text with no
        // colon, where indexOf gives -1 and no class is loaded. All five must throw
        // ConnectionNotFoundException; any other IOException escapes and fails the test.
        String[] descriptors = {
            "com.fenreren.io.socket.SocketConnection:file,a,b",
            "com.fenreren.io.socket.SocketConnection:socket:port",
            "java.lang.String:socket:1",
            "no.such.Factory:socket:1",
            "socket"
        };
        for (int i = 0; i < descriptors.length; i++) {
            try {
                Connector.open(descriptors[i]);
                fail(descriptors[i]);
            } catch (ConnectionNotFoundException expected) {
            }
        }
    }

    @Test
    public void sniffersPassBytesThroughAndEchoThem() throws Exception {
        PrintStream err = System.err;
        PrintStream out = System.out;
        ByteArrayOutputStream echo = new ByteArrayOutputStream();
        try {
            // Both standard streams go to one autoflushing buffer, so the echoes of input and
            // output land in the order they happen.
            System.setErr(new PrintStream(echo, true));
            System.setOut(new PrintStream(echo, true));
            SnifferInputStream in = new SnifferInputStream(new ByteArrayInputStream(new byte[] { 5, 6 }));
            assertEquals(5, in.read());
            byte[] buffer = new byte[2];
            // Only the byte 6 is left, so a two-byte read returns 1.
            assertEquals(1, in.read(buffer));
            ByteArrayOutputStream sink = new ByteArrayOutputStream();
            SnifferOutputStream sniffer = new SnifferOutputStream(sink);
            sniffer.write(8);
            sniffer.write(new byte[] { 1, 2 });
            assertEquals(6, buffer[0]);
            assertEquals("[8, 1, 2]", java.util.Arrays.toString(sink.toByteArray()));
        } finally {
            System.setErr(err);
            System.setOut(out);
        }
        // Carriage returns are stripped so the platform line separator cannot change the compared
        // text; the streams are already restored, so a failure here is reported normally.
        assertEquals("<5\n<\n6,>8\n1,2,", echo.toString().replace("\r", ""));
    }
}
