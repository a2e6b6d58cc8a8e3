package com.fenreren.io;

import com.fenreren.io.exceptions.ConnectionNotFoundException;

import java.io.IOException;

/**
 * Opens connections from descriptors of the form "factory.class.Name:rest".
 */
public class Connector {

    public static final int READ = 1;
    public static final int WRITE = 2;
    public static final int READ_WRITE = 3;

    /**
     * The part before the first ':' names a ConnectionFactoryInterface class, which opens the rest
     * in READ_WRITE mode.
     */
    public static Connection open(String descriptor) throws IOException {
        int colon = descriptor.indexOf(':');
        Object factory = null;
        // colon > 0 requires a non-empty class name, so a descriptor with no ':' or one starting
        // with ':' finds no factory.
        if (colon > 0) {
            try {
                factory = Class.forName(descriptor.substring(0, colon)).newInstance();
            } catch (ReflectiveOperationException e) {
                // left null: reported below
            }
        }
        // A failed load leaves factory null, which fails this test, and so does a class that loads
        // but is not a factory, such as java.lang.String.
        if (!(factory instanceof ConnectionFactoryInterface)) {
            throw new ConnectionNotFoundException("No connection factory for " + descriptor);
        }
        // The factory gets everything after the first ':', e.g. "socket:1234" from
        // "a.B:socket:1234".
        return ((ConnectionFactoryInterface) factory).open(descriptor.substring(colon + 1), READ_WRITE, false);
    }

}
