/*
 * Renders and drives an isometric tile map scene: terrain bytes from a binary asset form the base
 * grid, and per-tile army, city and creep records cached under row*mapCols+col are drawn over it
 * with labels, icons and effects. Touch input (drag, pinch, tap) changes targetX/targetY and the
 * zoom matrices, and draw copies the target into x/y each frame before painting the visible rows
 * back to front. Visible tile indices are queued in pendingQueries and turned into 15001 requests
 * on the handler. Returned tile arrays wait in tileBatches until update or the 15001 reply moves
 * them into the cache, which is evicted when an insert would reach 200 entries. March lines come
 * from the 15015 reply and are rebuilt in draw, while the second-tick observer ages health bars,
 * retires finished marches and schedules refreshes for their destinations.
 */
package com.belleria.war2victory.game.battle;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.MotionEvent;

import com.belleria.framework.Scene;
import com.belleria.framework.graphics.BitmapUtil;
import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.activity.touch.TouchDispatcher;
import com.belleria.war2victory.activity.touch.TouchEvent;
import com.belleria.war2victory.asset.AssetLoader;
import com.belleria.war2victory.data.ImageLoader;
import com.belleria.war2victory.data.ImageType;
import com.belleria.war2victory.data.net.CommandListener;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.SessionState;
import com.belleria.war2victory.data.net.city.BuffInfo;
import com.belleria.war2victory.data.net.city.CityListItem;
import com.belleria.war2victory.data.net.event.AttackEntry;
import com.belleria.war2victory.data.net.event.AttackReply;
import com.belleria.war2victory.data.net.event.TileUpdate;
import com.belleria.war2victory.data.net.event.TileUpdateReply;
import com.belleria.war2victory.data.net.model.ArmyBase;
import com.belleria.war2victory.data.net.model.CreepArmy;
import com.belleria.war2victory.data.net.model.DetailedArmyEntry;
import com.belleria.war2victory.data.net.model.ExpeditionSide;
import com.belleria.war2victory.data.net.model.FieldArmy;
import com.belleria.war2victory.data.net.model.LegionArmy;
import com.belleria.war2victory.data.net.model.MapDataHolder;
import com.belleria.war2victory.data.net.model.MapTileData;
import com.belleria.war2victory.data.net.model.PlayerArmy;
import com.belleria.war2victory.data.net.model.RankEntry;
import com.belleria.war2victory.data.net.model.RankingProtocol;
import com.belleria.war2victory.data.net.model.TileQuery;
import com.belleria.war2victory.game.building.LegionBuildingHandler;
import com.belleria.war2victory.game.effect.BattleResultEffect;
import com.belleria.war2victory.game.effect.BossDeadEffect;
import com.belleria.war2victory.game.effect.CollectAnimation;
import com.belleria.war2victory.game.effect.CreepHealthBar;
import com.belleria.war2victory.game.effect.FireAnimation;
import com.belleria.war2victory.game.effect.MapAttackEffect;
import com.belleria.war2victory.game.battle.effect.StayAnimation;
import com.belleria.war2victory.game.event.EventCenter;
import com.belleria.war2victory.game.event.EventType;
import com.belleria.war2victory.game.ui.dialog.ExpeditionInfoWindow;
import com.belleria.war2victory.game.ui.mainui.MainUi;
import com.belleria.war2victory.game.ui.map.action.MapObjectClickHandler;
import com.belleria.war2victory.render.BitmapUtils;
import com.belleria.war2victory.render.ButtonSoundPlayer;
import com.belleria.war2victory.render.ScreenSize;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;


/**
 * Implements Scene for the frame loop (show, update, draw, hide), CommandListener for network
 * replies and Observer for the second tick registered in the constructor. Most map state lives in
 * instance fields, but the two queues, maxZoom and the expedition window cache are static and so
 * shared by every instance.
 */
public class MapView implements Scene, CommandListener, Observer {
	/**
	 * Tile arrays waiting to enter the cache. Each poll takes one whole batch, either in update or
	 * in the 15001 reply handler.
	 */
	public static final LinkedList<ArmyBase[]> tileBatches = new LinkedList<ArmyBase[]>();
	/**
	 * Vertical pixel offsets for the bobbing selection marker, one entry per drawn frame; the
	 * values rise to 8 and fall back, so the eight-frame cycle loops without a jump.
	 */
	private static final int[] animFrames = new int[] { 0, 2, 4, 6, 8, 6, 4, 2 };
	/**
	 * Open expedition windows by key; drawArmies hands every rebuilt march entry to each of them
	 * so they track the latest 15015 reply.
	 */
	public static HashMap<Long, ExpeditionInfoWindow> lookupCache = new HashMap<Long, ExpeditionInfoWindow>();
	/**
	 * Screen shift caused by scaling the canvas about the centre, centre*(1-zoom); tap positions
	 * subtract it before they are converted to tiles.
	 */
	protected int offsetX, offsetY;
	public int centerX, centerY;
	/**
	 * baseMatrix holds the starting zoom and zoomMatrix accumulates pinch scaling; syncZoom reads
	 * the scale of their product.
	 */
	protected Matrix baseMatrix, zoomMatrix;

	/**
	 * Scratch matrix for composing the two zoom matrices without allocating each frame.
	 */
	private final Matrix tmpMatrix = new Matrix();

	/**
	 * Value buffers reused by syncZoom and getScale.
	 */
	private final float composedValues[] = new float[9];
	private final float scaleValues[] = new float[9];

	/**
	 * Lower zoom bound, 1.0 or 1.5 depending on screen width (see initZoom).
	 */
	public float minZoom;

	/**
	 * Static, so raising it to 2.0 on a wide screen in initZoom also holds for any later instance.
	 */
	public static float maxZoom = 1.5f;
	public float zoom = 1f;

	/**
	 * Each queued vector is a flat list of (col, row) pairs from collectVisibleTiles; one run of
	 * queryMissingTiles consumes one vector.
	 */
	private static final LinkedList<Vector<Integer>> pendingQueries = new LinkedList<Vector<Integer>>();

	/**
	 * Posted to handler, which is created on the constructing thread, so queryMissingTiles runs
	 * from that thread's message queue rather than inside update.
	 */
	private final Runnable queryTask = new Runnable() {
		public void run() {
			queryMissingTiles();
		}
	};

	/**
	 * Sends the 15015 march request; queued through requestRefresh.
	 */
	private final Runnable requestTask = new Runnable() {
		public void run() {
			requestArmies();
		}
	};

	/**
	 * Inverse of the tileToPixel methods: half a tile is one diagonal step, so row = (y/54 -
	 * x/107)/2 with truncating integer division. Pixel (321, 378) gives (7 - 3)/2 = 2.
	 */
	private final int pixelToRow(int x, int y, int tileWidth, int tileHeight) {
		return (int) (0.5f * ((y / (tileHeight >> 1)) - x / (tileWidth >> 1)));
	}

	/**
	 * Left edge of a tile's bitmap: each column step moves half a tile right and each row step
	 * half a tile left. Row 2, col 5 gives (5-2)*214/2 = 321.
	 */
	private final int tileToPixelX(int row, int col, int tileWidth, int tileHeight) {
		return ((col - row) * tileWidth) >> 1;
	}

	/**
	 * Column from pixel, (y/54 + x/107)/2; pixel (321, 378) gives (7 + 3)/2 = 5, matching the
	 * tileToPixel example.
	 */
	private final int pixelToCol(int x, int y, int tileWidth, int tileHeight) {
		return (int) (0.5f * ((y / (tileHeight >> 1)) + x / (tileWidth >> 1)));
	}

	/**
	 * Top edge of a tile's bitmap; rows and columns both move it down half a tile. Row 2, col 5
	 * gives 7*108/2 = 378.
	 */
	private final int tileToPixelY(int row, int col, int tileWidth, int tileHeight) {
		return ((col + row) * tileHeight) >> 1;
	}

	/**
	 * Fill painted under the tiles each frame, visible where no terrain covers the canvas.
	 */
	private static final int backgroundColor = Color.rgb(151, 140, 56);

	private static final int legionLevelRes = R.drawable.legion_level;

	/**
	 * Terrain bitmaps by terrain byte, loaded on demand in getTileImage; indexes of 66 and above
	 * return null.
	 */
	private final Bitmap[] tileImages;
	/**
	 * Icons by position in MapAssets.LEVEL_NAMES; positions 0, 1 and 4 to 9 are used as creep,
	 * legion and city badges.
	 */
	private final Bitmap[] statusIcons;
	/**
	 * Small icons drawn above a tile, indexed by each value in the record's icons list.
	 */
	private final Bitmap[] stackIcons;
	/**
	 * Images by name, stored only by the load callback in getNamedImage.
	 */
	private final HashMap<String, Bitmap> namedImages;
	/**
	 * Tile index to request id: 15001 while the second tick awaits a refreshed tile, set to 0 once
	 * the 15001 reply has updated that tile's health bar. Entries are never removed.
	 */
	private final SparseIntArray pendingTypes;
	/**
	 * Badge bitmaps by badge id, scaled once at first use and reused at that size.
	 */
	private final SparseArray<Bitmap> badgeImages;
	private final SparseArray<Bitmap> bitmapCache;

	private final Paint textPaint;
	/**
	 * Text for 0 to 19 and its measured width, so numbers can be centred without measuring every
	 * frame; values of 20 or more are centred with the width of 19.
	 */
	private final String[] numberStrings;
	private final int[] numberWidths;
	/**
	 * Overlay for detail records of type 1, loaded on first need.
	 */
	public Bitmap atomicImage;
	private final TouchDispatcher touchHandler;
	/**
	 * Map pixel that should be drawn at (scrollX, scrollY); drags and centring change it and draw
	 * copies it into x and y. With scroll at its base, the tile whose bitmap starts here sits in
	 * the middle of the screen.
	 */
	private int targetX, targetY;
	private final Handler handler;
	/**
	 * Tile cache keyed by row*mapCols+col; update and the 15001 reply evict it when an insert
	 * would reach 200 entries.
	 */
	private final Hashtable<Integer, ArmyBase> tilesByIndex;
	/**
	 * Cached tiles found in the last visible query; evictTiles copies them back after clearing the
	 * cache, so on-screen records survive eviction.
	 */
	private final Hashtable<Integer, ArmyBase> retainedTiles;
	/**
	 * Per-tile animations keyed by tile index, created lazily while drawing or when replies
	 * arrive.
	 */
	private final SparseArray<CreepHealthBar> progressBars;
	private final SparseArray<StayAnimation> stayAnims;
	private final SparseArray<MapAttackEffect> flashEffects;
	/**
	 * Set by show and cleared by hide; draw paints nothing while false.
	 */
	private boolean running;
	/**
	 * True once resetView has loaded the terrain; draw skips the map while false.
	 */
	private boolean initialized;
	private SharedPreferences settings;
	/**
	 * March lines rebuilt from the 15015 reply in drawArmies and removed by the second tick when
	 * finished.
	 */
	private ArrayList<MarchLine> movingSprites;
	/**
	 * Set when a 15015 reply succeeds; the next draw rebuilds the march lines and clears it. While
	 * set, taps skip march hit tests and the tick skips march timing.
	 */
	private boolean needsRefresh;
	/**
	 * Display filters, 1 or 0, read from settings keys 16 to 19 and sent with every 15015 request;
	 * displayOne at 0 also makes 26007 and 26008 replies be ignored.
	 */
	private byte displayOne;
	private byte displayTwo;
	private byte displayThree;
	private byte displayFour;
	/**
	 * Visible rows minus three, computed once in the constructor and sent as the range of each
	 * march request; later zoom changes do not update it.
	 */
	private int visibleRowLimit;
	/**
	 * One animation shared by every tile with effect types 6 to 11, advanced once per frame.
	 */
	private CollectAnimation effectLayer;
	/**
	 * Shared fire animation for burning player tiles, advanced once per frame.
	 */
	private FireAnimation alertEffect;
	private long frameStart;
	private long frameEnd;
	private long lastUpdateTime;
	private long speedFactor = 1L;
	/**
	 * Single stay animations shared by all flagged detail tiles; each is built with the
	 * coordinates of the first tile that needs it.
	 */
	private StayAnimation armyStayImage;
	private StayAnimation oceanStayImage;
	/**
	 * Battle result effects by tile index from 26008 replies; while active they hide matching
	 * marches and hold back refreshes.
	 */
	private final SparseArray<BattleResultEffect> guardStates;
	private final SparseArray<BossDeadEffect> ambushEffects;
	/**
	 * Tile under the view position, clamped to the map and updated every frame by draw.
	 */
	private int selectedX, selectedY;
	/**
	 * Tile of the current city or the last selectTile target, clamped to the map.
	 */
	private int focusX, focusY;
	/**
	 * Tile used instead of the city when mode is 30326.
	 */
	private int presetX, presetY;
	/**
	 * 26471 makes refreshMode centre on the current city and 30326 on the preset point; show sets
	 * it back to 26471 afterwards.
	 */
	public int mode;

	/**
	 * Terrain size read from the asset header.
	 */
	private int mapCols, mapRows;

	/**
	 * Screen point where the view position is drawn; the base value centres one tile, and
	 * clampScroll shifts from it near map corners.
	 */
	private int scrollX, scrollY;
	private int baseScrollX, baseScrollY;
	/**
	 * Map pixel of the tapped tile, where the bobbing marker is drawn.
	 */
	private int anchorX, anchorY;

	/**
	 * Terrain bytes indexed [row][col]; each value picks a bitmap in getTileImage.
	 */
	private byte[][] terrain;
	private Bitmap animFrameBitmap;
	/**
	 * {col, row} of the last tapped tile that held a cached record.
	 */
	private int[] selectedTile;

	/**
	 * Tile span painted and queried, derived from screen size and zoom and recomputed when zoom
	 * changes.
	 */
	private int visibleCols;
	private int visibleRows;

	/**
	 * Second-tick countdown: at 30 the tick sends refresh requests. requestRefresh resets it to 0
	 * and a finishing march sets it to 25.
	 */
	private int idleCounter;
	private int animFrame;
	/**
	 * Rectangle shared by drawLabel and drawFieldArmy; drawFieldArmy reads the height left by the
	 * previous label.
	 */
	private final Rect textRect;
	private Bitmap cityFrame;
	/**
	 * {col, row} destinations of finished marches awaiting a tile refresh.
	 */
	Vector<Integer[]> expiredTiles;

	/**
	 * Release time and flag read by update to start loading one second after a drag ends.
	 */
	private long lastTouchTime;
	private boolean touchEnded;

	/**
	 * View position used for the current frame, copied from targetX and targetY in draw and in
	 * collectVisibleTiles.
	 */
	private int x;
	private int y;

	/**
	 * True after any move event; cleared when the march lines are rebuilt.
	 */
	private boolean touchMoved;

	/**
	 * Builds caches and paints, reads the display options, loads the terrain through resetView and
	 * registers for second ticks and the 26007 and 26008 replies. GameActivity.instance and
	 * ScreenSize must be ready, and the matrices are created before initZoom uses them.
	 */
	public MapView() {
		this.idleCounter = 0;
		this.needsRefresh = false;

		selectedTile = new int[2];
		this.zoom = 1.0f;
		baseMatrix = new Matrix();
		zoomMatrix = new Matrix();
		this.mode = 26471;
		this.textRect = new Rect();
		this.expiredTiles = new Vector<Integer[]>();

		initZoom();

		// Screen width in whole tiles, divided by zoom, plus a margin that grows with zoom: 1280
		// wide at zoom 1 gives 5 + 2.5, rounded to 8 columns, and 720 high gives 6 + 2.5, rounded
		// to 9 rows.
		visibleCols = Math.round((float) (ScreenSize.width / 214) / zoom + zoom * 2.5f);
		visibleRows = Math.round((float) (ScreenSize.height / 108) / zoom + zoom * 2.5f);


		// Terrain bitmaps are cached only for bytes 0 to 65.
		tileImages = new Bitmap[66];
		statusIcons = new Bitmap[MapAssets.LEVEL_NAMES.length];
		for (int i = 0; i < MapAssets.LEVEL_NAMES.length; i++) {
			statusIcons[i] = ImageLoader.loadImage(MapAssets.LEVEL_NAMES[i], ImageType.map);
		}
		stackIcons = new Bitmap[MapAssets.ESPIONAGE_ICONS.length];
		for (int i = 0; i < MapAssets.ESPIONAGE_ICONS.length; i++) {
			stackIcons[i] = ImageLoader.loadResource(MapAssets.ESPIONAGE_ICONS[i]);
		}
		namedImages = new HashMap<String, Bitmap>();

		pendingTypes = new SparseIntArray();
		badgeImages = new SparseArray<Bitmap>();
		bitmapCache = new SparseArray<Bitmap>();

		textPaint = new Paint();
		textPaint.setAntiAlias(true);
		textPaint.setTypeface(Typeface.create("BOLD", Typeface.BOLD));
		textPaint.setTextSize(17f);
		numberStrings = new String[20];

		for (int i = 0; i < 20; i++) {
			numberStrings[i] = Integer.toString(i);
		}

		numberWidths = new int[20];

		for (int i = 0; i < 20; i++) {
			numberWidths[i] = (int) textPaint.measureText(numberStrings[i]);
		}

		touchHandler = new TouchDispatcher(this);
		handler = new Handler();
		tilesByIndex = new Hashtable<Integer, ArmyBase>(201);
		retainedTiles = new Hashtable<Integer, ArmyBase>();
		progressBars = new SparseArray<CreepHealthBar>();
		stayAnims = new SparseArray<StayAnimation>();
		flashEffects = new SparseArray<MapAttackEffect>();

		// Each display option defaults to on when its key has never been stored.
		settings = GameActivity.instance.getSharedPreferences("setting", Context.MODE_PRIVATE);
		this.movingSprites = new ArrayList<MarchLine>();
		this.displayOne = (byte) (settings.getBoolean("16", true) ? 1 : 0);
		this.displayTwo = (byte) (settings.getBoolean("17", true) ? 1 : 0);
		this.displayThree = (byte) (settings.getBoolean("18", true) ? 1 : 0);
		this.displayFour = (byte) (settings.getBoolean("19", true) ? 1 : 0);

		this.visibleRowLimit = this.visibleRows - 3;
		this.effectLayer = new CollectAnimation();
		this.alertEffect = new FireAnimation();

		// Second ticks arrive through update(Observable, Object).
		EventCenter.getInstance().register(EventType.SECOND_TICK, this);

		resetView();

		((TileUpdateReply) CommandManager.getInstance().getCommand(26007)).setListener(this);
		((AttackReply) CommandManager.getInstance().getCommand(26008)).setListener(this);
		this.guardStates = new SparseArray<BattleResultEffect>();
		this.ambushEffects = new SparseArray<BossDeadEffect>();
	}

	/**
	 * Stores the first tileCount entries of a batch under row*mapCols+col, replacing any record
	 * already at that index; callers decide beforehand whether to evict.
	 */
	private void putTiles(int tileCount, ArmyBase[] tiles) {
		for (int i = 0; i < tileCount; ++i) {
			ArmyBase tile = tiles[i];
			int key = tile.y * this.mapCols + tile.x;
			this.tilesByIndex.put(key, tile);
		}
	}

	/**
	 * Types 0 to 11 each draw their FIELD_COLLECT_NAMES image centred on x and 25 pixels above y,
	 * and 6 to 11 also draw the shared collect animation. Any other type draws nothing.
	 */
	private void drawEffectFrame(Canvas canvas, Paint paint, int x, int y, int type) {
		Bitmap fImage;

		switch (type) {
		case 0:
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
			fImage = ImageLoader.loadImage(MapAssets.FIELD_COLLECT_NAMES[type], ImageType.map);
			canvas.drawBitmap(fImage, x - fImage.getWidth() / 2, y - 25, paint);

			break;
		case 6:
		case 7:
		case 8:
		case 9:
		case 10:
		case 11:
			fImage = ImageLoader.loadImage(MapAssets.FIELD_COLLECT_NAMES[type], ImageType.map);
			canvas.drawBitmap(fImage, x - fImage.getWidth() / 2, y - 25, paint);
			this.effectLayer.draw(canvas, paint, x, y);
			break;
		}
	}

	/**
	 * Paints one tile: the terrain, the record for that index by its type and, for any record, its
	 * stack icons. bmpX2 is the horizontal centre (107 is half of 214) and bmpY2 lies 27 pixels
	 * above the bottom edge, where labels and badges are placed.
	 */
	private final void drawTile(Canvas canvas, Paint paint, int row, int col, int originX, int originY) {
		int bmpX = tileToPixelX(row, col, 214, 108);
		int bmpY = tileToPixelY(row, col, 214, 108);
		bmpX -= originX;
		bmpY -= originY;

		int index = this.mapCols * row + col;
		ArmyBase tile = this.tilesByIndex.get(index);
		int bmpY2 = bmpY + 108 - 27;
		int bmpX2 = bmpX + 107;

		// No record yet: only the terrain is drawn, with a null detail.
		if (tile == null) {
			this.drawArmyTile(canvas, paint, (DetailedArmyEntry) tile, bmpX2, row, col, bmpX, bmpY);

			return;
		}
		// Reset for each record because legion labels leave the paint at size 21 and gold.
		paint.setTextSize(17f);
		paint.setColor(Color.WHITE);

		switch (tile.tileType) {
		case SPACE:
			this.drawArmyTile(canvas, paint, (DetailedArmyEntry) tile, bmpX2, row, col, bmpX, bmpY);

			break;
		case PLAYER:
			this.drawPlayerArmy(canvas, paint, bmpX, bmpY, (PlayerArmy) tile, bmpY2, bmpX2);

			break;
		case CAPITIAL:
			this.drawFieldArmy(canvas, paint, bmpX, bmpY, (FieldArmy) tile, bmpX2);

			break;
		// Legion tiles draw through a stay animation given the terrain image, then their count
		// badge.
		case FIELDD:
			this.drawLegionStay(canvas, paint, this.getTileImage(this.terrain[row][col]), index, bmpX, bmpY, (LegionArmy) tile, bmpX2,
					bmpY2);
			this.drawLegionTile(canvas, paint, (LegionArmy) tile, bmpX2, bmpY2, bmpY);

			break;
		// Creep tiles draw terrain, the creep with its health bar, then any attack flash,
		// boss-dead and battle result effects at this index, in that order so the later ones sit
		// on top.
		case CREEP:
		case SPCREEP:
		case TSPCREEP:
			Bitmap tileImage = this.getTileImage(this.terrain[row][col]);
			this.drawArmyTile(canvas, paint, null, bmpX2, row, col, bmpX, bmpY);
			this.drawCreep(canvas, paint, tileImage, bmpX, bmpY, index, (CreepArmy) tile, bmpX2, bmpY2);

			MapAttackEffect flashEffect = this.flashEffects.get(index);

			if (flashEffect != null) {
				flashEffect.draw(canvas, paint, bmpX, bmpY);
			}

			BossDeadEffect ambushEffect = this.ambushEffects.get(index);

			if (ambushEffect != null) {
				ambushEffect.draw(canvas, paint, bmpX, bmpY);
			}

			BattleResultEffect guardEffect = this.guardStates.get(index);

			if (guardEffect != null) {
				guardEffect.draw(canvas, paint, bmpX, bmpY);
			}
			break;
		default:
			break;
		}
		// Reached for every record type, including those the switch ignores.
		this.drawStackIcons(canvas, paint, tile, bmpX, bmpX2, bmpY2);
	}

	/**
	 * Lays out up to four icons 62 pixels above the label line: one sits at the centre, two flank
	 * it by one icon width on each side, three add the centre between those two, and four form a
	 * row starting one icon width from the tile's left edge. Counts above four draw nothing. All
	 * spacing uses the width of stackIcons[0].
	 */
	public void drawStackIcons(Canvas canvas, Paint paint, ArmyBase tile, int bmpX, int bmpX2, int bmpY2) {
		if (tile.iconCount <= 0) {
			return;
		}

		ArrayList<Integer> icons = tile.icons;
		if (tile.iconCount == 1) {
			int offset = icons.get(0);
			canvas.drawBitmap(this.stackIcons[offset], bmpX2 - 6, bmpY2 - 70 + 8, paint);
		} else if (tile.iconCount == 2) {
			int iIndex;
			iIndex = icons.get(0);
			canvas.drawBitmap(this.stackIcons[iIndex], bmpX2 - stackIcons[0].getWidth() - 6, bmpY2 - 70 + 8, paint);
			iIndex = icons.get(1);
			canvas.drawBitmap(this.stackIcons[iIndex], bmpX2 + stackIcons[0].getWidth() - 6, bmpY2 - 70 + 8, paint);
		} else {
			if (tile.iconCount == 3) {

				int iIndex;
				iIndex = icons.get(0);
				canvas.drawBitmap(this.stackIcons[iIndex], bmpX2 - 6, bmpY2 - 70 + 8, paint);
				iIndex = icons.get(1);
				canvas.drawBitmap(this.stackIcons[iIndex], bmpX2 - stackIcons[0].getWidth() - 6, bmpY2 - 70 + 8, paint);
				iIndex = icons.get(2);
				canvas.drawBitmap(this.stackIcons[iIndex], bmpX2 + stackIcons[0].getWidth() - 6, bmpY2 - 70 + 8, paint);
			} else if (tile.iconCount == 4) {
				int iIndex;
				iIndex = icons.get(0);
				canvas.drawBitmap(this.stackIcons[iIndex], bmpX + stackIcons[0].getWidth(), bmpY2 - 70 + 8, paint);
				iIndex = icons.get(1);
				canvas.drawBitmap(this.stackIcons[iIndex], bmpX + stackIcons[0].getWidth() * 2, bmpY2 - 70 + 8, paint);
				iIndex = icons.get(2);
				canvas.drawBitmap(this.stackIcons[iIndex], bmpX + stackIcons[0].getWidth() * 3, bmpY2 - 70 + 8, paint);
				iIndex = icons.get(3);
				canvas.drawBitmap(this.stackIcons[iIndex], bmpX + stackIcons[0].getWidth() * 4, bmpY2 - 70 + 8, paint);
			}
		}

	}

	/**
	 * Draws consecutive columns of one row, starting at startCol - 1 and skipping cells outside
	 * the map. maxLine is first lowered to lineIndex; then an even value gives 2*maxLine+2 cells
	 * and an odd one 2*maxLine+1, so 4 gives 10 and 3 gives 7.
	 */
	private final void drawTileDiagonal(Canvas canvas, Paint paint, int originX, int originY, int maxLine, int row, int startCol, int lineIndex,
			int mapRows, int mapCols) {

		if (lineIndex <= maxLine) {
			maxLine = lineIndex;
		}

		int count;

		if ((maxLine % 2) == 0) {
			count = (maxLine << 1) + 2;
		} else {
			count = (maxLine << 1) + 1;
		}

		int colIndex = startCol - 1;

		for (int i = 0; i < count; i++) {
			int col = colIndex + i;
			if ((row >= 0) && (row < mapRows) && (col >= 0) && (col < mapCols)) {
				drawTile(canvas, paint, row, col, originX, originY);
			}
		}

	}

	/**
	 * Centres text on centerX with its baseline 6 pixels below baseY and frames it with bmpObj.
	 * The frame spans 28 pixels left of the text and 8 right, from 19 above the baseline to 6
	 * below, so textRect is always left 25 pixels high.
	 */
	private void drawLabel(Canvas canvas, Paint paint, int baseY, int centerX, Bitmap bmpObj, String text) {

		int textLen = (int) paint.measureText(text, 0, text.length());
		int left = centerX - (textLen >> 1);
		int top = baseY + 8 - 2;
		this.textRect.set(left - 8 - 20, top - 17 - 4 + 2, textLen + left + 8, 8 + top - 2);
		BitmapUtil.drawFramed(canvas, bmpObj, this.textRect);
		paint.setColor(Color.WHITE);
		canvas.drawText(text, 0, text.length(), left, top, paint);
	}

	/**
	 * Draws a city: its image, a level flag label with the name, the badge and a level badge
	 * below. The badge is scaled to textRect's height, 0 only before the first label and 25 after
	 * any, so it is 25 by 25 either way. textRect then becomes a box twice that height wide, and
	 * its width positions the badge and label.
	 */
	private void drawFieldArmy(Canvas canvas, Paint paint, int bmpX, int bmpY, FieldArmy fArmy, int bmpX2) {
		Bitmap bmpObj = getTileImage(fArmy.imageId);
		// Images taller than a tile are raised so their bottom rests on the tile's 108-pixel base.
		canvas.drawBitmap(bmpObj, bmpX, bmpY - (bmpObj.getHeight() - 108), paint);
		int levelIndex = fArmy.level;
		// Level is clamped into the flag table: a level past its end uses the last flag, a
		// negative one the first.
		if (levelIndex > MapAssets.LEGION_BKG_ICONS.length - 1) {
			levelIndex = MapAssets.LEGION_BKG_ICONS.length - 1;
		} else if (levelIndex < 0) {
			levelIndex = 0;
		}
		Bitmap bmpFlag = this.getCachedBitmap(MapAssets.LEGION_BKG_ICONS[levelIndex]);

		String cName = fArmy.name;

		Bitmap bmpBadge;
		int index = fArmy.badgeId;
		if (badgeImages.indexOfKey(index) < 0) {
			Bitmap badgeSource = ImageLoader.loadImage(Integer.toString(index), ImageType.badget);

			if (textRect.height() == 0) {
				bmpBadge = BitmapUtil.scaleBitmap(badgeSource, 25, 25);
			} else {
				bmpBadge = BitmapUtil.scaleBitmap(badgeSource, this.textRect.height(), this.textRect.height());

			}

			badgeImages.append(index, bmpBadge);

		} else {
			bmpBadge = badgeImages.get(index);

		}

		int boxLeft = bmpX2 - this.textRect.height();
		int boxTop = this.textRect.bottom + 8;
		int boxWidth = this.textRect.height() * 2;
		int textHeight = this.textRect.height();
		this.textRect.set(boxLeft, boxTop, boxLeft + boxWidth, textHeight + boxTop);

		if (cityFrame == null) {
			cityFrame = this.getCachedBitmap(legionLevelRes);
		}

		drawLabel(canvas, paint, bmpY - bmpFlag.getHeight(),
				this.textRect.width() + bmpX + bmpBadge.getWidth() + (bmpFlag.getWidth() >> 1) + 2,
				bmpFlag, cName);

		canvas.drawBitmap(bmpBadge, this.textRect.width() + bmpX, bmpY - (bmpFlag.getHeight() >> 1) - bmpFlag.getHeight(), paint);

		// Level 0 cities use statusIcons[1], others statusIcons[0]; the number shown is the
		// record's index field.
		this.drawArmyBadge(canvas, paint, fArmy, fArmy.level == 0 ? this.statusIcons[1] : this.statusIcons[0], bmpX2, bmpY + boxWidth + 17,
				fArmy.index);

	}

	private void drawPlayerArmy(Canvas canvas, Paint paint, int bmpX, int bmpY, PlayerArmy player, int bmpY2, int bmpX2) {

		Bitmap image = this.getTileImage(player.imageId);
		canvas.drawBitmap(image, bmpX, bmpY - (image.getHeight() - 108), paint);
		// Fire shows only in state 1: values of 40 and up draw the effect with false, 1 to 39 with
		// true, and 0 or less draw none.
		if (player.fireState == 1) {
			if (player.fireValue >= 40) {
				this.alertEffect.draw(canvas, paint, bmpX2, bmpY + 108, false);
			} else if (player.fireValue >= 1) {
				this.alertEffect.draw(canvas, paint, bmpX2, bmpY + 108, true);
			}
		}

		// Any of the three protections draws the same protect overlay.
		if ((player.hasShield) || (player.hasGuard) || (player.hasTrap)) {
			Bitmap shieldImage = this.getNamedImage("protect");

			canvas.drawBitmap(shieldImage, bmpX, bmpY - (shieldImage.getHeight() - 108), paint);
		}

		// Hidden players get no label; otherwise the flag background comes from bgIndex and the
		// text from alternateText or nameText.
		if (!player.hidden) {
			Bitmap bmpFlag = this.getCachedBitmap(MapAssets.CFLAG_ICONS[player.bgIndex]);
			String key;
			if (player.useAlternate) {
				key = player.alternateText;
			} else {
				key = player.nameText;
			}
			this.drawLabel(canvas, paint, bmpY, bmpX2, bmpFlag, key);
		}

	}

	/**
	 * Creates one health bar per tile index on first draw and keeps it until eviction or hide. The
	 * fill is current*100/max, skipped when max is 0: 30 of 120 gives 25.
	 */
	private void drawCreep(Canvas canvas, Paint paint, Bitmap image, int bmpX, int bmpY, int index, CreepArmy creep, int bmpX2, int bmpY2) {
		CreepHealthBar progressBar = this.progressBars.get(index);

		if (progressBar == null) {
			progressBar = new CreepHealthBar(creep);
			progressBar.setMass(creep.mass);
			if (creep.max != 0) {
				progressBar.setHpPercent(creep.current * 100 / creep.max);
			}
			progressBar.setPosition(bmpX2 - 36, bmpY + 5);
			progressBar.loadFrames();
			this.progressBars.put(index, progressBar);
		}
		// Nothing is drawn for a creep of kind 1 or 2 with flag 1 once its bar's mass is used up;
		// every other case draws.
		if ((creep.flag != 1) || (progressBar.mass > 0L) || ((creep.kind != 2) && (creep.kind != 1))) {
			// Type 0 bars draw their own frame 24 pixels up; once the tick turns a bar into type 1
			// it draws the creep image instead.
			if (progressBar.type == 0) {
				progressBar.drawFrame(canvas, paint, bmpX, bmpY - 24);
			} else {
				progressBar.drawCreep(canvas, paint, image, bmpX, bmpY, bmpX, bmpY);
			}

			int hp = creep.hp;
			Bitmap kindIcon = null;

			if ((hp >= 0) && (!progressBar.hidden)) {
				// The width table stops at 19, so larger hp values are centred as if they were 19
				// while the true value is drawn.
				int creepIndex = hp >= 20 ? 19 : hp;
				int textX = bmpX2 - (this.numberWidths[creepIndex] >> 1) + 8;
				int textY = bmpY2 - 9;
				int yGamma = 0;

				// Each kind has its own icon and offsets; yGamma moves the icon left and a third
				// of that up, so kind 5 moves it 15 left and 5 up. Kinds outside 0 to 5 draw only
				// the number.
				if (creep.kind == 0) {
					kindIcon = this.statusIcons[0];
					textY = bmpY2 - 9;
					yGamma = -3;
				} else if (creep.kind == 1) {
					kindIcon = this.statusIcons[5];
					textY = bmpY2 - 9;
					yGamma = 0;
				} else if (creep.kind == 2) {
					kindIcon = this.statusIcons[6];
					textY = bmpY2 - 9;
					yGamma = -18;
				} else if (creep.kind == 3) {
					kindIcon = this.statusIcons[7];
					textY = bmpY2 - 7;
					yGamma = -2;
				} else if (creep.kind == 4) {
					kindIcon = this.statusIcons[8];
					textY = bmpY2 - 9;
					yGamma = -4;
				} else if (creep.kind == 5) {
					kindIcon = this.statusIcons[9];
					textY = bmpY2 - 14;
					yGamma = -15;
				}

				if (BitmapUtils.isUsable(kindIcon)) {
					canvas.drawBitmap(kindIcon, bmpX2 - 6 + yGamma, yGamma / 3 + (bmpY2 - 31), paint);
				}
				canvas.drawText(Integer.toString(hp), textX, textY, paint);
			}

			// The bar is moved and refilled every frame so reply changes to current and max show
			// at once.
			if ((creep.max != 0) && (progressBar != null)) {
				progressBar.setPosition(bmpX2 - 36, bmpY + 5);
				progressBar.setHpPercent(creep.current * 100 / creep.max);
				progressBar.drawHpBar(canvas, paint);
			}
		}
	}

	/**
	 * row and col receive the tile's pixel position from drawTile. The animation is cached per
	 * tile index and raised by the terrain image's extra height, like other tall images.
	 */
	private void drawLegionStay(Canvas canvas, Paint paint, Bitmap image, int index, int row, int col, LegionArmy legion, int bmpX2, int bmpY2) {
		StayAnimation stayAnim = this.stayAnims.get(index);

		if (stayAnim == null) {
			stayAnim = new StayAnimation(legion.spriteName, legion.x, legion.y);
			this.stayAnims.put(index, stayAnim);
		}
		stayAnim.draw(canvas, paint, image, row, col - ((image.getHeight() - 108)),
				row, col);
	}

	/**
	 * Draws terrain unless the detail is flagged, in which case a shared stay animation replaces
	 * it: amounts 8 and 9 use the ocean one, any other amount the army one. A null detail draws
	 * only terrain. Type 1 details add the atomic overlay, and hasDetail adds the effect frame
	 * chosen by level.
	 */
	private void drawArmyTile(Canvas canvas, Paint paint, DetailedArmyEntry detail, int labelX, int row, int col, int bmpX, int bmpY) {

		Bitmap image = this.getTileImage(this.terrain[row][col]);
		if (BitmapUtils.isUsable(image)) {
			if (detail != null) {
				if (!detail.flag) {
					canvas.drawBitmap(image, bmpX, bmpY - (image.getHeight() - 108), paint);
				}
			} else {
				canvas.drawBitmap(image, bmpX, bmpY - (image.getHeight() - 108), paint);

			}
		}

		if (detail != null) {
			if (detail.flag) {
				switch (detail.amount) {
				case 8:
				case 9:
					if (this.oceanStayImage == null) {
						this.oceanStayImage = new StayAnimation("map_oceanArmyStay", detail.x, detail.y);
					}

					if (oceanStayImage != null) {
						this.oceanStayImage.draw(canvas, paint, image, bmpX,
								bmpY - (image.getHeight() - 108), bmpX, bmpY);

					}
					break;

				default:
					if (this.armyStayImage == null) {
						this.armyStayImage = new StayAnimation("map_armyStay", detail.x, detail.y);
					}

					if (armyStayImage != null) {
						this.armyStayImage.draw(canvas, paint, image, bmpX, bmpY - (image.getHeight() - 108), bmpX, bmpY);

					}
					break;
				}

			} else if (detail.type == 1) {
				if (atomicImage == null) {
					atomicImage = ImageLoader.loadImage("atomic", ImageType.map);
				}

				if (BitmapUtils.isUsable(atomicImage)) {
					canvas.drawBitmap(atomicImage, bmpX, bmpY - (atomicImage.getHeight() - 108),
							paint);
				}
			}

		}

		if ((detail != null) && (detail.hasDetail)) {
			this.drawEffectFrame(canvas, paint, labelX - 6, bmpY, detail.level);
		}
	}

	/**
	 * Draws the icon 6 pixels left of and 31 above the given point and, for levels of 0 or more,
	 * the level centred 11 pixels right of the point on a baseline 9 above it.
	 */
	private void drawArmyBadge(Canvas canvas, Paint paint, FieldArmy fArmy, Bitmap bmpObj, int bmpX, int bmpY, int level) {
		if (BitmapUtils.isUsable(bmpObj)) {
			canvas.drawBitmap(bmpObj, bmpX - 6, bmpY - 31, paint);
		}

		if (level >= 0) {
			int levelIndex;
			int textX;
			int textY;

			if (level >= 20) {
				levelIndex = 19;
			} else {
				levelIndex = level;
			}
			textX = bmpX - (this.numberWidths[levelIndex] >> 1) + 11;
			textY = bmpY - 9;

			if (fArmy != null) {
				paint.setTextSize(17f);
				paint.setColor(Color.WHITE);
				textY = bmpY - 9;
			}
			canvas.drawText(Integer.toString(level), textX, textY, paint);
		}
	}

	/**
	 * Picks the badge icon: side 0 uses statusIcons[1], other sides statusIcons[0], a non-zero
	 * special overrides with statusIcons[4], and highlight 1 overrides all with statusIcons[7]
	 * nudged 1 left and 2 down. The number is count in every case. Stacks over one add an effect
	 * frame, and a stack of exactly 3 uses the animated type side+6.
	 */
	private final void drawLegionTile(Canvas canvas, Paint paint, LegionArmy legion, int bmpX2, int bmpY2, int bmpY) {
		Bitmap stackIcon;
		int bossLevel;

		if (legion.side == 0) {

			bossLevel = legion.count;
			stackIcon = this.statusIcons[1];
		} else {
			bossLevel = legion.count;
			stackIcon = this.statusIcons[0];
		}

		if (legion.special != 0) {
			bossLevel = legion.count;
			stackIcon = this.statusIcons[4];
		}

		if (legion.highlight == 1) {

			int highlightLevel = legion.count;
			this.drawLegionLabelStack(canvas, paint, legion, this.statusIcons[7], bmpX2, bmpY2, highlightLevel, -1, 2);

		} else {
			this.drawLegionLabelStack(canvas, paint, legion, stackIcon, bmpX2, bmpY2, bossLevel, 0, 0);

		}

		if (legion.stackCount > 1) {
			if (legion.stackCount == 3) {
				this.drawEffectFrame(canvas, paint, bmpX2 - 6, bmpY, legion.side + 6);
			} else {
				this.drawEffectFrame(canvas, paint, bmpX2 - 6, bmpY, legion.side);
			}
		}
	}

	/**
	 * bmpZ is the number drawn. Special legions get size 21 gold text on a baseline at bmpY;
	 * others get size 17 white text 9 pixels higher, as when no legion is passed. gammaY then
	 * shifts the baseline and gammaX the centre.
	 */
	private void drawLegionLabelStack(Canvas canvas, Paint paint, LegionArmy fArmy, Bitmap bmpObj, int bmpX, int bmpY, int bmpZ, int gammaX, int gammaY) {
		if (BitmapUtils.isUsable(bmpObj)) {
			canvas.drawBitmap(bmpObj, bmpX - 6, bmpY - 31, paint);
		}
		if (bmpZ >= 0) {
			int countIndex;
			int textX;
			int textY;

			if (bmpZ >= 20) {
				countIndex = 19;
			} else {
				countIndex = bmpZ;
			}
			textX = bmpX - (this.numberWidths[countIndex] >> 1) + 11 + gammaX;
			textY = bmpY - 9;

			if (fArmy != null) {
				if (fArmy.special != 0) {
					paint.setTextSize(21f);

					int A = 255;

					int R = 255;

					int G = 213;

					int B = 0;

					paint.setColor(Color.argb(A, R, G, B));

				} else {
					paint.setTextSize(17f);
					paint.setColor(Color.WHITE);
					bmpY -= 9;
				}

			} else {
				bmpY = textY;
			}

			canvas.drawText(Integer.toString(bmpZ), textX, bmpY + gammaY, paint);
		}

	}

	// Barycentric test: whether (px, py) lies strictly inside the triangle given by the corner arrays.
	public static final boolean isInTriangle(int px, int py, int[] px2, int[] py2) {
		// (x1,y1) and (x2,y2) are the edges to the second and third corners and (x0,y0) the point;
		// the dot products solve for its weights along each edge. l6 weighs the third corner and
		// l7 the second; only both positive with a sum below 1 is inside, so edge points fail.
		// Corners (0,0), (107,0), (0,54) and point (10,10) give l6 = 540/2916 ≈ 0.19 and l7 =
		// 1070/11449 ≈ 0.09, so true.
		float x0 = px - px2[0];
		float y0 = py - py2[0];
		float x1 = px2[1] - px2[0];
		float y1 = py2[1] - py2[0];
		float x2 = px2[2] - px2[0];
		float y2 = py2[2] - py2[0];
		float l0 = x2 * x2 + y2 * y2;
		float l1 = x2 * x1 + y2 * y1;
		float l2 = x2 * x0 + y2 * y0;
		float l3 = x1 * x1 + y1 * y1;
		float l4 = x1 * x0 + y1 * y0;
		float l5 = 1.0f / (l0 * l3 - l1 * l1);
		float l6 = (l3 * l2 - l1 * l4) * l5;
		float l7 = (l0 * l4 - l1 * l2) * l5;

		return (l6 > 0) && (l7 > 0) && (l7 + l6 < 1);
	}

	/**
	 * Converts the screen's top-left to a starting tile and paints rows in ascending order, each
	 * from left to right, so later rows overlap earlier ones. The first loop covers cols+1 rows
	 * ending at startRow with growing lengths; the second continues with rows-1 rows below with
	 * shrinking lengths.
	 */
	private final void drawVisibleTiles(Canvas canvas, Paint paint) {
		int startX = x - scrollX;
		int startY = y - scrollY;
		int startRow = this.pixelToRow(startX, startY, 214, 108) + 1;
		int startCol = this.pixelToCol(startX, startY, 214, 108) - 1;
		int mapRows = this.mapRows;
		int mapCols = this.mapCols;
		int rows = this.visibleRows + 2;
		int cols = this.visibleCols + 3;

		for (int i = cols; i >= 0; i--) {
			this.drawTileDiagonal(canvas, paint, startX, startY, cols, startRow - i, startCol + i, cols - i, mapRows, mapCols);
		}

		for (int i = 1; i < rows; i++) {
			this.drawTileDiagonal(canvas, paint, startX, startY, cols, startRow + i, startCol + i, rows - i, mapRows, mapCols);
		}
	}

	/**
	 * Draws the marker over the anchor tile, 92 pixels right of its left edge and 16 above its
	 * top, plus the bob offset, which advances one entry per drawn frame: the fifth frame adds 8.
	 */
	private void drawAnimFrame(Canvas canvas, Paint paint) {
		if (animFrameBitmap == null) {
			this.animFrameBitmap = ImageLoader.loadImage("ani_mf", ImageType.map);
		}


		int yGamma = animFrames[this.animFrame++];

		if (this.animFrame >= animFrames.length) {
			this.animFrame = 0;
		}
		int bmpX = anchorX + scrollX + 107 - 15;
		int bmpY = yGamma + (anchorY + scrollY - 16);
		canvas.drawBitmap(animFrameBitmap, bmpX - x, bmpY - y, paint);
	}


	/**
	 * When a 15015 reply has arrived, rebuilds the march lines from its list: each entry runs from
	 * tile (level, typeId) to tile (score, count), read as (row, col), with both ends placed at
	 * tile centres (107, 54 past the bitmap corner) in screen terms. Every line is then drawn each
	 * frame with the current scroll offset.
	 */
	private void drawArmies(Canvas canvas, Paint paint) {
		if (this.needsRefresh) {
			RankingProtocol data = (RankingProtocol) CommandManager.getInstance().getCommand(15015);

			if (data.list.size() >= 0) {
				this.movingSprites.clear();

				for (int i = 0; i < data.list.size(); i++) {
					RankEntry entry = data.list.get(i);

					int x1 = tileToPixelX(entry.level, entry.typeId, 214, 108);

					int y1 = tileToPixelY(entry.level, entry.typeId, 214, 108);
					int x2 = tileToPixelX(entry.score, entry.count, 214, 108);

					int y2 = tileToPixelY(entry.score, entry.count, 214, 108);

					float cx = x1 + scrollX - x + 107;
					float cy = scrollY + y1 - y + 54;
					float nx = scrollX + x2 - x + 107;
					float ny = scrollY + y2 - y + 54;

					this.movingSprites.add(new MarchLine(entry, cx, cy, nx, ny, scrollX - x, scrollY - y));

					// Each open expedition window is handed every entry of the new list, one at a
					// time.
					Iterator iterator = lookupCache.keySet().iterator();

					while (iterator.hasNext()) {
						lookupCache.get(iterator.next()).refreshExpedition(data.list.get(i));
					}
				}
			}

			this.touchMoved = false;
			this.needsRefresh = false;
		}

		for (int i = 0; i < this.movingSprites.size(); i++) {
			MarchLine marchlLine = this.movingSprites.get(i);

			marchlLine.draw(canvas, paint, scrollX - x,
			scrollY - y);
		}
	}

	// Converts a point in diamond-tile space to {row, col}, correcting with the four corner triangles.
	private int[] screenToTile(int px, int py, int tileWidth, int tileHeight) {
		// Callers read element 0 as the column and element 1 as the row. The point is first placed
		// in a tile-sized rectangle; the diamond centred in rectangle (rCol, rRow) is column
		// rRow+rCol, row rRow-rCol, and the four corner triangles belong to neighbouring diamonds.
		int[] tile = new int[2];
		int col = px / tileWidth;
		int row = py / tileHeight;

		// Floors negative coordinates, which Java division would round toward zero: px of -10
		// lands in rectangle column -1.
		if (px < 0) {
			col--;
		}

		if (py < 0) {
			row--;
		}

		tile[0] = row + col;
		tile[1] = row - col;

		int newX;
		int newY;

		// Position inside the rectangle, wrapped into 0 to width-1 for negative inputs.
		newX = Math.round((float) px % tileWidth);

		if (newX < 0) {
			newX += tileWidth;
		}

		newY = Math.round((float) py % tileHeight);

		if (newY < 0) {
			newY += tileHeight;
		}

		// The top-left corner belongs to the column before, top-right to the row before,
		// bottom-right to the next column and bottom-left to the next row. Point (10,10) in a 214
		// by 108 rectangle falls in the top-left triangle, so rectangle (0,0) gives column -1, row
		// 0.
		if (isInTriangle(newX, newY, new int[] { 0, tileWidth / 2, 0 }, new int[] { 0, 0, tileHeight / 2 })) {
			tile[0]--;
		} else if (isInTriangle(newX, newY, new int[] { tileWidth / 2, tileWidth, tileWidth }, new int[] { 0, 0, tileHeight / 2 })) {
			tile[1]--;
		} else if (isInTriangle(newX, newY, new int[] { tileWidth, tileWidth, tileWidth / 2 }, new int[] { tileHeight / 2, tileHeight, tileHeight })) {
			tile[0]++;
		} else {

			if (isInTriangle(newX, newY, new int[] { 0, tileWidth / 2, 0 }, new int[] { tileHeight / 2, tileHeight, tileHeight })) {
				tile[1]++;
			}
		}

		return tile;
	}

	/**
	 * Loads the terrain, then sets the scroll point so a tile drawn there is centred on screen:
	 * 1280 by 720 gives (533, 306).
	 */
	private void resetView() {
		loadMap();

		baseScrollX = ScreenSize.width - 214 >> 1;
		baseScrollY = ScreenSize.height - 108 >> 1;
		scrollX = baseScrollX;
		scrollY = baseScrollY;

		initialized = true;

	}

	/**
	 * Clamps col and row into the map, stores them and pushes focus and selection to the position
	 * button.
	 */
	private void setSelection(int col, int row) {
		if (col < 0) {
			col = 0;
		}
		if (col >= this.mapCols) {
			col = this.mapCols - 1;
		}

		if (row < 0) {
			row = 0;
		}

		if (row >= this.mapRows) {
			row = this.mapRows - 1;
		}

		this.selectedX = col;
		this.selectedY = row;

		MainUi.getInstance().mapPositionButton.setPoint(this.focusX, this.focusY, this.selectedX, this.selectedY, this.mapRows, this.mapCols);

	}

	/**
	 * Reads the asset chosen by SessionState.mapMode: two shorts for rows and columns, then one
	 * byte per cell, row by row. A read error keeps the cells read so far with the rest left 0; if
	 * the header cannot be read, terrain stays null.
	 */
	private void loadMap() {
		int rows = 0;
		int cols = 0;
		byte[][] terrain = null;
		DataInputStream reader = null;

		AssetLoader res = AssetLoader.create(GameActivity.instance);

		String name;
		if (SessionState.mapMode == 1) {
			name = "map/world.bin";
		} else {
			name = "map/map.bin";
		}

		reader = res.open(name);

		try {
			rows = reader.readShort();
			cols = reader.readShort();

			terrain = new byte[rows][cols];

			for (int r = 0; r < rows; ++r) {
				for (int c = 0; c < cols; ++c) {
					terrain[r][c] = reader.readByte();

				}
			}
		} catch (IOException e) {
			// a truncated map keeps whatever was read so far
		} finally {
			try {
				if (reader != null)
					reader.close();
			} catch (IOException ex) {
			}
			if (res != null)
				res.close();
		}
		this.mapRows = rows;
		this.mapCols = cols;
		this.terrain = terrain;
	}

	private void setAnchor(int row, int col) {
		this.anchorX = this.tileToPixelX(row, col, 214, 108);
		this.anchorY = this.tileToPixelY(row, col, 214, 108);
	}

	/**
	 * Also snaps x and y to the target position, so every caller, isVisible included, moves the
	 * view used by later scroll math. Returns flat (col, row) pairs: each i step moves one tile
	 * right on screen (row - 1, col + 1) and also adds the cell half a tile lower (col + 1); each
	 * j step moves one tile down. Cells outside the map are left out.
	 */
	private Vector<Integer> collectVisibleTiles() {
		x = targetX;
		y = targetY;
		int startX = x - scrollX;
		int startY = y - scrollY;
		int cols = this.visibleRows + 2;
		int rows = this.visibleCols + 3;
		Vector<Integer> newVector = new Vector<Integer>();
		int row1 = this.pixelToRow(startX, startY, 214, 108) + 1;
		int col1 = this.pixelToCol(startX, startY, 214, 108) - 1;

		for (int j = 0; j < cols; j++) {
			for (int i = 0; i < rows; i++) {
				int row = row1 - i;
				int col = col1 + i;

				if ((row >= 0) && (row < this.mapRows) && (col >= 0) && (col < this.mapCols)) {
					newVector.add(col);
					newVector.add(row);
				}

				if ((row >= 0) && (row < this.mapRows) && (++col >= 0) && (col < this.mapCols)) {
					newVector.add(col);
					newVector.add(row);
				}
			}

			row1++;
			col1++;
		}

		return newVector;
	}

	/**
	 * Resets scroll to its base, then nudges it one tile near map corners using the selected tile:
	 * row and column both under 6 moves it 108 up, both within 6 of the far ends 108 down, column
	 * under 6 with the row near the far end 214 left, and row under 6 with the column near the far
	 * end 214 right. Only the first matching case applies.
	 */
	private void clampScroll() {
		scrollX = baseScrollX;
		scrollY = baseScrollY;
		int row1 = this.selectedY;
		int col1 = this.selectedX;
		boolean left = row1 < 6 ? true : false;
		boolean top = col1 < 6 ? true : false;
		boolean bottom = row1 + 6 > this.mapRows ? true : false;
		boolean right = col1 + 6 > this.mapCols ? true : false;

		if ((left) && (top)) {
			scrollY -= 108;
		} else if ((bottom) && (right)) {
			scrollY += 108;
		} else if ((top) && (bottom)) {
			scrollX -= 214;
		} else if ((left) && (right)) {
			scrollX += 214;
		}

	}

	/**
	 * Takes one queued vector of (col, row) pairs, rebuilds retainedTiles from pairs already
	 * cached and asks for the rest in a single 15001 request. An empty vector or an odd trailing
	 * value adds nothing, since the loop stops at size - 2.
	 */
	private void queryMissingTiles() {
		Vector<Integer> indices = pendingQueries.poll();
		if (indices != null) {
			this.retainedTiles.clear();
			Vector<Integer> needRequest = new Vector<Integer>();
			int idxSize = indices.size() - 2;

			int colPixel;
			int rowPixel;
			int index;
			for (int i = 0; i <= idxSize; i += 2) {
				colPixel = indices.get(i);
				rowPixel = indices.get(i + 1);
				index = colPixel + rowPixel * this.mapCols;
				if (!this.tilesByIndex.containsKey(index)) {
					needRequest.add(index);
				} else {
					this.retainedTiles.put(index, this.tilesByIndex.get(index));
				}
			}

			if ((needRequest != null) && (needRequest.size() > 0)) {
				TileQuery request = (TileQuery) CommandManager.getInstance().getCommand(15001);
				request.setIndices(needRequest);

				CommandManager.getInstance().sendCommands(this, new int[] { 15001 });
			}
		}
	}


	/**
	 * Focuses on the current city, then centres on it in mode 26471 or on the preset point in mode
	 * 30326 and asks to refresh that tile. Without a matching city record nothing changes, preset
	 * included.
	 */
	private void refreshMode() {
		BuffInfo buffInfo = (BuffInfo) CommandManager.getInstance().getCommand(2001);
		CityListItem item = buffInfo.findCity(SessionState.currentCityId);

		if (item != null) {
			this.setFocus(item.x, item.y);
			switch (this.mode) {
			case 26471:
				centerMapTo(item.x, item.y);
				this.requestTileAt(item.x, item.y);

				break;
			case 30326:
				centerMapTo(this.presetX, this.presetY);
				this.requestTileAt(this.presetX, this.presetY);

				break;
			}

		}
	}

	/**
	 * Empties the cache, drops health bars and stay animations whose tiles are off screen,
	 * releases all boss-dead effects, clears the battle result effects and then restores
	 * retainedTiles.
	 */
	private void evictTiles() {
		this.tilesByIndex.clear();

		for (int i = 0; i < this.progressBars.size(); i++) {
			CreepHealthBar progressBar = this.progressBars.valueAt(i);

			if (!isVisible(progressBar.gridX, progressBar.gridY)) {
				progressBar.clearImages();
				this.progressBars.removeAt(i);
				// Steps back after removeAt so the entry that shifted into this slot is not
				// skipped.
				i--;
			}
		}

		for (int i = 0; i < this.stayAnims.size(); i++) {
			StayAnimation stayAnim = this.stayAnims.valueAt(i);

			if (!isVisible(stayAnim.tileX, stayAnim.tileY)) {
				this.stayAnims.removeAt(i);
				i--;
			}
		}

		if ((this.ambushEffects != null) && (this.ambushEffects.size() > 0)) {
			for (int i = 0; i < this.ambushEffects.size(); i++) {
				BossDeadEffect ambushEffect = this.ambushEffects.valueAt(i);

				ambushEffect.release();
			}
		}

		this.ambushEffects.clear();
		this.guardStates.clear();

		this.tilesByIndex.putAll(this.retainedTiles);
	}

	/**
	 * Converts the screen centre to a tile, one column to the left, and sends 15015 with that
	 * tile, the row range and the four display filters.
	 */
	private void requestArmies() {
		int xPos = ScreenSize.width / 2 + x - scrollX;
		int yPos = ScreenSize.height / 2 + y - scrollY;
		int col = pixelToCol(xPos, yPos, 214, 108) - 1;
		int row = pixelToRow(xPos, yPos, 214, 108);

		RankingProtocol request = (RankingProtocol) CommandManager.getInstance().getCommand(15015);

		request.setValues(col, row, this.visibleRowLimit, this.displayOne, this.displayTwo, this.displayThree, this.displayFour);
		CommandManager.getInstance().sendCommands(this, new int[] { 15015 });
	}

	/**
	 * Screens more than seven tiles wide (over 1498 pixels) start at zoom 1.5 and may reach 2.0;
	 * others start at 1.0 and keep whatever maxZoom holds. zoomMatrix is reset, so earlier pinches
	 * are dropped.
	 */
	private void initZoom() {
		if (ScreenSize.width / 214.0f > 7.0f) {
			minZoom = 1.5f;
			maxZoom = 2.0f;

		} else {
			minZoom = 1.0f;
		}
		zoom = minZoom;
		this.centerX = ScreenSize.width / 2;
		this.centerY = ScreenSize.height / 2;
		baseMatrix.setScale(zoom, zoom);
		zoomMatrix.setScale(1.0f, 1.0f);
		tmpMatrix.set(baseMatrix);
		updateOffsets();

	}

	/**
	 * Where the map origin lands after scaling about the centre: centerX 640 at zoom 1.5 gives
	 * -320.
	 */
	private void updateOffsets() {
		this.offsetX = Math.round(this.centerX * (1 - this.zoom));
		this.offsetY = Math.round(this.centerY * (1 - this.zoom));
	}

	/**
	 * Pinch scale alone, without the base zoom.
	 */
	private float getScale() {
		zoomMatrix.getValues(scaleValues);
		return scaleValues[Matrix.MSCALE_X];
	}

	/**
	 * Runs at the start of each draw. The scale of baseMatrix followed by zoomMatrix becomes zoom,
	 * clamped to the limits, and visible counts and offsets are recomputed only when it changes.
	 * The clamp applies to zoom alone, not to zoomMatrix.
	 */
	private void syncZoom() {
		tmpMatrix.set(baseMatrix);
		tmpMatrix.postConcat(zoomMatrix);
		tmpMatrix.getValues(composedValues);

		float newZoom = composedValues[Matrix.MSCALE_X];

		if (zoom != newZoom) {
			if (newZoom < minZoom) {
				newZoom = minZoom;
			} else if (newZoom > maxZoom) {
				newZoom = maxZoom;
			}
			zoom = newZoom;
			visibleCols = Math.round((float) (ScreenSize.width / 214) / zoom + zoom * 2.5f);
			visibleRows = Math.round((float) (ScreenSize.height / 108) / zoom + zoom * 2.5f);
			updateOffsets();
		}
	}

	/**
	 * Loads terrain bitmap n by the name of its number and caches it; a failed load is not cached,
	 * so it is tried again on the next call.
	 */
	public Bitmap getTileImage(int index) {

		Bitmap cache = null;

		if (index < this.tileImages.length) {
			cache = this.tileImages[index];
			if (cache == null) {
				cache = ImageLoader.loadImage(Integer.toString(index), ImageType.map);

				if (cache != null) {
					this.tileImages[index] = cache;
				}
			}
		}

		return cache;
	}

	/**
	 * Only the load callback stores images, so an immediate result, or the fallback icon named 1,
	 * is returned without being cached.
	 */
	public Bitmap getNamedImage(String name) {
		Bitmap image = this.namedImages.get(name);

		if (image == null) {
			image = ImageLoader.loadImage(name, ImageType.cityicon, new ImageLoader.ImageCallback() {
				@Override
				public void imageLoaded(Bitmap imageBitmap, String imageUrl) {
					namedImages.put(name, imageBitmap);
				}
			});

			if (image == null) {
				image = ImageLoader.loadImage("1", ImageType.cityicon);
			}
		}

		return image;
	}

	/**
	 * Recentres on the city or preset before drawing resumes, then sets mode back to 26471 so a
	 * preset applies to one show only. Zoom limits and visible counts are reset.
	 */
	@Override
	public void show() {
		refreshMode();
		this.mode = 26471;
		this.running = true;

		initZoom();
		visibleCols = Math.round((float) (ScreenSize.width / 214) / zoom + zoom * 2.5f);
		visibleRows = Math.round((float) (ScreenSize.height / 108) / zoom + zoom * 2.5f);

	}

	/**
	 * New filters take effect through an immediate march request.
	 */
	public void setDisplayOptions(byte one, byte two, byte three, byte four) {
		this.displayOne = one;
		this.displayTwo = two;
		this.displayThree = three;
		this.displayFour = four;

		requestRefresh();
	}

	/**
	 * Moves the view so the given map pixel is the centre of a tile-sized box by subtracting half
	 * a tile (107, 54), then recomputes the scroll.
	 */
	public void setTouchPoint(float activeX, float activeY) {
		this.targetX = Math.round(activeX) - 107;
		this.targetY = Math.round(activeY) - 54;
		this.clampScroll();
	}

	/**
	 * Handles a tap. The tap is turned into map pixels multiplied by zoom, so tile size is scaled
	 * to match. An unfinished march under the tap wins unless lines are about to be rebuilt;
	 * otherwise a cached record on the tile sets the marker anchor and opens the handler for its
	 * type, with player taps also passing the fire state. The click sound plays for any tile
	 * inside the map.
	 */
	@Override
	public void onDragStart(int downX, int downY) {
		int centerX;
		int centerY;

		centerX = Math.round((x - scrollX) * zoom + downX);
		centerY = Math.round((y - scrollY) * zoom + downY);
		int[] tile = this.screenToTile(centerX - offsetX, centerY - offsetY, Math.round(214.0f * zoom),
				Math.round(108.0f * zoom));
		int index;

		if (!this.needsRefresh) {
			for (int i = 0; i < this.movingSprites.size(); i++) {
				MarchLine march = this.movingSprites.get(i);
				if (!march.effect.isFinished()) {
					if (march.formation.hitTest(downX - offsetX, downY - offsetY, scrollX - x, scrollY - y,
							zoom)) {

						march.formation.openDetail();
						return;
					}
				}
			}
		}

		if ((tile[0] >= 0) && (tile[0] < this.mapRows) && (tile[1] >= 0) && (tile[1] < this.mapCols)) {

			ButtonSoundPlayer.playButtonSound((byte) 0);
			// screenToTile returns {col, row}, so tile[1] is the row here.
			index = tile[1] * this.mapCols + tile[0];
			ArmyBase armyTile = this.tilesByIndex.get(index);
			if (armyTile != null) {
				ExpeditionSide type = armyTile.tileType;
				this.selectedTile[0] = tile[0];
				this.selectedTile[1] = tile[1];

				PlayerArmy playerArmy;

				switch (type) {
				case SPACE:
				case FIELDD:
				case CREEP:
				case SPCREEP:
				case TSPCREEP:
					this.setAnchor(tile[1], tile[0]);
					MapObjectClickHandler otherHA = new MapObjectClickHandler(tile[0], tile[1]);
					otherHA.sendRequest();
					break;
				case PLAYER:

					this.setAnchor(tile[1], tile[0]);
					playerArmy = (PlayerArmy) armyTile;
					MapObjectClickHandler playerHA = new MapObjectClickHandler(tile[0], tile[1]);
					playerHA.setState(playerArmy.fireState, playerArmy.fireValue);
					playerHA.sendRequest();
					break;
				case CAPITIAL:
					this.setAnchor(tile[1], tile[0]);
					LegionBuildingHandler cityHA = new LegionBuildingHandler();
					cityHA.onBuildingData((FieldArmy) armyTile);

					break;
				default:
					break;
				}
			}
		}

	}

	/**
	 * Paints only while running; syncZoom must come before the canvas is scaled so this frame uses
	 * the new zoom. Before initialization only the background is drawn. The selection follows x
	 * and y each frame, and tiles, marker and march lines are drawn in that order, so lines sit
	 * above everything.
	 */
	@Override
	public void draw(Canvas canvas, Paint paint) {
		long armiesStart = 0L;

		if (this.running) {

			this.frameStart = System.currentTimeMillis();
			this.syncZoom();
			canvas.scale(zoom, zoom, centerX, centerY);

			canvas.drawColor(backgroundColor);

			long startTime = System.currentTimeMillis();
			long tilesStart;
			long animStart;

			if (this.initialized) {
				this.effectLayer.advance();
				this.alertEffect.advance();

				this.x = this.targetX;
				this.y = this.targetY;

				int row = pixelToRow(this.x, this.y, 214, 108);
				// setSelection takes the column first.
				this.setSelection(pixelToCol(this.x, this.y, 214, 108), row);
				tilesStart = System.currentTimeMillis();

				this.drawVisibleTiles(canvas, this.textPaint);
				animStart = System.currentTimeMillis();
				this.drawAnimFrame(canvas, this.textPaint);

				armiesStart = System.currentTimeMillis();
				this.drawArmies(canvas, this.textPaint);

			} else {
				animStart = 0L;
				tilesStart = 0L;
			}

			this.frameEnd = System.currentTimeMillis();
			System.out.println("");
			long setupTime = startTime - this.frameStart;
			long selectionTime = tilesStart - startTime;
			long tilesTime = animStart - tilesStart;
			long animTime = armiesStart - animStart;
			long armiesTime = this.frameEnd - armiesStart;


		}
	}

	@Override
	public void onFling(int a, int p) {
	}

	@Override
	public boolean onTouchEvent(MotionEvent motionEvent) {
		int action = motionEvent.getAction();

		// Any move marks touchMoved until the march lines are next rebuilt.
		if (action == MotionEvent.ACTION_MOVE) {
			this.touchMoved = true;
		}

		// The release time drives the one-second delay in update.
		if (action == MotionEvent.ACTION_UP) {
			this.touchEnded = true;
			this.lastTouchTime = System.currentTimeMillis();
		}

		return this.touchHandler.dispatch(motionEvent);
	}

	/**
	 * Moves the target by the drag delta only if the new view position still maps to a tile inside
	 * the map; a drag that would leave it is dropped whole, not clamped.
	 */
	@Override
	public void onDragMove(int a, int b) {

		int newX = this.targetX - a;
		int newY = this.targetY - b;

		int startRow = this.pixelToRow(newX, newY, 214, 108);
		int startCol = this.pixelToCol(newX, newY, 214, 108);


		if ((startRow >= 0) && (startRow < this.mapRows) && (startCol >= 0) && (startCol < this.mapCols)) {
			this.targetX -= a;
			this.targetY -= b;

		}
	}

	@Override
	public void onDragEnd(int x2, int y2) {
	}

	@Override
	public boolean onTouchUp(TouchEvent touch0) {

		return false;
	}

	/**
	 * Pinch: the requested zoom is clamped and, if it differs from the pinch scale, the ratio
	 * newZoom/zoom is applied to zoomMatrix about the screen centre; draw picks it up through
	 * syncZoom.
	 */
	@Override
	public boolean onTouch(TouchEvent event) {
		float newZoom = zoom * event.getScaleFactor();

		if (newZoom < minZoom) {
			newZoom = minZoom;
		}
		if (newZoom > maxZoom) {
			newZoom = maxZoom;
		}
		if (newZoom != getScale()) {
			float scaleTmp = newZoom / zoom;
			zoomMatrix.postScale(scaleTmp, scaleTmp, centerX, centerY);
		}

		return false;
	}

	@Override
	public void onTouchCancel(TouchEvent touch0) {
	}

	/**
	 * A null result is stored too, and since a null lookup triggers a load, that id is loaded
	 * again on the next call.
	 */
	public Bitmap getCachedBitmap(int resId) {
		Bitmap bmp = this.bitmapCache.get(resId);

		if (bmp == null) {
			bmp = ImageLoader.loadResource(resId);
			this.bitmapCache.put(resId, bmp);
		}

		return bmp;
	}

	@Override
	public void hide() {
		// Stops drawing and frees cached tiles, effects and marches. Terrain and zoom stay until
		// the next show.
		this.running = false;
		// Only level images 1 to 3 are recycled; the other entries stay loaded.
		ImageLoader.recycleBitmap(MapAssets.LEVEL_NAMES[1]);
		ImageLoader.recycleBitmap(MapAssets.LEVEL_NAMES[2]);
		ImageLoader.recycleBitmap(MapAssets.LEVEL_NAMES[3]);
		for (int i = 0; i < MapAssets.CFLAG_ICONS.length; ++i) {
			ImageLoader.recycleById(MapAssets.CFLAG_ICONS[i]);
		}
		this.tilesByIndex.clear();
		this.retainedTiles.clear();

		// Every cached animation is released before its map is cleared.
		for (int i = 0; i < this.progressBars.size(); ++i) {
			CreepHealthBar progressBar = this.progressBars.valueAt(i);

			progressBar.release();
		}

		this.progressBars.clear();

		for (int i = 0; i < this.stayAnims.size(); ++i) {
			StayAnimation stayAnim = this.stayAnims.valueAt(i);

			stayAnim.release();
		}

		this.stayAnims.clear();
		this.flashEffects.clear();

		if (this.armyStayImage != null) {
			this.armyStayImage.release();
			this.armyStayImage = null;
		}

		if (this.oceanStayImage != null) {
			this.oceanStayImage.release();
			this.oceanStayImage = null;
		}

		if ((this.ambushEffects != null) && (this.ambushEffects.size() > 0)) {
			for (int i = 0; i < this.ambushEffects.size(); ++i) {
				BossDeadEffect ambushEffect = this.ambushEffects.valueAt(i);

				ambushEffect.release();
			}
		}

		this.ambushEffects.clear();

		if ((this.guardStates != null) && (this.guardStates.size() > 0)) {
			for (int i = 0; i < this.guardStates.size(); ++i) {
				BattleResultEffect guardState = this.guardStates.valueAt(i);

				guardState.release();
			}
		}

		this.guardStates.clear();

		this.touchEnded = false;

		// Clearing needsRefresh keeps an earlier reply from rebuilding marches until a new 15015
		// succeeds.
		this.movingSprites.clear();
		this.needsRefresh = false;
	}

	@Override
	public void onPause() {

	}

	@Override
	public void onResume() {
	}

	@Override
	public int getSceneType() {
		return 2;
	}

	/**
	 * tileX is the column and tileY the row.
	 */
	public boolean isInBounds(int tileX, int tileY) {
		return (tileX >= 0) && (tileX < this.mapCols) && (tileY >= 0) && (tileY < this.mapRows);
	}

	@Override
	public void onStart() {

	}

	/**
	 * Per-frame bookkeeping that draw does not do: delayed loading after a drag, feeding tile
	 * batches into the cache, and march visibility.
	 */
	@Override
	public void update() {
		// The gap since the previous update, at least 1; the first call keeps the initial 1.
		long now = System.currentTimeMillis();
		if (this.lastUpdateTime != 0L) {
			this.speedFactor = Math.max(1L, now - this.lastUpdateTime);
		}
		this.lastUpdateTime = now;

		// While touchEnded holds, the position button is refreshed every update; one second after
		// release the visible tiles are queued, marches are requested again and the flag is
		// cleared.
		if (this.touchEnded) {

			if (System.currentTimeMillis() - this.lastTouchTime > 1000L) {
				pendingQueries.add(this.collectVisibleTiles());
				this.requestRefresh();
				this.touchEnded = false;
			}

			MainUi.getInstance().mapPositionButton.setPoint(this.focusX, this.focusY, this.selectedX, this.selectedY, this.mapRows, this.mapCols);
		}

		// Posts one handler run per update while vectors wait; each run consumes one vector.
		if (pendingQueries.size() > 0) {
			this.postRedraw();
		}
		// One batch per update: with 180 cached and 25 arriving, 205 reaches 200, so the cache is
		// evicted before the insert.
		if (tileBatches.size() > 0) {
			ArmyBase[] tiles = tileBatches.poll();

			if (tiles != null) {
				int tileCount = tiles.length;

				if (this.tilesByIndex.size() + tileCount >= 200) {
					this.evictTiles();
				}

				this.putTiles(tileCount, tiles);
			}
		}

		// A march whose destination tile holds a battle result effect with the same id is hidden
		// while that effect is active and shown once it is not.
		for (int i = 0; i < this.movingSprites.size(); ++i) {
			MarchLine march = this.movingSprites.get(i);
			BattleResultEffect guardState = this.guardStates
					.get(march.info.score * this.mapCols + march.info.count);

			if ((guardState != null) && (march.marchId == guardState.startTime)) {
				if (guardState.active) {
					march.visible = false;
				} else if ((!guardState.active) || (march.info.startTime - march.effect.getElapsed() > 5000L)) {
					march.visible = true;
				}
			}
			// Every march steps with the current scroll offset, hidden or not.
			this.movingSprites.get(i).update(scrollX - x, scrollY - y);
		}
	}

	/**
	 * Clamps like setSelection and updates the position button; it does not move the view.
	 */
	public void setFocus(int col, int row) {
		if (col < 0) {
			col = 0;
		}

		if (col >= this.mapCols) {
			col = this.mapCols - 1;
		}

		if (row < 0) {
			row = 0;
		}

		if (row >= this.mapRows) {
			row = this.mapRows - 1;
		}

		this.focusX = col;
		this.focusY = row;
		MainUi.getInstance().mapPositionButton.setPoint(this.focusX, this.focusY, this.selectedX, this.selectedY, this.mapRows, this.mapCols);
	}

	/**
	 * terrain is indexed [row][col] with no bounds check here.
	 */
	public Bitmap getTileImageAt(int row, int col) {
		return this.getTileImage(this.terrain[row][col]);
	}

	/**
	 * Reloads the terrain and resets scroll; initialized is false until resetView finishes.
	 */
	public void restartLoad() {
		this.initialized = false;
		resetView();
	}

	/**
	 * Uses the tile held by the 15002 command, whose y is the row.
	 */
	public Bitmap getSelectedTileImage() {
		MapTileData data = ((MapDataHolder) CommandManager.getInstance().getCommand(15002)).tile;

		return getTileImageAt(data.y, data.x);
	}

	/**
	 * Refreshes one tile with 15001 only when it is already cached; an uncached or off-map tile
	 * sends nothing.
	 */
	public void requestTileAt(int col, int row) {
		if ((!((row >= 0) && (row < this.mapRows))) || (!((col >= 0) && (col < this.mapCols)))) {
			return;
		}
		Vector<Integer> indices = new Vector<Integer>();
		int idx = this.mapCols * row + col;

		if (this.tilesByIndex.containsKey(idx)) {
			indices.add(idx);
		}

		if (indices.size() > 0) {
			TileQuery request = (TileQuery) CommandManager.getInstance().getCommand(15001);
			request.setIndices(indices);
			CommandManager.getInstance().sendCommands(this, new int[] { 15001 });
		}
	}

	/**
	 * Queues queryMissingTiles on the handler.
	 */
	public void postRedraw() {
		this.handler.post(this.queryTask);
	}

	/**
	 * Drops the given tile and the focus tile from the cache so both are fetched again by the next
	 * query, and moves the current city record to the given tile. Focus itself stays unchanged.
	 */
	public void removeTile(int tileX, int tileY) {
		if ((!((tileY >= 0) && (tileY < this.mapRows))) || (!((tileX >= 0) && (tileX < this.mapCols)))) {
			return;
		}

		int idx = this.mapCols * tileY + tileX;

		if (this.tilesByIndex.containsKey(idx)) {
			this.tilesByIndex.remove(idx);
		}

		int selectedIndex = this.focusY * this.mapCols + this.focusX;

		if (this.tilesByIndex.containsKey(selectedIndex)) {
			this.tilesByIndex.remove(selectedIndex);
		}
		BuffInfo buffInfo = (BuffInfo) CommandManager.getInstance().getCommand(2001);
		CityListItem item = buffInfo.findCity(SessionState.currentCityId);

		if (item != null) {
			item.x = tileX;
			item.y = tileY;
		}
	}

	/**
	 * Restarts the second-tick countdown and queues a 15015 march request.
	 */
	public void requestRefresh() {
		this.idleCounter = 0;
		this.handler.post(this.requestTask);
	}

	/**
	 * Refreshes the target and old focus tiles in one 15001 when they are cached, moves the
	 * current city record to the target, then makes it both focus and selection. Off-map tiles are
	 * ignored.
	 */
	public void selectTile(int tileX, int tileY) {
		if ((!((tileY >= 0) && (tileY < this.mapRows))) || (!((tileX >= 0) && (tileX < this.mapCols)))) {
			return;
		}

		Vector<Integer> indices = new Vector<Integer>();
		int targetKey = this.mapCols * tileY + tileX;

		if (this.tilesByIndex.containsKey(targetKey)) {
			indices.add(targetKey);
		}

		int sourceKey = this.focusY * this.mapCols + this.focusX;

		if (this.tilesByIndex.containsKey(sourceKey)) {
			indices.add(sourceKey);
		}

		if (indices.size() > 0) {
			TileQuery request = (TileQuery) CommandManager.getInstance().getCommand(15001);

			request.setIndices(indices);
			CommandManager.getInstance().sendCommands(this, new int[] { 15001 });
		}

		BuffInfo buffInfo = (BuffInfo) CommandManager.getInstance().getCommand(2001);
		CityListItem item = buffInfo.findCity(SessionState.currentCityId);

		if (item != null) {
			item.x = tileX;
			item.y = tileY;
		}
		this.setFocus(tileX, tileY);
		this.setSelection(tileX, tileY);

	}

	/**
	 * The milliseconds since the previous update, never 0: how far each march steps in this one.
	 */
	public long getSpeedFactor() {
		return this.speedFactor;
	}

	/**
	 * Duration of the last draw made while running; 0 before any.
	 */
	public long getFrameTime() {
		return this.frameEnd - this.frameStart;
	}

	/**
	 * Scans a freshly built visible list, so each call allocates and walks the whole view; it also
	 * snaps x and y to the target.
	 */
	public boolean isVisible(int tileX, int tileY) {
		Vector<Integer> indices = this.collectVisibleTiles();
		int size = indices.size();

		for (int i = 0; i < size; i += 2) {
			if ((indices.get(i).intValue() == tileX) && (indices.get(i + 1).intValue() == tileY)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Takes effect at the next refreshMode, which show runs.
	 */
	public void setPresetPoint(int col, int row) {
		this.mode = 30326;
		this.presetX = col;
		this.presetY = row;
	}

	public boolean isTouchMoved() {
		return this.touchMoved;
	}

	/**
	 * Clamps the tile, puts the view on it, sets the marker, adjusts scroll, queues the visible
	 * tiles from the new position and requests marches. The pixel position comes from the clamped
	 * selection, not the raw arguments.
	 */
	public void centerMapTo(int tileX, int tileY) {
		this.setSelection(tileX, tileY);
		int pixelX = tileToPixelX(this.selectedY, this.selectedX, 214, 108);
		int pixelY = tileToPixelY(this.selectedY, this.selectedX, 214, 108);


		this.targetX = pixelX;
		this.targetY = pixelY;

		this.setAnchor(this.selectedY, this.selectedX);
		this.clampScroll();
		pendingQueries.add(this.collectVisibleTiles());

		this.requestRefresh();
	}

	/**
	 * Offsets from the current selection; centerMapTo clamps the result.
	 */
	public void moveBy(int dx, int dy) {
		centerMapTo(this.selectedX + dx, this.selectedY + dy);
	}

	/**
	 * Returns the creep health bar of a visible tile, or null when the tile is off screen or has
	 * no bar.
	 */
	public CreepHealthBar getLabelAt(int tileX, int tileY) {
		if (isVisible(tileX, tileY)) {
			int idx = this.mapCols * tileY + tileX;
			CreepHealthBar progressBar = this.progressBars.get(idx);

			if (progressBar != null) {
				return progressBar;
			}
		}

		return null;
	}

	/**
	 * Only replies with stateCode 1 are acted on.
	 */
	@Override
	public void onCmmandFinished(NetCommand source) {
		int state = source.protocolId;

		switch (state) {
		// Hides every march with the entry's id and starts an attack flash on visible tiles; a
		// flash is created once per tile index with the first id and restarted afterwards.
		case 26007:
			if ((this.displayOne == 0) || (source.stateCode != 1)) {
				break;

			}

			TileUpdateReply newArmyReply = (TileUpdateReply) source;

			while (newArmyReply.entries.size() > 0) {
				TileUpdate data = newArmyReply.entries.remove(0);


				long marchId = data.marchId;

				for (int i = 0; i < this.movingSprites.size(); i++) {
					MarchLine marchLine = this.movingSprites.get(i);

					if (marchLine.marchId == marchId) {
						marchLine.visible = false;
					}
				}

				if (isVisible(data.tileX, data.tileY)) {
					MapAttackEffect flash = this.flashEffects.get(data.index);

					if (flash == null) {
						flash = new MapAttackEffect(marchId);
						flashEffects.put(data.index, flash);
					}

					flash.start();
				}
			}
			break;
		// Only flags the rebuild; draw does it on the next frame.
		case 15015:
			if (source.stateCode == 1) {
				this.needsRefresh = true;
			}
			break;
		// For each tile the tick marked 15001, first moves one waiting batch into the cache so the
		// record is current, then reinitialises the tile's health bar, if any, while it is still a
		// creep, hides it otherwise, and marks the entry 0.
		case 15001:
			if (source.stateCode == 1) {
				for (int i = 0; i < this.pendingTypes.size(); ++i) {
					Integer request = (Integer) this.pendingTypes.valueAt(i);
					if ((request != null) && (request.intValue() == 15001)) {
						if (MapView.tileBatches.size() > 0) {
							ArmyBase[] tmp = MapView.tileBatches.poll();
							if (tmp != null) {
								int tileCount = tmp.length;

								if (this.tilesByIndex.size() + tileCount >= 200) {
									this.evictTiles();
								}

								this.putTiles(tileCount, tmp);
							}
						}
						int index = this.pendingTypes.keyAt(i);
						ArmyBase armyTile = this.tilesByIndex.get(index);
						CreepHealthBar progressBar = this.progressBars.get(index);
						if (progressBar != null) {
							if ((armyTile == null) || (armyTile.tileType == null)) {
								progressBar.hide();
							} else if ((armyTile.tileType == ExpeditionSide.CREEP) || (armyTile.tileType == ExpeditionSide.SPCREEP) || (armyTile.tileType == ExpeditionSide.TSPCREEP)) {
								progressBar.reinitialize((CreepArmy) armyTile);
							} else {
								progressBar.hide();
							}
						}
						this.pendingTypes.put(index, 0);

					}
				}
			}
			break;
		// Visible battle results start or restart an effect at the tile index; state 1 also marks
		// the creep bar dead and plays a boss-dead effect there.
		case 26008:
			if ((this.displayOne == 0) || (source.stateCode != 1)) {
				break;
			}
			AttackReply guardReply = (AttackReply) source;

			while (guardReply.entries.size() > 0) {
				AttackEntry data = guardReply.entries.remove(0);
				if (isVisible(data.tileX, data.tileY)) {
					BattleResultEffect guardState = this.guardStates.get(data.index);

					if (guardState == null) {
						guardState = new BattleResultEffect(data.state, data.tileX, data.tileY, data.startTime);
						this.guardStates.put(data.index, guardState);
					}

					guardState.restart(data.state, data.tileX, data.tileY, data.startTime);

					if (data.state == 1) {
						CreepHealthBar progressBar = this.progressBars.get(data.index);

						if (progressBar != null) {
							progressBar.markDead();
						}

						BossDeadEffect ambushEffect = this.ambushEffects.get(data.index);

						if (ambushEffect == null) {
							ambushEffect = new BossDeadEffect(data.effectType, data.tileX, data.tileY, data.state);
							this.ambushEffects.put(data.index, ambushEffect);
						}

						ambushEffect.restart(data.effectType, data.tileX, data.tileY, data.state);
					}
				}
			}
			break;
		}
	}

	@Override
	public void update(Observable o, Object data) {
		// Each tick takes 1000 from a bar's mass; a type 0 bar reaching 0 or less becomes a type 1
		// boss bar with its frames cleared.
		if (this.progressBars.size() > 0) {
			int size = this.progressBars.size();
			for (int i = 0; i < size; i++) {
				CreepHealthBar progressBar = this.progressBars.valueAt(i);
				if ((progressBar != null) && ((progressBar.mass -= 1000) <= 0)) {
					if (progressBar.type == 0) {
						progressBar.type = 1;
						progressBar.mass = 0;
						progressBar.isBoss = true;
						progressBar.clearFrames();
					}
				}

			}
		}

		Integer[] destination;

		// Every finished march is removed and sets idleCounter to 25; those with cost 0, 1 or 4
		// and a rank other than 3 also queue their destination as (count, score), that is (col,
		// row).
		if (!this.needsRefresh) {
			for (int i = 0; i < this.movingSprites.size(); ++i) {
				MarchLine marchLine = this.movingSprites.get(i);

				marchLine.effect.tick();

				if (marchLine.effect.isFinished()) {
					if (((marchLine.info.cost == 1) || (marchLine.info.cost == 0) || (marchLine.info.cost == 4)) && (marchLine.info.rank != 3)) {

						destination = new Integer[] { marchLine.info.count, marchLine.info.score };

						this.expiredTiles.add(destination);

					}

					this.movingSprites.remove(i);
					--i;

					this.idleCounter = 25;
				}
			}
		}
		int guardEffectCounter;
		// Any active battle result on a queued destination holds back the countdown this tick;
		// every such effect found gets its pending refresh applied.
		if (this.expiredTiles != null && this.expiredTiles.size() > 0) {
			guardEffectCounter = 0;
			for (int i = 0; i < this.expiredTiles.size(); ++i) {
				int col = this.expiredTiles.get(i)[0];
				int row = this.expiredTiles.get(i)[1];
				int index = row * this.mapCols + col;
				BattleResultEffect guardState = this.guardStates.get(index);

				if (guardState != null) {
					if (guardState.active) {
						guardEffectCounter = 1;
					}

					guardState.applyPendingRefresh();
				}

			}
		} else {
			guardEffectCounter = 0;
		}
		// After a march finishes, the counter goes from 25 to 26 on that tick and reaches 30 four
		// ticks later; otherwise it takes 30 ticks from the last reset.
		if (guardEffectCounter == 0) {

			this.idleCounter++;

			if (this.idleCounter >= 30) {
				int flag = 1;
				int col, row, index;
				if (this.expiredTiles.size() > 0) {

					// Drains all destinations: tiles without an active effect are marked 15001 and
					// refreshed, and the 15001 reply then updates their bars. Any active one skips
					// the march request that would follow.
					while (expiredTiles.size() > 0) {
						col = this.expiredTiles.get(0)[0];
						row = this.expiredTiles.get(0)[1];
						index = row * this.mapCols + col;
						BattleResultEffect guardState = this.guardStates.get(index);

						if (guardState != null) {
							if (!guardState.active) {
								this.pendingTypes.put(index, 15001);
								this.requestTileAt(col, row);
							} else {
								flag = 0;
							}
						} else {
							this.pendingTypes.put(index, 15001);
							this.requestTileAt(col, row);
						}

						this.expiredTiles.remove(0);
					}
				}

				this.idleCounter = 0;

				if (flag != 0) {
					this.requestRefresh();
				}
			}
		}
	}
}
