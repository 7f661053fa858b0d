package com.belleria.war2victory.game.battle;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.belleria.war2victory.data.net.model.RankEntry;
import com.belleria.war2victory.render.UiDrawUtil;

/**
 * The time of one march: how long it has been under way and when it arrives. As MarchLine,
 * MarchFormation and ExpeditionInfoWindow read them, startTime is the whole march and endTime the
 * time left, both in seconds. tick adds a second; draw shows the time left under the moving troops.
 */
public class MarchEffect {

	private final MarchFormation formation;
	private final long duration;
	private long elapsed;
	private final Paint paint = new Paint();

	public MarchEffect(RankEntry march, MarchLine line, MarchFormation formation) {
		this.formation = formation;
		this.duration = march.startTime * 1000L;
		this.elapsed = (march.startTime - march.endTime) * 1000L;
		paint.setAntiAlias(true);
		paint.setColor(Color.WHITE);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(UiDrawUtil.getTextSize() * 0.6f);
	}

	public void tick() {
		elapsed += 1000L;
	}

	public long getElapsed() {
		return elapsed;
	}

	public long getRemainingMillis() {
		return duration - elapsed;
	}

	/**
	 * A march whose rank builds no formation (ranks other than 0 and 3) has nothing to move or
	 * draw, so it counts as finished.
	 */
	public boolean isFinished() {
		return formation == null || elapsed >= duration;
	}

	/**
	 * Nothing to move: the formation advances itself and the time moves on with tick.
	 */
	public void update(int scrollX, int scrollY) {
	}

	public void draw(Canvas canvas, int scrollX, int scrollY) {
		if (isFinished()) {
			return;
		}
		int seconds = (int) ((duration - elapsed) / 1000L);
		canvas.drawText(UiDrawUtil.formatCountdown(seconds).toString(), formation.getX() + scrollX,
				formation.getY() + scrollY + paint.getTextSize(), paint);
	}
}
