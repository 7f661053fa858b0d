package com.belleria.war2victory.game.module.chat.model;

/**
 * What is shared into the chat: its kind (2 an officer, 3 an intelligence report, 4 a battle
 * report), the id of the officer or report, the text sent with the share, the officer's name and
 * level, as the sharing windows fill them in.
 */
public class BattleReportInfo {
	public byte type;
	public byte flag;
	public long officerId;
	public String officerName;
	public int level;
	public String message;
}
