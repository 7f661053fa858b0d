package com.belleria.wistonesdk.exception;

public class ServiceException extends Exception
{
	/**
     * Instantiates a new service exception.
     */
    public ServiceException() {
        super();
    }
    
    
    /**
     * Instantiates a new service exception
     * and wraps a previous exception.
     * @param e the previous exception.
     */
    public ServiceException(Throwable e) {
        super(e);
    }
}
