package com.belleria.war2victory.data.net;

public class NetDefine {
	/**
	 * The city id a map tile has when it is an open field.
	 */
	public static final int field = 0;
}
