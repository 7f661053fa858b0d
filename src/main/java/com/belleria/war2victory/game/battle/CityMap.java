package com.belleria.war2victory.game.battle;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

import com.belleria.framework.Scene;
import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.activity.touch.TouchHandler;
import com.belleria.war2victory.data.net.building.BuildingState;
import com.belleria.war2victory.render.ScreenSize;
import com.belleria.war2victory.render.UiDrawUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A scrolling map of building slots: its background, the buildings on their slots, and the build
 * menu of the selected building. scrollX and scrollY place the map's top-left corner on screen,
 * so a building at map point (x, y) is drawn at (x + scrollX, y + scrollY). The corner may stand
 * as far right as the main screen's left column reaches, so that no building stays under it.
 */
public abstract class CityMap implements Scene {

	protected int mapWidth;
	protected int mapHeight;
	protected int scrollX;
	protected int scrollY;
	/** The zoom; 1 shows the map at its own size. */
	public float scale = 1.0f;
	protected boolean shown;
	public Building[] buildings = new Building[0];
	public Building selectedBuilding;
	public BuildMenu activeMenu;
	protected final ArrayList<VisibilityListener> visibilityListeners = new ArrayList<VisibilityListener>();
	private final TouchHandler touchHandler = new TouchHandler(this);

	/** The kind of map: 0 the city, 1 the resource zone. */
	public abstract int getType();

	/** Places the slots through initSlots. */
	protected abstract void buildLayout();

	/** How many slots are open for building. */
	public abstract int getUnlockedCount();

	public abstract void drawBackground(Canvas canvas, int x, int y, Paint paint);

	@Override
	public int getSceneType() {
		return getType();
	}

	protected void initLayout() {
		buildLayout();
		resetView();
	}

	/**
	 * The first view: the map's left edge beside the main screen's left column and its empty top
	 * above the highest building scrolled away, so that the buildings at its corner lie clear of
	 * the main screen's panels.
	 */
	public void showFirstView() {
		int top = Integer.MAX_VALUE;
		for (int i = 0; i < buildings.length; i++) {
			Building building = buildings[i];
			if (building.state.type != 0) {
				top = Math.min(top, building.baseY - UiDrawUtil.getIconY(building.getImageId()));
			}
		}
		scrollTo(getLeftInset(), top == Integer.MAX_VALUE ? 0 : -top);
	}

	/** The width of the main screen's left column (commander, resources, city, task). */
	public int getLeftInset() {
		return GameActivity.instance.getResources().getDimensionPixelSize(R.dimen.main_left_column);
	}

	/**
	 * One building per slot, slot i at (xs[i], ys[i]) in map pixels.
	 */
	protected void initSlots(int count, int[] xs, int[] ys, int kind) {
		buildings = new Building[count];
		for (int i = 0; i < count; i++) {
			buildings[i] = new Building(this, xs[i], ys[i], i);
			buildings[i].state.index = i;
		}
	}

	/**
	 * Puts each state from the server on the building of its slot, in the map of its kind: types
	 * 3 to 6 stand in the resource zone, the others in the city (as GameCommands looks them up).
	 */
	protected void loadBuildings(List<BuildingState> states) {
		for (int i = 0; i < states.size(); i++) {
			BuildingState state = states.get(i);
			boolean resource = state.type >= 3 && state.type <= 6;
			if (resource == (getType() == 1) && state.index >= 0 && state.index < buildings.length) {
				buildings[state.index].setState(state);
			}
		}
	}

	/**
	 * Empties every slot.
	 */
	public void clearBuildings() {
		clearSelection();
		for (int i = 0; i < buildings.length; i++) {
			Building building = buildings[i];
			int index = building.state.index;
			building.setState(new BuildingState());
			building.state.index = index;
		}
	}

	public void addVisibilityListener(VisibilityListener listener) {
		if (!visibilityListeners.contains(listener)) {
			visibilityListeners.add(listener);
		}
	}

	@Override
	public void show() {
		onShow();
	}

	@Override
	public void hide() {
		onHide();
	}

	public void onShow() {
		invalidate();
	}

	public void onHide() {
		clearSelection();
	}

	@Override
	public void onPause() {
	}

	@Override
	public void update() {
		for (int i = 0; i < buildings.length; i++) {
			buildings[i].update();
		}
	}

	@Override
	public void draw(Canvas canvas, Paint paint) {
		drawBackground(canvas, scrollX, scrollY, paint);
		for (int i = 0; i < buildings.length; i++) {
			buildings[i].drawBuilding(canvas, paint, scrollX, scrollY, false);
		}
		for (int i = 0; i < buildings.length; i++) {
			buildings[i].drawBuilding(canvas, paint, scrollX, scrollY, true);
		}
		for (int i = 0; i < buildings.length; i++) {
			buildings[i].drawStatus(canvas);
			buildings[i].drawLevelBadge(canvas, paint, buildings[i].state.type);
			buildings[i].drawBubbles(canvas, scrollX, scrollY);
		}
		if (activeMenu != null) {
			activeMenu.draw(canvas, scrollX, scrollY);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return touchHandler.onTouchEvent(event);
	}

	@Override
	public void scrollBy(int dx, int dy) {
		scrollTo(scrollX + dx, scrollY + dy);
	}

	/**
	 * Keeps the map covering the screen right of the main screen's left column.
	 */
	protected void scrollTo(int x, int y) {
		int minX = Math.min(0, ScreenSize.width - (int) (mapWidth * scale));
		int minY = Math.min(0, ScreenSize.height - (int) (mapHeight * scale));
		scrollX = Math.max(minX, Math.min(getLeftInset(), x));
		scrollY = Math.max(minY, Math.min(0, y));
		invalidate();
	}

	@Override
	public void onPress(int x, int y) {
		onTouch(x, y);
	}

	/**
	 * A tap: on the open build menu it runs the item, on a building it selects it, elsewhere it
	 * closes the menu.
	 */
	public void onTouch(int x, int y) {
		if (activeMenu != null && activeMenu.handleTouch(x, y)) {
			return;
		}
		clearSelection();
		Building building = findHit(x, y);
		if (building != null) {
			selectedBuilding = building;
			building.onStateChanged(0);
		}
	}

	/**
	 * The topmost building under the point.
	 */
	public Building findHit(int x, int y) {
		for (int i = buildings.length - 1; i >= 0; i--) {
			Building building = buildings[i];
			building.getDrawX();
			if (building.hitTest(x, y)) {
				return building;
			}
		}
		return null;
	}

	/**
	 * A building of the type, the one at the given level when there is one; null when there is
	 * none of that type.
	 */
	public Building findBuilding(int type, int level) {
		Building found = null;
		for (int i = 0; i < buildings.length; i++) {
			Building building = buildings[i];
			if (building.state.type == type) {
				if (building.state.level == level) {
					return building;
				}
				if (found == null) {
					found = building;
				}
			}
		}
		return found;
	}

	/**
	 * The highest level of the type; 0 when there is none.
	 */
	public int getBuildingLevel(int type) {
		int level = 0;
		for (int i = 0; i < buildings.length; i++) {
			if (buildings[i].state.type == type && buildings[i].state.level > level) {
				level = buildings[i].state.level;
			}
		}
		return level;
	}

	/**
	 * Shows the first view again, as for a new server; the world data's release has already
	 * loaded that server's buildings (and their countdowns) from 17002.
	 */
	public void reset() {
		showFirstView();
		resetView();
	}

	/**
	 * Opens the build menu of the given kind (0 to 5) on the building.
	 */
	public void playBuildEffect(Building building, int menuIndex) {
		if (activeMenu != null) {
			activeMenu.dismiss();
		}
		selectedBuilding = building;
		activeMenu = new BuildMenu(this, building, menuIndex);
	}

	public BuildMenu getBuildMenu() {
		return activeMenu;
	}

	public void clearSelection() {
		if (activeMenu != null) {
			activeMenu.hideAll();
			activeMenu = null;
		}
		selectedBuilding = null;
	}

	/**
	 * Scrolls so the map point is in the middle of the screen.
	 */
	public void selectCell(int x, int y) {
		scrollTo(ScreenSize.width / 2 - (int) (x * scale), ScreenSize.height / 2 - (int) (y * scale));
	}

	public void focusOn(Building building) {
		selectCell(building.baseX + building.getWidth() / 2, building.baseY + building.getHeight() / 2);
	}

	/**
	 * Brings the building to the middle and opens its build menu (kind -1 opens none).
	 */
	public void animateTo(Building building, int menuIndex) {
		focusOn(building);
		if (menuIndex != -1) {
			playBuildEffect(building, menuIndex);
		}
	}

	/**
	 * Back to the own size where the map stands.
	 */
	public void resetView() {
		scale = 1.0f;
		invalidate();
	}

	/**
	 * Moves every building's screen rectangle to the current scroll.
	 */
	public void invalidate() {
		for (int i = 0; i < buildings.length; i++) {
			buildings[i].updateBounds();
		}
	}

	public float getZoom() {
		return scale;
	}

	public float getScale() {
		return scale;
	}

	/** The point the zoom is taken about: the middle of the screen. */
	public int getOriginX() {
		return ScreenSize.width / 2;
	}

	public int getOriginY() {
		return ScreenSize.height / 2;
	}

	/** Where map point 0 is on screen. */
	public int getTileX() {
		return scrollX;
	}

	public int getTileY() {
		return scrollY;
	}

	public int getSelectedX() {
		return scrollX;
	}

	public int getSelectedY() {
		return scrollY;
	}
}
