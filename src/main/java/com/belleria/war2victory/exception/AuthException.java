/*
 * A checked exception with no message, which can wrap a cause.
 */
package com.belleria.war2victory.exception;

public class AuthException extends Exception {

	public AuthException() {
	}

	public AuthException(Throwable cause) {
		super(cause);
	}
}
