/*
 * A checked exception with no message and no cause.
 */
package com.belleria.war2victory.exception;

public class EmptyAccountException extends Exception {
}
