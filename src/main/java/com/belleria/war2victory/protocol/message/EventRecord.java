package com.belleria.war2victory.protocol.message;

public class EventRecord {
	public int type;
	public long time;
	public String name;
	public int x;
	public int y;
	public int id;
	public int subType;
	public int flag;
	public int status;
	public int positionFlag;
	public int armyId;
}
