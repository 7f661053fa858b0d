package com.belleria.war2victory.data.net.medal;

/**
 * One bonus a medal gives.
 */
public class MedalAttribute {

	public String name;
	public int value;
}
