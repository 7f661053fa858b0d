/*
 * A plain holder that LegionHelpList fills in the order the fields are declared here.
 */
package com.belleria.war2victory.data.net.legion;

/**
 * 一条军团求助：求助者、求助内容与已获帮助次数
 */
public class LegionHelpItem {
	public long requesterId;
	public long requestId;
	public int headIcon;
	public String playerName;
	public byte actionType;
	public String targetName;
	public int level;
	public int helpCount;
	public int helpLimit;
	public byte canHelp;
}
