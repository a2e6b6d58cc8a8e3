package com.fenreren.io.socket;

import com.fenreren.io.Connection;
import com.fenreren.io.ConnectionFactoryInterface;
import com.fenreren.io.Connector;
import com.fenreren.io.exceptions.ConnectionNotFoundException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Implement several connector with socket.
 * Connection string syntax is: 
 * <ul>
 *   <li>socket:port Open a server on port named port</li>
 *   <li>socket:host:port open a client on (host, port)</li>
 * </ul>
 * Some useful methods are added into this class.
 */
public class SocketConnection implements Connection, ConnectionFactoryInterface{

    private ServerSocket serverSocket;
    private Socket socket;
    private int mode;
    
    public SocketConnection() {
    }        

    /**
     * Create the connection
     * In server mode (only one parameter) listen the specified port (on All
     * interfaces)
     * In client mode (3 parameters) try to connect to the server on the
     * specified host
     * @see com.fenreren.io.ConnectionFactoryInterface#open( java.lang.String,
     * int, boolean)
     */
    @Override
    public Connection open(String name, int mode, boolean timeout) throws IOException {
        this.mode = mode;
        // Default port used when the descriptor is only "socket".
        int rport = 2020;
        String rhost = "";
        boolean serverMode;
        // Splits on ':'. One part gives a server on the default port, two give a server on the
        // given port, and three give a client to host:port.
        String[] descr = name.split(":");
        if(descr.length > 3){
            throw new ConnectionNotFoundException("invalid url parameters");
        } 
        if (descr[0].equalsIgnoreCase("socket") == false){
            throw new ConnectionNotFoundException("SocketConnection manage only socket type");
        }
        // Any descriptor with fewer than three parts opens a server.
        serverMode = (descr.length != 3);
        
        
        if (descr.length == 3){
            rhost = descr[1];
            try {
                rport = Integer.parseInt(descr[2]);
            } catch(NumberFormatException exc){
                throw new ConnectionNotFoundException("invalid port number");
            }
        } 
        else if (descr.length > 1){
            try {
                rport = Integer.parseInt(descr[1]);
            } catch(NumberFormatException exc){
                throw new ConnectionNotFoundException("invalid port number");
            }
        }
            
        
        if (serverMode){
            this.serverSocket = new ServerSocket();
            // Reuse must be set before bind to take effect, which is why the socket is created
            // unbound.
            this.serverSocket.setReuseAddress(true);
            // Binding with only a port listens on all interfaces.
            this.serverSocket.bind(new InetSocketAddress(rport));
        } else {
           // The connection attempt blocks here; the timeout flag is not used.
           this.socket = new Socket(rhost, rport);
        }
        return this;
    }

    /**
     * Server accept method. May be call only if connection is open in server mode.
     *
     * @param timeout the accept timeout in milliseconds
     * @return the accepted socket
     * @throws java.io.IOException if accepting fails or times out.
     */
    public Socket accept(int timeout) throws IOException {
        // A timeout of 0 waits indefinitely; on expiry accept throws an IOException.
        this.serverSocket.setSoTimeout(timeout);
        // The accepted socket replaces this.socket, so the streams and close act on the latest
        // client.
        this.socket = this.serverSocket.accept();
        return this.socket;
    }

    /**
     * Returns an input stream for this socket. If socket is closed
     * a IOException is thrown
     *
     * @return an input stream for reading bytes from this socket.
     */
    @Override
    public InputStream getInputStream() throws IOException {
        if ((this.mode == Connector.READ) || (this.mode == Connector.READ_WRITE)) {
            // In server mode this.socket stays null until accept has run.
            return this.socket.getInputStream();
        } else {
            throw new IOException("Illegal access on READ");
        }
    }

    /**
     * Returns an output stream for this socket. If socket is closed
     * a IOException is thrown
     *
     * @return an output stream for i/o bytes to this socket.
     */
    @Override
    public OutputStream getOutputStream() throws IOException {
        if ((this.mode == Connector.WRITE) || (this.mode == Connector.READ_WRITE)) {
            return this.socket.getOutputStream();
        } else {
            throw new IOException("Illegal access on WRITE");
        }
    }

    /**
     * Close sockets
     */
    @Override
    public void close() {
        // Each close is guarded separately so a failure closing the client socket still lets the
        // server socket close.
        try {
            if (this.socket != null) {
                this.socket.close();
            }
        } catch (Throwable e) {
            // Do nothing
        }
        try {
            if (this.serverSocket != null) {
                this.serverSocket.close();
            }
        } catch (Throwable e) {
            // Do nothing
        }        
    }
}
