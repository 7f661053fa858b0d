/*
 * Holds one building name read from the name table reply.
 */
package com.belleria.war2victory.data.net.entry;

public class NameEntry {
	public String name;
}
