package com.belleria.war2victory.protocol.message;

public class OwnerInfo {
	public String name;
	public int level;
}
