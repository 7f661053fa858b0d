package com.belleria.war2victory.protocol.message;

public class FightShowInfo {
	public int type;
	public int param;
	public String name;
	public String text;
	public int id;
	public int kind;
	public String title;
	public int flag;
	public String detail;
	public int hp;
	public int power;
	public int extra;
	public int level;
	public long time;
	public long remainMillis;
	public int side;
	public String cityName;
	public int iconType;
	public int posX;
	public int posY;
	public String iconPath;
	public int count;
	public int titleIcon;
}
