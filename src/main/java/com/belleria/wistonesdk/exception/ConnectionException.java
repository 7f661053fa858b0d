package com.belleria.wistonesdk.exception;

import java.io.IOException;

/**
 * The Class of network.
 */
public class ConnectionException extends IOException {

    /**
     * Instantiates a new connection exception.
     */
    public ConnectionException() {
        super();
    }
}
