package com.belleria.framework.util;

/**
 * Formats a count as plain decimal digits.
 */
public class ValueFormatter {

	public static String format(long value) {
		return String.valueOf(value);
	}
}
