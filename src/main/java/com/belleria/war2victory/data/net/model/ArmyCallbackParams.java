package com.belleria.war2victory.data.net.model;

/**
 * Values of a marching army handed from a list row to the window that shows or recalls it.
 */
public class ArmyCallbackParams {
	public long id;
	public int typeId;
	public int level;
	public int count;
	public int score;
	public long startTime;
	public long remainSeconds;
	public long targetId;
	public int targetType;
	public int startX;
	public int startY;
	public int endX;
	public int endY;
	public long remainingTime;
	public long totalTime;
}
