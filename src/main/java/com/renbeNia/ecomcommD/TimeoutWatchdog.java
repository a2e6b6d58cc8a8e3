package com.renbeNia.ecomcommD;

import java.io.IOException;
import java.io.InputStream;

///
/// A thread that closes an inputStream once the timeout has passed
/// Can also be told to abort via cancel (Although it will only abort if it hasnt expired)
///
class TimeoutWatchdog extends Thread {
    
    private InputStream stream;
    private long timeout;
    private boolean cancelled;
    private boolean expired = false;
    
    public TimeoutWatchdog(InputStream stream, long timeout) {
        this.stream = stream;
        this.timeout = timeout;
    }
    
    public synchronized void begin() {
        super.start();
    }
    
    public synchronized void cancel() {
        this.cancelled = true;
        this.notify(); //Break out of wait
    }
    
    @Override
    public synchronized void run() {
        // An interrupt during the wait ends the thread without closing the stream.
        try {
            // A cancel that arrives before the thread runs skips the wait entirely.
            if(!cancelled) {
                // wait releases the monitor, which lets cancel enter and notify. A timeout of 0
                // waits until notified.
                this.wait(timeout);
                if(!cancelled) {
                    expired = true;
                    stream.close();
                }
            }
        } catch (InterruptedException | IOException ex) {
        }
    }
    
    public synchronized boolean isExpired() {
        return this.expired;
    }
}
