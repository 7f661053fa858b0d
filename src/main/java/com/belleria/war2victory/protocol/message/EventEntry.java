package com.belleria.war2victory.protocol.message;

public class EventEntry {
	public String name;
	public int count;
	public int value;
}
