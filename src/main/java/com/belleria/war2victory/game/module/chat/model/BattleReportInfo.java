package com.belleria.war2victory.game.module.chat.model;

/**
 * What is shared into the chat: its kind (2 an officer, 3 an intelligence report, 4 a battle
 * report), the report id, title, player name and time sent with the share, and the values the
 * sharing windows fill in.
 */
public class BattleReportInfo {
	public byte type;
	public byte flag;
	public long reportId;
	public String reportTitle;
	public String playerName;
	public long reportTime;
	public long officerId;
	public String officerName;
	public int level;
	public String content;
	public String message;
	public long timestamp;
}
