package com.fenreren.io.exceptions;

import java.io.IOException;

/**
 * Thrown when a descriptor names no connection that can be opened.
 */
public class ConnectionNotFoundException extends IOException {

    /**
     * Being an IOException, it passes through every method that declares only IOException.
     */
    public ConnectionNotFoundException(String message) {
        super(message);
    }

}
