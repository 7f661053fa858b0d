/*
 * Plays a looping building animation chosen by the building's state type and draws it onto a
 * canvas. The constructor picks the frame set and draw offsets once. A caller ticks advance() and
 * calls draw() each frame, and frameAt maps the tick counter onto a 50-step cycle that also
 * rewinds that counter. Type 7 draws one still image twice instead of animating.
 */
package com.belleria.war2victory.game.battle;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.belleria.war2victory.data.ImageLoader;
import com.belleria.war2victory.data.ImageType;
import com.belleria.war2victory.render.UiDrawUtil;

import java.util.Random;

public class BuildingAnimation
{

	private Building building;

	private Bitmap[] frames;

	private int frame = 0;

	private boolean paused = false;

	public int delay = 0;

	private int offsetX;

	private int offsetY;

	private int headOffsetX;

	private int headOffsetY;

	private int tailOffsetX;

	private int tailOffsetY;

	public BuildingAnimation(Building building)
	{
		this.building = building;
		Random rand = new Random();
		// A random start delay of 0 to 39 ticks keeps neighbouring buildings from animating in
		// step.
		delay = rand.nextInt(40);
		frames = new Bitmap[6];
		if (building.state.type == 1)
		{
			frames[0] = ImageLoader.loadImage("s_building_anim1", ImageType.anim);
			frames[1] = ImageLoader.loadImage("s_building_anim2", ImageType.anim);
			frames[2] = ImageLoader.loadImage("s_building_anim3", ImageType.anim);
			frames[3] = ImageLoader.loadImage("s_building_anim4", ImageType.anim);
			frames[4] = ImageLoader.loadImage("s_building_anim5", ImageType.anim);
			frames[5] = ImageLoader.loadImage("s_building_anim6", ImageType.anim);
			offsetX = UiDrawUtil.getLeftOffset(1);
			offsetY = UiDrawUtil.getTopOffset(1);
		} else if (building.state.type == 7)
		{
			frames[0] = ImageLoader.loadImage("c_building_anim", ImageType.anim);
			// Type 7 loads only frames[0] and uses these head and tail offsets instead of offsetX
			// and offsetY.
			headOffsetX = UiDrawUtil.getLeftOffset(2);
			headOffsetY = UiDrawUtil.getTopOffset(2);
			tailOffsetX = UiDrawUtil.getLeftOffset(3);
			tailOffsetY = UiDrawUtil.getTopOffset(3);
		} else
		{
			frames[0] = ImageLoader.loadImage("building_anim1", ImageType.anim);
			frames[1] = ImageLoader.loadImage("building_anim2", ImageType.anim);
			frames[2] = ImageLoader.loadImage("building_anim3", ImageType.anim);
			frames[3] = ImageLoader.loadImage("building_anim4", ImageType.anim);
			frames[4] = ImageLoader.loadImage("building_anim5", ImageType.anim);
			frames[5] = ImageLoader.loadImage("building_anim6", ImageType.anim);
			offsetX = UiDrawUtil.getLeftOffset(0);
			offsetY = UiDrawUtil.getTopOffset(0);
		}
	}

	/**
	 * Steps 0–5 play frames 0 to 5, steps 6–8 hold frame 5, and steps 9–14 play back (9 gives
	 * frame 5, 14 gives frame 0). Steps 15–49 hold frame 0, and step 50 resets the tick counter
	 * and returns frame 0.
	 */
	private Bitmap frameAt(int n)
	{
		if (n < 6)
			return frames[n];
		if (n < 9)
			return frames[5];
		if (n < 15)
			return frames[5 - (n - 9)];
		if (n < 50)
			return frames[0];
		frame = 0;
		return frameAt(frame);
	}

	public void advance()
	{
		if (delay > 0)
		{
			--delay;
		} else
		{
			frame++;
		}
	}

	public void draw(Canvas canvas, int x, int y)
	{
		if (!paused)
		{
			if (building.state.type != 7)
			{
				x -= offsetX;
				y -= offsetY;
				// The tick counter is divided by 3, so each step lasts three ticks and a full
				// cycle lasts 150 ticks.
				canvas.drawBitmap(frameAt(frame / 3), x, y, null);
			} else
			{
				canvas.drawBitmap(frameAt(0), x - headOffsetX, y - headOffsetY, null);
				canvas.drawBitmap(frameAt(0), x - tailOffsetX, y - tailOffsetY, null);
			}
		}
	}
}
