package com.belleria.war2victory.data.net.action;

/**
 * One challenge in the challenge list. role 0 means the player sent it; remainTime is the time
 * left in milliseconds.
 */
public class ChallengeItem {

	public long challengeId;
	public int role;
	public int state;
	public String senderName;
	public String receiverName;
	public String headUrl;
	public long officerId;
	public long remainTime;
}
