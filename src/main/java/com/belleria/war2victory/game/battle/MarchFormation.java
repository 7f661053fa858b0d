/*
 * Draws one marching unit on the map: a colored base with unit icons above it, moving in a
 * straight line toward an end point at a speed derived from the march timing. The constructor
 * places the unit at the share of the route already covered and computes a per-millisecond
 * velocity. loadFrames then picks the images from info.cost, info.power and the owning MarchLine's
 * direction, so that direction must already be set. advance moves the unit and steps the
 * animation, draw paints it at the current scroll and runs the attack effect, and setAttacking
 * switches that effect on and off.
 */
package com.belleria.war2victory.game.battle;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.ImageLoader;
import com.belleria.war2victory.data.ImageType;
import com.belleria.war2victory.data.net.model.RankEntry;
import com.belleria.war2victory.game.ui.dialog.ExpeditionInfoWindow;
import com.belleria.war2victory.render.ScreenSize;
import com.belleria.war2victory.render.SoundManager;

/**
 * 出征队列 表现形式
 */
public class MarchFormation {
	/**
	 * Changed only through setAttacking; while true, draw runs the effect each frame and feeds its
	 * result back into setAttacking.
	 */
	private boolean attacking = false;
	private Bitmap bitmap;
	/**
	 * Counts from 0 up to twice the column count minus one; draw shows column frameIndex >> 1, so
	 * each image stays for two advance calls.
	 */
	private int frameIndex;
	private MarchLine march;
	// 位置
	private float x,y;
	/**
	 * There is one row per unit of info.power, or a single row when power is -1, and the column
	 * count depends on info.cost; draw lays the rows out as a formation.
	 */
	public Bitmap[][] frames;
	// 部队图标前缀
	public String[] iconNames = { "soldier_", "soldier_", "truck_", "plane_",
			"jeep_", "soldier_", "soldier_line_icon_x" };
	// 速度
	private float velY;
	private float velX;
	private float distance;
	public float speed;
	private RankEntry info;
	// 攻击显示
	private MapReadyTracker effect;
	private float dirX;
	private float dirY;
	private float travelled;
	private long stepCount;
	// 底线
	public String[] bottomLineNames = { "soldier_line_bottom_red",
			"soldier_line_bottom_red", "soldier_line_bottom_yellow",
			"soldier_line_bottom_blue", "soldier_line_bottom_yellow",
			"soldier_line_bottom_red", "soldier_line_bottom_white" };

	private AssetManager assets;

	/**
	 * With info.startTime + 1 = 11, info.endTime + 1 = 5 and a distance of 100, travelled = (11 -
	 * 5) * 100 / 11 ≈ 54.5, so the unit starts 54.5 along the route and speed = 45.5 / 5000 ≈
	 * 0.0091 per millisecond.
	 */
	public MarchFormation(MarchLine march, RankEntry info, float sX, float sY,
			float eX, float eY,int scrollX,int scrollY) {
		this.march = march;
		this.info = info;
		stepCount = info.startTime + 1L;
		
		x = sX - scrollX;
		y = sY - scrollY;
		// 总距离
		distance = (float) Math.hypot(eX - sX, eY - sY);

		// 方向向量
		dirX = (eX - sX) / distance;
		dirY = (eY - sY) / distance;
		// 已经移动的距离
		travelled = ((stepCount - (info.endTime + 1L)) * distance) / stepCount;

		// Subtracting the scroll here and adding the current scroll in draw keeps the unit fixed
		// to the map while the view scrolls.
		x = (sX - scrollX) + travelled * (eX - sX) / distance;
		y = (sY - scrollY) + travelled * (eY - sY) / distance;

		// 算出速度
		speed = (distance - travelled) / ((info.endTime + 1L) * 1000L);

		velX = speed * dirX;
		velY = speed * dirY;

		// 资源加载
		assets = GameActivity.instance.getAssets();

		loadFrames();

	}

	/**
	 * A power of -1 selects the white base and the single icon at index 6; otherwise info.cost
	 * indexes both seven-entry name arrays, so it must lie between 0 and 6.
	 */
	public void loadFrames() {

		if (info.power == -1) {
			bitmap = ImageLoader
					.loadImage(bottomLineNames[6], ImageType.map);

			frames = new Bitmap[1][1];
			frames[0][0] = ImageLoader.loadImage(iconNames[6], ImageType.map);
		} else {

			bitmap = ImageLoader.loadImage(bottomLineNames[info.cost],
					ImageType.map);

			int column = 1;
			switch (info.cost) {
			case 0:
			case 1:
			case 5:
				column = 8;
				break;

			case 2:
			case 4:
				column = 2;
				break;

			case 3:
				column = 16;
				break;

			}

			// Every row loads the same images; rows differ only in where draw places them.
			frames = new Bitmap[info.power][column];

			for (int j = 0; j < frames.length; j++) {
				for (int i = 0; i < column; i++) {
					if (info.cost != 3) {
						frames[j][i] = ImageLoader.loadImage(
								iconNames[info.cost] + march.getDirection()+ "_" + i,
								ImageType.map);
					} else {
						// Cost 3 uses three images per direction: the 16 columns hold _0, _1, _0
						// and _2 for four columns each, so each image lasts eight advance calls.
						if (i < 4) {
							frames[j][i] = ImageLoader.loadImage(
									iconNames[info.cost] + march.getDirection()
											+ "_0", ImageType.map);
						} else if (i >= 4 && i < 8) {
							frames[j][i] = ImageLoader.loadImage(
									iconNames[info.cost] + march.getDirection()
											+ "_1", ImageType.map);
						} else if (i >= 8 && i < 12) {
							frames[j][i] = ImageLoader.loadImage(
									iconNames[info.cost] + march.getDirection()
											+ "_0", ImageType.map);
						} else if (i >= 12 && i < 16) {
							frames[j][i] = ImageLoader.loadImage(
									iconNames[info.cost] + march.getDirection()
											+ "_2", ImageType.map);
						}
					}
				}
			}
		}
	}

	/**
	 * Nothing is drawn while the scrolled point lies more than one base image beyond the left or
	 * top edge, or beyond the right or bottom edge.
	 */
	public void draw(Canvas canvas, Paint paint, int scrollX, int scrollY) {

		// 判断是否在屏幕内
		if (x + scrollX >= -bitmap.getWidth() && x + scrollX <= ScreenSize.width
				&& y + scrollY >= -bitmap.getHeight() && y + scrollY <= ScreenSize.height) {
			// 绘制底盘
			canvas.drawBitmap(bitmap, x + scrollX - (bitmap.getWidth() >> 1), 
					y + scrollY - (bitmap.getHeight() >> 1), paint);
			
			// 绘制队列
			float miny = 2147483647, y0;
			if (frames.length == 1) {
				if (info.power == -1) {
					y0 = y + scrollY - frames[0][0].getHeight();

					canvas.drawBitmap(frames[0][0], 
							x + scrollX - (frames[0][0].getWidth() >> 1), 
							y0, paint);
				} else {
					y0 = y + scrollY - frames[0][frameIndex >> 1].getHeight();
					canvas.drawBitmap(frames[0][frameIndex >> 1], 
							x + scrollX - (frames[0][frameIndex >> 1].getWidth() >> 1),
							y0, paint);
				}

				if (y0 < 2147483647) {
					miny = y0;
				}
			} else {
				for (int j = 0; j < frames.length; j++) {
					// Row 4 is drawn centered on the point, two thirds of an icon above it,
					// instead of in the grid.
					if (j == 4) {
						// 绘制单独的象征
						y0 = y + scrollY - frames[0][frameIndex >> 1].getHeight() * 2 / 3;
						canvas.drawBitmap(frames[0][frameIndex >> 1], 
								x + scrollX - (frames[0][frameIndex >> 1].getWidth() >> 1), 
								y0, paint);
					} else {
						
						// Odd rows drop half an icon and shift left by half an icon; with icon
						// width 20, rows 0 and 1 start at x - 20, rows 2 and 3 at x, and row 5 at
						// x + 20.
						y0 = y + scrollY - frames[j][frameIndex >> 1].getHeight()
								+ (frames[j][frameIndex >> 1].getHeight() >> 1) * (j % 2);
						
						canvas.drawBitmap(frames[j][frameIndex >> 1], 
								x + scrollX - (frames[j][frameIndex >> 1].getWidth() >> 1) * (j % 2)
								+ (frames[j][frameIndex >> 1].getWidth() >> 1) * (j) 
								- frames[j][frameIndex >> 1].getWidth(),
								y0, paint);
					}
					
					// miny keeps the topmost icon edge, so the attack effect is drawn above the
					// whole formation.
					if (y0 < miny) miny = y0;
				}
			}

			// The result of checkReady becomes the new attacking value; when it is false,
			// setAttacking turns the effect off.
			if (attacking) {
				// 绘制攻击效果
				setAttacking(effect.checkReady(GameActivity.instance, canvas,
						paint, (int) (x + scrollX), (int) miny));
			}
		}

	}

	/**
	 * Acts only on a change of state: the first change creates the effect and later ones reset it.
	 * The attack sound plays on every change, both on and off.
	 */
	public void setAttacking(boolean attacking) {
		if (this.attacking != attacking) {
			if (effect == null) {
				effect = new MapReadyTracker();
			} else {
				effect.reset();
			}

			SoundManager.getInstance().playSound(R.raw.battle_attack);

			this.attacking = attacking;
		}
	}

	/**
	 * 判断点击位置是否落在部队底盘范围内
	 */
	public boolean hitTest(int mX, int mY, int scrollX, int scrollY, float factor) {
		// The box runs from half a base width left of the point to a full width right of it, and
		// from two base heights above it to half a height below, all scaled by factor. With width
		// 40, height 20, x = y = 100, zero scroll and factor 1, it covers x 80 to 140 and y 60 to
		// 110.
		return mX >= ((x - (bitmap.getWidth() >> 1) + scrollX) * factor)
				&& mX <= ((x + bitmap.getWidth() + scrollX) * factor)
				&& mY >= (y - (bitmap.getHeight() << 1) + scrollY) * factor
				&& mY <= ((y + (bitmap.getHeight() >> 1) + scrollY) * factor);
	}

	/**
	 * 推进一帧：切换动画帧并移动位置
	 */
	public void advance() {
		frameIndex++;

		// Wraps at twice the column count of row 0, matching the frameIndex >> 1 lookup in draw.
		if (frameIndex >= frames[0].length * 2) {
			frameIndex = 0;
		}

		// The speed factor (the milliseconds this step stands for) applies to this step only and
		// is divided back out, so velX and velY keep the base speed.
		velX *= (float) GameActivity.instance.worldData.getMapManager()
				.getSpeedFactor();
		velY *= (float) GameActivity.instance.worldData.getMapManager()
				.getSpeedFactor();

		x += velX;
		y += velY;

		velX /= (float) GameActivity.instance.worldData.getMapManager()
				.getSpeedFactor();
		velY /= (float) GameActivity.instance.worldData.getMapManager()
				.getSpeedFactor();
	}
	
	public float getX() {
		return x;
	}
	
	public float getY() {
		return y;
	}
	
	/**
	 * 出征弹出窗口
	 */
	public void openDetail() {
		GameActivity.instance.getWorldData().getMapManager()
				.setTouchPoint(this.x, this.y);

		// The window is stored in MapView.lookupCache under info.id before it is shown.
		ExpeditionInfoWindow dialog = new ExpeditionInfoWindow(info, march, this);
		// 保存弹出窗口
		MapView.lookupCache.put(info.id, dialog);
		// 显示点击出征部队的信息
		GameActivity.instance.windowManager.showWindow(dialog);

	}
	
	public boolean isAttacking() {
		return attacking;
	}
}
