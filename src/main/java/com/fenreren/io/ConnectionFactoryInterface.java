package com.fenreren.io;

import java.io.IOException;

/**
 * Opens a connection from the descriptor that follows the class name given to {@link Connector}.
 */
public interface ConnectionFactoryInterface {

    /**
     * Connector.open always passes READ_WRITE as mode and false for timeouts.
     */
    public Connection open(String name, int mode, boolean timeouts) throws IOException;

}
