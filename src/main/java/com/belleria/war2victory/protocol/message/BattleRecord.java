package com.belleria.war2victory.protocol.message;

public class BattleRecord {
	public int type;
	public long id;
	public int kind;
	public int state;
	public int level;
	public String name;
	public String alliance;
	public int x;
	public int y;
	public int flag;
	public String note;
	public int hp;
	public int power;
	public long timeA;
	public long timeB;
	public long timeC;
	public int result;
	public int nameIndex;
	public int status;
	public int cooldown;
	public long targetId;
	public int armyId;
	public int posY;
	public int posX;
	public long remainTime;
}
