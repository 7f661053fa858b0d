package com.belleria.wistonesdk.exception;

/**
 * Exception carrying an error code.
 */
public class ErrorCodeException extends Exception {

    private int errorCode;

    /**
     * Instantiates a new error code exception.
     *
     * @param e the error code
     */
    public ErrorCodeException(int e) {
        super();
        errorCode = e;
    }
}
