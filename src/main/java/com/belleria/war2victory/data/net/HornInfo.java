/*
 * A plain holder for one description string, with no behaviour.
 */
package com.belleria.war2victory.data.net;

public class HornInfo {
	public String description;
}
