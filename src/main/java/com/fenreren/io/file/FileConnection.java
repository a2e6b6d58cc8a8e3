/*
 * Opens a pair of local files named in a comma-separated descriptor and hands out streams on them,
 * gated by the access mode given to open. open must run first: it records the mode and keeps each
 * path only if it names an existing regular file, and the stream getters later check both. Each
 * getter opens a fresh stream and keeps it in a field, so close releases the most recent one of
 * each kind.
 */
package com.fenreren.io.file;

import com.fenreren.io.Connection;
import com.fenreren.io.ConnectionFactoryInterface;
import com.fenreren.io.Connector;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileConnection implements Connection, ConnectionFactoryInterface {

    /**
     * Stays null when the path given to open does not name an existing regular file;
     * getInputStream then reports the file as not found.
     */
    File inputFile;
    FileInputStream inputStream;
    File outputFile;
    FileOutputStream outputStream;
    
    int mode;

    public FileConnection() {
    }

    /**
     * @param name Connection descriptor. "file,/path/to/input/file,/file/to/output/file
     * @param _mode READ, WRITE or READ_WRITE
     * @param timeouts NA
     * @throws java.io.IOException
     * @return This connection
     */
    @Override
    public Connection open(String name, int _mode, boolean timeouts) throws IOException {
        mode = _mode;
        // A descriptor such as "file,in.txt,out.txt" splits into three parts; a path containing a
        // comma, or an empty last path (String.split drops trailing empty fields), changes the
        // count and is rejected.
        String[] descriptor = name.split(",");
        if (descriptor.length != 3 || !descriptor[0].equals("file")) {
            throw new IOException("Invalid connection descriptor for FileConnection.");
        }
        
        String inFilePath = descriptor[1];
        String outFilePath = descriptor[2];
        
        File inTmp = new File(inFilePath);
        if (inTmp.exists() && inTmp.isFile()) {
            this.inputFile = inTmp;
        }
        
        // The output file must already exist too; FileOutputStream then writes it over from the
        // start.
        File outTmp = new File(outFilePath);
        if (outTmp.exists() && outTmp.isFile()) {
            this.outputFile = outTmp;
        }

        return this;
    }

    /**
     * Closes the streams, is needed.
     * @throws java.io.IOException
     */
    @Override
    public void close() throws IOException {
        if (inputStream != null) {
            inputStream.close();
        }
        if(outputStream != null) {
            outputStream.close();
        }
    }

    /**
     * @return Returns the InputStream for the opened connection.
     * @throws java.io.IOException
     */
    @Override
    public InputStream getInputStream() throws IOException {
        if(!(mode == Connector.READ || mode == Connector.READ_WRITE)) 
            throw new IOException("Mode does not allow InputStream opening.");
        if(this.inputFile != null)             
            return this.inputStream = new FileInputStream(this.inputFile);
        throw new IOException("File not found.");
    }

    /**
     * @return Returns the OutputStream for the opened connection.
     * @throws java.io.IOException
     */
    @Override
    public OutputStream getOutputStream() throws IOException {
        if(!(mode == Connector.WRITE || mode == Connector.READ_WRITE)) 
            throw new IOException("Mode does not allow OutputStream opening.");
        if(this.outputFile != null)             
            return this.outputStream = new FileOutputStream(this.outputFile);
        throw new IOException("File not found.");
    }

}
