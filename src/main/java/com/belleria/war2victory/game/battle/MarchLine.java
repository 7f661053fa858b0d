/*
 * Builds and draws one march route from a server RankEntry: a scrolling tiled line between the
 * clipped endpoints, a MarchFormation moving along it, and a MarchEffect. The constructor orders
 * the endpoints by info.rank. For cost 5 it may aim the line at the moving position of another
 * entry found in the list of the protocol fetched from CommandManager. setDirection must run
 * before setupLine and before the formation is built, because clipToBounds and the formation's
 * image names read the direction field. update advances the formation and the effect until the
 * effect finishes, and draw paints line, formation and effect in that order.
 */
package com.belleria.war2victory.game.battle;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.ImageLoader;
import com.belleria.war2victory.data.ImageType;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.model.RankingProtocol;
import com.belleria.war2victory.data.net.model.RankEntry;
import com.belleria.war2victory.render.BitmapUtils;
import com.belleria.war2victory.render.ScreenSize;

import java.io.IOException;
import java.io.InputStream;

/**
 * 出征线路
 */
public class MarchLine {
	/**
	 * Fetched for each instance at construction; containsData and findData scan its list.
	 */
	private RankingProtocol mapList = (RankingProtocol) CommandManager.getInstance()
			.getCommand(15015);
	
	
	public long marchId;
	/**
	 * Holds info.startTime + 1, while mapRows holds info.endTime + 1; only interpolate reads them.
	 */
	private long mapCols;
	private long mapRows;
	
	// 伏击标记
	private Bitmap ambushBitmap;
	private float ambushX;
	private float ambushY;
	
	
	// 线条滚动偏移
	public int scrollOffset;

	private Bitmap lineBitmap;
	private AssetManager assets;

	/**
	 * The tile count is length / 90, rounded; segmentScale stretches the tile spacing so that this
	 * many tiles span the line.
	 */
	private int segmentCount;

	// 方向
	private int direction;
	private float segmentLength;
	// 线段长度
	private float length;
	private float segmentScale;

	// 线条 夹角
	private float angle;

	/**
	 * These are the clipped endpoints with the construction-time scroll subtracted; drawLine adds
	 * the current scroll back.
	 */
	private float startX, startY;
	private float endX, endY;

	// 出征详情
	public RankEntry info;

	// 出征部队展示
	public MarchFormation formation;
	
	// 出征动画
	public MarchEffect effect;

	// 是否显示
	public boolean visible = true;

	/**
	 * 根据服务器数据构造线条及动画
	 */
	public MarchLine(RankEntry march, float sx, float sy, float ex, float ey, int scrollX,int scrollY) {
		info = march;
		marchId = march.id;
		assets = GameActivity.instance.getAssets();

		mapCols = march.startTime + 1L;
		mapRows = march.endTime + 1L;

		// Rank 0 runs from (sx, sy) to (ex, ey) and rank 3 runs the other way. For any other rank
		// no line is set up and formation is still null when MarchEffect is built.
		if (march.rank == 0) {
			// 出征
			if (march.cost == 5 && containsData()) {
				float gsx, gsy, gex, gey, x1, y1, x2, y2;
				RankEntry tresureTree = findData();
				gsx = tresureTree.typeId;
				gsy = tresureTree.level;
				gex = tresureTree.count;
				gey = tresureTree.score;

				x1 = interpolate(gsx, gex, tresureTree.startTime + 1L, tresureTree.endTime + 1L);
				y1 = interpolate(gsy, gey, tresureTree.startTime + 1L, tresureTree.endTime + 1L);

				// offsetX gives (x1 - y1) * 107 and offsetY gives (x1 + y1) * 54, using integer
				// halves of 214 and 108. With x1 = 3 and y1 = 1, the end is (214 + scrollX + 107,
				// 216 + scrollY + 54).
				x2 = offsetX(y1, x1, 214, 108) + scrollX + 107;
				y2 = offsetY(y1, x1, 214, 108) + scrollY + 54;
				// This must come before setupLine and the formation: clipToBounds switches on
				// direction, and MarchFormation.loadFrames reads getDirection.
				setDirection(sx, sy, x2, y2);
				setupLine(sx, sy, x2, y2, scrollX, scrollY);

				formation = new MarchFormation(this, march, sx, sy, x2, y2,scrollX,scrollY);
			} else {
				setDirection(sx, sy, ex, ey);
				setupLine(sx, sy, ex, ey, scrollX, scrollY);
				formation = new MarchFormation(this, march, sx, sy, ex, ey,scrollX,scrollY);
			}
		} else if (march.rank == 3) {
			// 返回
			setDirection(ex, ey, sx, sy);
			setupLine(ex, ey, sx, sy, scrollX, scrollY);
			formation = new MarchFormation(this, march, ex, ey, sx, sy,scrollX,scrollY);
		}
		effect = new MarchEffect(march, this, formation);
	}

	private final float offsetX(float cx, float px, int w, int h) {
		return (px - cx) * (w / 2);
	}

	private final float offsetY(float cy, float py, int w, int h) {
		return (py + cy) * (h / 2);
	}

	/**
	 * With a = mapCols + times - mapRows, this returns ((a*x1 + (count - a)*x2) / count * (a -
	 * mapCols) + mapCols*x2) / a, which mixes this march's times with the other entry's. For
	 * mapCols 10, mapRows 4, count 20, times 8, x1 0 and x2 14: a = 14, and the result is (84 / 20
	 * * 4 + 140) / 14 = 11.2.
	 */
	private float interpolate(float x1, float x2, long count, long times) {
		return (((mapCols + times - mapRows) * x1 + (count - (mapCols + times - mapRows))
				* x2 )/ count * (mapCols + times - mapRows - mapCols) + mapCols * x2) / (mapCols + times - mapRows);
	}

	/**
	 * On IOException the stack trace is printed and null is returned, which makes drawLine skip
	 * the line; the stream is closed in every case.
	 */
	private Bitmap loadImage(String key) {
		Bitmap bitmap = null;
		InputStream in = null;
		try {
			in = assets.open("image/map/" + key + ".png");
			bitmap = BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return bitmap;
	}

	// 直线与屏幕边缘(0 上, 1 下, 2 左, 3 右)的交点，不在边上时返回 null
	private Point edgeIntersection(float sx, float sy, float ex, float ey, int direction) {
		float k = 0, j = 0;
		if (ey != sy) {
			if (ex != sx) {
				k = (ey - sy) / (ex - sx);
				j = sy - k * sx;
			} else {
				if (direction > 1)
					return null;
			}
		} else {
			if (direction < 2)
				return null;
			// 水平线，截距即为 y
			j = ey;
		}

		switch (direction) {
		case 0:
			float x0 = -j / k;
			// 垂直线直接取 x
			if (ex == sx)
				x0 = ex;
			if (x0 >= 0 && x0 <= ScreenSize.width)
				return new Point((int) (x0), 0);
			return null;
		case 1:
			float x1 = (ScreenSize.height - j) / k;
			if (ex == sx)
				x1 = ex;
			if (x1 >= 0 && x1 <= ScreenSize.width)
				return new Point((int) (x1), ScreenSize.height);
			return null;
		case 2:
			float y2 = j;
			if (y2 >= 0 && y2 <= ScreenSize.height)
				return new Point(0, (int) (y2));
			return null;
		case 3:
			float y3 = k * ScreenSize.width + j;
			if (y3 >= 0 && y3 <= ScreenSize.height)
				return new Point(ScreenSize.width, (int) (y3));
			return null;
		default:
			return null;
		}
	}

	private void setupLine(float sx, float sy, float ex, float ey, int scrollX, int scrollY) {
		clipToBounds(sx, sy, ex, ey, scrollX, scrollY);
		length = (float) Math.hypot(endX - startX, endY - startY);

		startX -= scrollX;
		startY -= scrollY;
		endX -= scrollX;
		endY -= scrollY;
		// The length is measured on the clipped points; 300 gives segmentLength 3.33, 3 tiles and
		// a scale of 1.11.
		segmentLength = length / 90;
		segmentCount = Math.round(segmentLength);

		segmentScale = segmentLength / Math.round(segmentLength);

		// The line colors follow info.cost in the same way as MarchFormation's base images; cost 5
		// also centers the ambush marker on the unclipped end point.
		String type = "soldier_line_white";
		if (info.power == -1) {
			type = "soldier_line_white";
		} else {
			switch (info.cost) {
			case 0:
			case 1:
				type = "soldier_line_red";
				break;
			case 2:
			case 4:
				type = "soldier_line_yellow";
				break;
			case 3:
				type = "soldier_line_blue";
				break;
			case 5:
				type = "soldier_line_red";

				ambushBitmap = ImageLoader.loadImage("ambush", ImageType.map);

				ambushX = ex - scrollX - (ambushBitmap.getWidth() >> 1);
				ambushY = ey - scrollY - (ambushBitmap.getHeight() >> 1);
				break;
			default:
				break;
			}
		}

		lineBitmap = loadImage(type);
	}

	/**
	 * 裁剪线条
	 */
	private void clipToBounds(float sx, float sy, float ex, float ey, int scrollX, int scrollY) {
		// 裁剪处理
		Point p0, p1, p2, p3;
		// 上
		p0 = edgeIntersection(sx, sy, ex, ey, 0);
		// 下
		p1 = edgeIntersection(sx, sy, ex, ey, 1);
		// 左
		p2 = edgeIntersection(sx, sy, ex, ey, 2);
		// 右
		p3 = edgeIntersection(sx, sy, ex, ey, 3);

		// The branches are tried in order. Each sets only the fields it assigns, so an endpoint
		// whose edge point is null keeps its earlier value.
		if (sx >= 0 && sx <= ScreenSize.width && sy >= 0 && sy <= ScreenSize.height && ex >= 0
				&& ex <= ScreenSize.width && ey >= 0 && ey <= ScreenSize.height) {
			// 都在屏幕内 不需要裁剪
			startX = sx;
			startY = sy;
			endX = ex;
			endY = ey;

		} else if (sx > 0 && sx < ScreenSize.width && sy > 0 && sy < ScreenSize.height
				&& (ex < 0 || ex > ScreenSize.width || ey < 0 || ey > ScreenSize.height)) {
			// 起点在屏幕内
			startX = sx;
			startY = sy;
			// The end moves to the edge the line heads for: 1 right, 3 top, 5 left, 7 bottom.
			// Directions 2, 4, 6 and 8 try top, top, left and bottom first, then fall back to
			// right, left, bottom and right.
			switch (direction) {
			case 1:
				if (null != p3) {
					endX = p3.x;
					endY = p3.y;
				}

				break;
			case 2:
				if (null != p0) {
					endX = p0.x;
					endY = p0.y;
				} else {
					if (null != p3) {
						endX = p3.x;
						endY = p3.y;
					}
				}

				break;
			case 3:
				if (null != p0) {
					endX = p0.x;
					endY = p0.y;
				}
				break;
			case 4:
				if (null != p0) {
					endX = p0.x;
					endY = p0.y;
				} else {
					if (null != p2) {
						endX = p2.x;
						endY = p2.y;
					}
				}
				break;
			case 5:
				if (null != p2) {
					endX = p2.x;
					endY = p2.y;
				}
				break;
			case 6:
				if (null != p2) {
					endX = p2.x;
					endY = p2.y;
				} else {
					if (null != p1) {
						endX = p1.x;
						endY = p1.y;
					}
				}
				break;
			case 7:
				if (null != p1) {
					endX = p1.x;
					endY = p1.y;
				}
				break;
			case 8:
				if (null != p1) {
					endX = p1.x;
					endY = p1.y;
				} else {
					if (null != p3) {
						endX = p3.x;
						endY = p3.y;
					}
				}
				break;
			default:
				break;
			}
		} else if (ex > 0 && ex < ScreenSize.width && ey > 0 && ey < ScreenSize.height
				&& (sx < 0 || sx > ScreenSize.width || sy < 0 || sy > ScreenSize.height)) {
			// 终点在屏幕内
			endX = ex;
			endY = ey;
			// The start moves to the edge the line enters from: 1 left, 3 bottom, 5 right, 7 top.
			// Directions 2, 4, 6 and 8 try left, bottom, right and left first, then bottom, right,
			// top and top.
			switch (direction) {
			case 1:
				if (null != p2) {
					startX = p2.x;
					startY = p2.y;
				}
				break;
			case 2:
				if (null != p2) {
					startX = p2.x;
					startY = p2.y;
				} else {
					if (null != p1) {
						startX = p1.x;
						startY = p1.y;
					}
				}
				break;
			case 3:
				if (null != p1) {
					startX = p1.x;
					startY = p1.y;
				}
				break;
			case 4:
				if (null != p1) {
					startX = p1.x;
					startY = p1.y;
				} else {
					if (null != p3) {
						startX = p3.x;
						startY = p3.y;
					}
				}
				break;
			case 5:
				if (null != p3) {
					startX = p3.x;
					startY = p3.y;
				}
				break;
			case 6:
				if (null != p3) {
					startX = p3.x;
					startY = p3.y;
				} else {
					if (null != p0) {
						startX = p0.x;
						startY = p0.y;
					}
				}
				break;
			case 7:
				if (null != p0) {
					startX = p0.x;
					startY = p0.y;
				}
				break;
			case 8:
				if (null != p2) {
					startX = p2.x;
					startY = p2.y;
				} else {
					if (null != p0) {
						startX = p0.x;
						startY = p0.y;
					}
				}

				break;
			default:
				break;
			}
		} else if (sx > 0 || ex > 0) {
			// 两点都在屏幕外

			if (sx >= ScreenSize.width && ex >= ScreenSize.width || sy <= 0 && ey <= 0
					|| sy >= ScreenSize.height && ey >= ScreenSize.height) {
				// 同一边
				startX = sx;
				// When both points are past the same right, top or bottom edge, the raw points are
				// kept and the method returns.
				startY = sy;
				endX = ex;
				endY = ey;
				return;
			}
			// 非同一边
			if (null != p0 && null != p1 && null == p2 && null == p3) {
				// 上 下
				if (direction < 5) {
					// A line that crosses the screen takes its two edge points, ordered by
					// direction; a pair whose direction is not listed leaves the fields unchanged.
					startX = p1.x;
					startY = p1.y;
					endX = p0.x;
					endY = p0.y;

				} else if (direction > 5) {
					startX = p0.x;
					startY = p0.y;
					endX = p1.x;
					endY = p1.y;
				}
			} else if (null != p0 && null == p1 && null != p2 && null == p3) {
				// 上 左
				if (direction == 2) {
					startX = p2.x;
					startY = p2.y;
					endX = p0.x;
					endY = p0.y;
				} else if (direction == 6) {
					startX = p0.x;
					startY = p0.y;
					endX = p2.x;
					endY = p2.y;
				}
			} else if (null != p0 && null == p1 && null == p2 && null != p3) {
				// 上 右
				if (direction == 4) {
					startX = p3.x;
					startY = p3.y;
					endX = p0.x;
					endY = p0.y;
				} else if (direction == 8) {
					startX = p0.x;
					startY = p0.y;
					endX = p3.x;
					endY = p3.y;
				}
			} else if (null != p1 && null == p0 && null != p2 && null == p3) {
				// 下 左
				if (direction == 4) {
					startX = p1.x;
					startY = p1.y;
					endX = p2.x;
					endY = p2.y;
				} else if (direction == 8) {
					startX = p2.x;
					startY = p2.y;
					endX = p1.x;
					endY = p1.y;
				}
			} else if (null != p1 && null != p3 && null == p0 && null == p2) {
				// 下 右
				if (direction == 2) {
					startX = p1.x;
					startY = p1.y;
					endX = p3.x;
					endY = p3.y;
				} else if (direction == 6) {
					startX = p3.x;
					startY = p3.y;
					endX = p1.x;
					endY = p1.y;
				}
			} else if (null != p2 && null != p3 && null == p0 && null == p1) {
				// 左 右
				if (direction == 1 || direction == 2 || direction == 8) {
					startX = p2.x;
					startY = p2.y;
					endX = p3.x;
					endY = p3.y;
				} else if (direction >= 4 && direction <= 6) {
					startX = p3.x;
					startY = p3.y;
					endX = p2.x;
					endY = p2.y;
				}
			}

		} else if (sx <= 0 && ex <= 0 || sx >= ScreenSize.width && ex >= ScreenSize.width
				|| sy <= 0 && ey <= 0 || sy >= ScreenSize.height && ey >= ScreenSize.height) {
			// 全在屏幕外 同一边
			startX = sx;
			// This branch is reached only when sx and ex are both at most 0, so its first clause
			// always holds and the raw points are kept.
			startY = sy;
			endX = ex;
			endY = ey;
		}
	}

	/**
	 * Returns true exactly when findData would return an entry, using the same linear scan for an
	 * id equal to info.expireTime.
	 */
	private boolean containsData() {
		boolean contain = false;
		for (int i = 0; i < mapList.list.size(); i++) {
			RankEntry temp = mapList.list.get(i);
			if (temp.id == info.expireTime) {
				contain = true;
				break;
			}
		}

		return contain;
	}

	private RankEntry findData() {
		RankEntry target = null;
		for (int i = 0; i < mapList.list.size(); i++) {
			RankEntry temp = mapList.list.get(i);
			if (temp.id == info.expireTime) {
				target = temp;
				break;
			}
		}

		return target;
	}

	public int getDirection() {
		return direction;
	}

	/**
	 * 根据坐标判断方向及线条角度
	 */
	public void setDirection(float startX, float startY, float endX, float endY) {
		// The codes run counter-clockwise with y growing downward: 1 right, 2 up-right, 3 up, 4
		// up-left, 5 left, 6 down-left, 7 down, 8 down-right.
		int direction = 0; // 0，表示起点与终点重合
		angle = (float) (Math.acos(((endX - startX) / Math.hypot(endX - startX, endY - startY)))
				* 180 / Math.PI);

		if (startX == endX) {
			// 横坐标相同
			if (startY < endY) {
				direction = 7;
			} else if (endY < startY) {
				direction = 3;
			}
		} else if (startY == endY) {
			// 纵坐标相同
			if (startX < endX) {
				direction = 1;
			} else if (endX < startX) {
				direction = 5;
			}
		} else if (startY < endY) {
			if (startX < endX) {
				direction = 8;
			} else if (endX < startX) {
				direction = 6;
			}
		} else if (startY > endY) {
			if (startX < endX) {
				direction = 2;
			} else if (endX < startX) {
				direction = 4;
			}
		}
		// acos gives an unsigned 0 to 180 degrees; codes 1 to 4 point toward smaller y, so the
		// angle is negated, and an up-right 45 degrees becomes -45 for canvas.rotate.
		if (direction < 5) {
			angle = -angle;
		}
		this.direction = direction;
	}

	/**
	 * 更新动画
	 */
	public void update(int scrollX, int scrollY) {
		// Formation movement and the effect stop together once the effect reports that it is
		// finished.
		if (!effect.isFinished()) {
			formation.advance();
			effect.update(scrollX, scrollY);
		}
	}

	/**
	 * 绘制线条
	 */
	public void drawLine(Canvas canvas, Paint paint, int scrollX, int scrollY) {
		if (null == lineBitmap) {
			return;
		}

		// The canvas is rotated about the start so that the strip can be tiled along x and clipped
		// to its length; restore keeps this rotation and clip away from the formation and effect
		// drawn next.
		canvas.save();
		// 旋转画布作图
		canvas.rotate(angle, startX + scrollX, startY + scrollY);
		int lineWidth = lineBitmap.getWidth();
		int lineHeight = lineBitmap.getHeight();

		// 裁剪区域
		float clipLeft = startX + scrollX;
		float clipTop = startY + scrollY - (lineHeight >> 1);
		float clipRight = clipLeft + (float) segmentCount * lineWidth * segmentScale;
		float clipBottom = clipTop + lineHeight;
		canvas.clipRect(clipLeft, clipTop, clipRight, clipBottom);

		// The offset grows by 2 per draw and wraps at one tile spacing; the float remainder is
		// cast back to int, so a spacing of 100 cycles through 0 to 98 every 50 draws.
		scrollOffset += 2;
		// 滚动偏移不超过一段图片的宽度
		scrollOffset %= lineWidth * segmentScale;

		// Starting one tile early fills the gap the offset opens at the start; tiles are placed at
		// the scaled spacing but drawn at the bitmap's own width.
		for (int i = -1; i < segmentCount + 1; i++) {
			// 平铺背景图片
			canvas.drawBitmap(lineBitmap, clipLeft + scrollOffset + i * (lineWidth * segmentScale),
					clipTop, paint);
		}
		canvas.restore();

		if (info.cost == 5 && info.rank == 0) {
			// The marker is reloaded when BitmapUtils.isUsable rejects it, then drawn 9 pixels
			// above its stored spot.
			if (!BitmapUtils.isUsable(ambushBitmap)) {
				ambushBitmap = ImageLoader.loadImage("ambush", ImageType.map);
			}

			canvas.drawBitmap(ambushBitmap, ambushX + scrollX, ambushY + scrollY - 9, paint);
		}
	}

	public float getStartX() {
		return startX;
	}

	public float getStartY() {
		return startY;
	}

	public float getEndX() {
		return endX;
	}

	public float getEndY() {
		return endY;
	}

	public void draw(Canvas canvas, Paint paint, int scrollX, int scrollY) {

		// Once the effect finishes, nothing is drawn; while visible is false, update still moves
		// the formation.
		if (effect.isFinished()) {
			return;
		}

		if (visible) {
			drawLine(canvas, paint, scrollX, scrollY);
			formation.draw(canvas, paint, scrollX, scrollY);
			effect.draw(canvas, scrollX, scrollY);
		}

	}
}
