/*
 * A checked exception with no message, which can wrap a cause.
 */
package com.belleria.war2victory.exception;

public class AutoLoginException extends Exception {

	public AutoLoginException() {
	}

	public AutoLoginException(Throwable cause) {
		super(cause);
	}
}
