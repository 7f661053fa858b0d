/*
 * Checked exception with no message or cause and only a no-argument constructor.
 */
package com.belleria.wistonesdk.exception;

public class AuthException extends Exception {

    public AuthException() {
        super();
    }
}
