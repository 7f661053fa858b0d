package com.belleria.war2victory.data.net.model;

public class ArmyCallbackParams {
	public int id;
	public int typeId;
	public int level;
	public int count;
	public int score;
	public long remainSeconds;
	public long startTime;
	public long targetId;
	public int startX;
	public int startY;
	public int endX;
	public int endY;
	public long remainingTime;
	public long targetType;
	public long totalTime;
}
