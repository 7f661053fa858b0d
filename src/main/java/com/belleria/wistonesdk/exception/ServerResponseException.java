package com.belleria.wistonesdk.exception;

import com.belleria.wistonesdk.account.ApiResult;

/**
 * The error of server response.
 *
 */
public class ServerResponseException extends Exception
{
	private ApiResult result;

    /**
     * Instantiates a new server response exception.
     */
    public ServerResponseException() {
        super();
    }

    /**
     * Instantiates a new server response exception
     * and wraps a previous exception.
     * @param e the previous exception.
     */
    public ServerResponseException(Throwable e) {
        super(e);
    }

    /**
     * 取返回结果.
     * 
     * @return the result
     */
    public ApiResult getResult() {
        return result;
    }
}
