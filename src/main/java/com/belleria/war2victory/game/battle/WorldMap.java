/*
 * Lays out and draws the world map: 35 building slots at fixed positions over a background image,
 * with a sea strip and a ship added for city 1. The constructor loads the background to fix the
 * map size, builds the slot layout, loads buildings from command 17002, and adds a fixed building
 * in slot 34. onShow and onHide refresh the buildings, notify visibility listeners with layer 0,
 * and release the bitmaps, which drawBackground reloads lazily.
 */
package com.belleria.war2victory.game.battle;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Build;

import com.belleria.war2victory.data.ImageLoader;
import com.belleria.war2victory.data.ImageType;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.config.entry.BuildingConfig;
import com.belleria.war2victory.data.net.unlock.UnlockInfo;
import com.belleria.war2victory.game.ui.cityinfo.CityHeader;
import com.belleria.war2victory.render.UiDrawUtil;

import java.util.ArrayList;

public class WorldMap extends CityMap
{

	/**
	 * Slot centres are in unscaled map pixels, and getPosition scales them on each call. Index 34
	 * is the slot used by addSpecialBuilding.
	 */
	public static ArrayList<Point> POSITIONS = new ArrayList<Point>();

	static
	{
		POSITIONS.add(new Point(394, 514));
		POSITIONS.add(new Point(913, 564));
		POSITIONS.add(new Point(1455, 512));
		POSITIONS.add(new Point(1988, 529));
		POSITIONS.add(new Point(337, 792));
		POSITIONS.add(new Point(681, 679));
		POSITIONS.add(new Point(1137, 679));
		POSITIONS.add(new Point(1731, 667));
		POSITIONS.add(new Point(913, 792));
		POSITIONS.add(new Point(1407, 829));
		POSITIONS.add(new Point(2027, 809));
		POSITIONS.add(new Point(1191, 941));
		POSITIONS.add(new Point(1692, 977));
		POSITIONS.add(new Point(1466, 1090));
		POSITIONS.add(new Point(2313, 977));
		POSITIONS.add(new Point(2007, 1135));
		POSITIONS.add(new Point(2599, 1131));
		POSITIONS.add(new Point(1771, 1250));
		POSITIONS.add(new Point(2302, 1284));
		POSITIONS.add(new Point(354, 1350));
		POSITIONS.add(new Point(1070, 1294));
		POSITIONS.add(new Point(654, 1501));
		POSITIONS.add(new Point(1043, 1608));
		POSITIONS.add(new Point(1299, 1410));
		POSITIONS.add(new Point(1527, 1530));
		POSITIONS.add(new Point(2069, 1410));
		POSITIONS.add(new Point(2514, 1393));
		POSITIONS.add(new Point(2284, 1515));
		POSITIONS.add(new Point(832, 1718));
		POSITIONS.add(new Point(1347, 1760));
		POSITIONS.add(new Point(622, 1826));
		POSITIONS.add(new Point(1130, 1876));
		POSITIONS.add(new Point(1568, 1876));
		POSITIONS.add(new Point(2105, 1815));
		POSITIONS.add(new Point(2539, 2027));
	}

	public static Point getPosition(int index)
	{
		Point p = POSITIONS.get(index);
		int x = UiDrawUtil.scaleSize(p.x);
		int y = UiDrawUtil.scaleSize(p.y);
		// Returns a new Point, so callers can change it without touching POSITIONS.
		return new Point(x, y);
	}

	/**
	 * The ship centre is in unscaled map pixels and is scaled like POSITIONS when drawn.
	 */
	private final int shipX = 2687;

	private final int shipY = 296;

	public Bitmap mapBitmap;

	public Bitmap seaBitmap;

	public Bitmap shipBitmap;

	private int seaOffsetX;

	private int shipOffsetX;

	private Ship ship;

	public WorldMap()
	{
		mapBitmap = ImageLoader.loadImage("m_bg", ImageType.building, ".png");
		// mapWidth is also used to right-align the sea and ship images.
		mapWidth = mapBitmap.getWidth();
		mapHeight = mapBitmap.getHeight();
		// addSpecialBuilding writes buildings[34], so it runs after initLayout and the buildings.
		initLayout();
		loadBuildings(((UnlockInfo) CommandManager.getInstance().getCommand(17002)).buildings);
		addSpecialBuilding();
		showFirstView();
	}

	@Override
	public void onShow()
	{
		super.onShow();
		shown = true;
		refreshBuildings();
		notifyShow();
	}

	@Override
	public void drawBackground(Canvas canvas, int left, int top, Paint p)
	{
		// Reloads the background after onHide has recycled it.
		if (mapBitmap == null)
		{
			mapBitmap = ImageLoader.loadImage("m_bg", ImageType.building, ".png");
		}
		canvas.drawBitmap(mapBitmap, left, top, p);
		// The sea is drawn only for city 1. The ship also needs seaAccess == 1.
		if (CityHeader.city != null && CityHeader.city.cityId == 1)
		{
			if (seaBitmap == null)
			{
				seaBitmap = ImageLoader.loadImage("m_bg_sea", ImageType.building);
				// Right-aligns the sea image: its left edge sits at the map width minus the sea
				// width.
				seaOffsetX = mapWidth - seaBitmap.getWidth();
			}
			canvas.drawBitmap(seaBitmap, seaOffsetX + left, top, p);
			if (CityHeader.city.seaAccess == 1)
			{
				if (ship == null)
				{
					ship = new Ship();
				}
				// Centres the ship on the scaled shipX, shipY point, then draws the ship overlay
				// bitmap right-aligned over it.
				ship.draw(canvas, p, UiDrawUtil.scaleSize(shipX) + left - ship.getWidth() / 2, UiDrawUtil.scaleSize(shipY) + top - ship.getHeight() / 2);
				if (shipBitmap == null)
				{
					shipBitmap = ImageLoader.loadImage("m_ship", ImageType.building);
					shipOffsetX = mapWidth - shipBitmap.getWidth();
				}
				canvas.drawBitmap(shipBitmap, shipOffsetX + left, top, p);
			}
		}
	}

	@Override
	public void onHide()
	{
		super.onHide();
		shown = false;

		// The bitmaps are nulled after recycling so drawBackground reloads them. The ship object is kept
		// after release.
		UiDrawUtil.recycleBitmap(mapBitmap);
		UiDrawUtil.recycleBitmap(seaBitmap);
		UiDrawUtil.recycleBitmap(shipBitmap);

		mapBitmap = null;
		seaBitmap = null;
		shipBitmap = null;
		notifyHide();
		if (ship != null)
		{
			ship.release();
		}
	}

	@Override
	public int getType()
	{
		return 0;
	}

	@Override
	public void onPause()
	{
		// The ship is paused only if drawBackground has created it.
		super.onPause();

		if (ship != null)
		{
			ship.onPause();
		}
	}

	public void addSpecialBuilding()
	{
		BuildingConfig config = (BuildingConfig) CommandManager.getInstance().getCommand(17001);
		getPosition(config.position);
		Point p = getPosition(34);

		// Slot 34 is filled here with type 26 at the scaled POSITIONS[34] point.
		Building building = new Building(this, p.x, p.y, 0);
		building.state.type = 26;
		building.state.index = 34;

		buildings[34] = building;
		buildings[34].refreshImage(building);
	}

	@Override
	protected void buildLayout()
	{
		// The arrays hold 35 slots, but only 0 to 33 are filled here, so dx[34] and dy[34] stay 0.
		int[] dx = new int[35];
		int[] dy = new int[35];
		for (int i = 0; i <= 33; ++i)
		{
			Point p = getPosition(i);
			dx[i] = p.x;
			dy[i] = p.y;
		}
		initSlots(35, dx, dy, 0);
	}

	@Override
	public int getUnlockedCount()
	{
		// Reports all 35 slots, whatever the unlock data holds.
		return 35;
	}

	protected void notifyShow()
	{
		// Loops over visibilityListeners by index, always passing layer 0.
		for (int i = 0; i < visibilityListeners.size(); ++i)
		{
			visibilityListeners.get(i).onShow(0);
		}
	}

	protected void notifyHide()
	{
		for (int i = 0; i < visibilityListeners.size(); ++i)
		{
			visibilityListeners.get(i).onHide(0);
		}
	}

	public void refreshBuildings()
	{
		// Calls refreshImage on each entry of buildings, including slot 34.
		for (Building building : buildings)
		{
			building.refreshImage(building);
		}
	}
}
