/*
 * Tracks the frame count of the map_ready animation across draws.
 */
package com.belleria.war2victory.game.battle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.belleria.war2victory.data.FrameAnimManager;

public class MapReadyTracker
{

	private int readyCount;

	public void reset()
	{
		readyCount = 0;
	}

	/**
	 * Returns true while the count from drawAnim keeps pace or grows. When it drops below the
	 * stored count, the count resets to 0 and false is returned.
	 */
	public boolean checkReady(Context context, Canvas canvas, Paint paint, int x, int y)
	{
		boolean resetAnim = false;
		int newCount = FrameAnimManager.getInstance().drawAnim(context, canvas, paint, x, y, "map_ready", "1", readyCount);
		if (newCount < readyCount)
		{
			reset();
			resetAnim = false;
		} else
		{
			resetAnim = true;
			readyCount = newCount;
		}
		return resetAnim;
	}
}
