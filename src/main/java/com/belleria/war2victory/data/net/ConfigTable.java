package com.belleria.war2victory.data.net;

/**
 * Table selectors for CommandRegistry.getDetail and the army image folders.
 */
public class ConfigTable {
	public static final int ARMY = 0;
}
