package com.belleria.wistonesdk.exception;

public class ValidationException extends Exception {

    /**
     * Instantiates a new validation exception.
     */
    public ValidationException() {
        super();
    }

    /**
     * Instantiates a new validation exception
     * and wraps a previous exception.
     * @param e the previous exception
     */
    public ValidationException(Throwable e) {
        super(e);
    }
}
