package com.belleria.war2victory.game.status;

/**
 * An item to recycle: its unique id, how many, and the flag text sent with it.
 */
public class RecycleParam {
	public final long uid;
	public final int count;
	public final String flag;

	public RecycleParam(long uid, int count, String flag) {
		this.uid = uid;
		this.count = count;
		this.flag = flag;
	}
}
