package com.belleria.war2victory.data.net.model;

/**
 * A marching army handed to the recall and expedition dialogs: the target, its start and end
 * tiles, and its remaining and total time.
 */
public class ArmyCallbackParams {
    public long targetId;
    public int targetType;
    public int startX;
    public int startY;
    public int endX;
    public int endY;
    public long remainingTime;
    public long totalTime;
}
