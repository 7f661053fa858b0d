package com.belleria.wistonesdk.exception;

import java.io.IOException;

public class TransportException extends IOException {

    /**
     * Instantiates a new transport exception.
     */
    public TransportException() {
        super();
    }

    /**
     * Instantiates a new transport exception
     * and wraps a previous exception.
     * @param e the previous exception
     */
    public TransportException(Throwable e) {
        super(e);
    }
}
