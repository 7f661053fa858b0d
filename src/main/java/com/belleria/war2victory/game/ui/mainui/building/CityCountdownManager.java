/*
 * Keeps one shared countdown panel in step with the city. Building rows are stored in a list and
 * in a map keyed by building state id, and one research task row is kept apart in currentItem.
 * Each add or remove passes the row to the list view and then calls notifyChanged, which refreshes
 * every row and hides the panel when it is empty or hidden. Removals also resend command 1005, and
 * when it finishes the help count text is redrawn. initView must run before any other method,
 * because it creates the collections and finds the views they use.
 */
package com.belleria.war2victory.game.ui.mainui.building;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.net.CommandListener;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.city.CityData;
import com.belleria.war2victory.data.net.research.ResearchQueueItem;
import com.belleria.war2victory.game.battle.Building;
import com.belleria.war2victory.game.event.EventCenter;
import com.belleria.war2victory.game.ui.blacklist.ResourceRefreshListener;
import com.belleria.war2victory.render.ButtonSoundPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;

public class CityCountdownManager implements View.OnClickListener, CommandListener, Observer {
	/**
	 * Used for the lazily created singleton; getInstance checks instance again inside the lock so
	 * a second thread cannot build another one.
	 */
	private static Object lock = new Object();
	private static CityCountdownManager instance;
	//城市倒计时
	private ArrayList<BuildingItem> items;
	/**
	 * The single research task row; it is never put in items or itemsById, so findItem and the id
	 * map ignore it.
	 */
	private BuildingItem currentItem;
	/**
	 * Maps building state id to its row so that re-adding the same building replaces its row
	 * instead of duplicating it.
	 */
	private HashMap<Long, BuildingItem> itemsById;
	private boolean initialized;
	private CityCountdownViewGroup listView;
	private ImageButton listToggleButton;
	private int listMode;
	private View countdownView;
	private TextView helpCountText;
	private View countdownLayout;
	private boolean visible;
	private final String helpCountLabel = GameActivity.instance.getString(R.string.nv01s189);

	private CityCountdownManager() {
		listMode = 1;
		initialized = false;
	}

	public static CityCountdownManager getInstance() {
		if (instance == null) {
			synchronized (lock) {
				if (instance == null) {
					instance = new CityCountdownManager();
				}
			}
		}
		return instance;
	}

	/**
	 * Linear search over building rows only; returns the first row whose type, building type and
	 * level all match, or null if none does.
	 */
	public BuildingItem findItem(int itemType, int buildingType, int level) {
		BuildingItem item = null;
		BuildingItem tempItem;
		for (int i = 0; i < items.size(); i++) {
			tempItem = items.get(i);
			if (tempItem.getType() == itemType && tempItem.getBuildingType() == buildingType && tempItem.getLevel() == level) {
				item = tempItem;
				break;
			}
		}
		return item;
	}
	/**
	 * Mode 0 collapses the list (countdownView GONE) and mode 1 expands it. Since listMode starts
	 * at 1, calling setListMode(1) before any toggle does nothing.
	 */
	public void setListMode(int newMode) {
		if (listMode != newMode) {
			listMode = newMode;
			switch (listMode) {
			case 0:
				listToggleButton.setBackgroundResource(R.drawable.button_city_building_list_right);
				((TextView) countdownLayout.findViewById(R.id.list_show_word)).setText(R.string.layout_word_unfold);
				countdownView.setVisibility(View.GONE);
				break;

			case 1:
				listToggleButton.setBackgroundResource(R.drawable.button_city_building_list_left);
				((TextView) countdownLayout.findViewById(R.id.list_show_word)).setText(R.string.layout_word_fold);
				countdownView.setVisibility(View.VISIBLE);
				break;
			}
		}
	}

	/**
	 * Runs its body only once. Order matters: helpCountText must be found before updateHelpCount,
	 * and listView before updateVisibility, which reads its count.
	 */
	public void initView(View countdownLayout) {
		if (!initialized) {
			initialized = true;
			visible = true;
			itemsById = new HashMap<Long, BuildingItem>(2);
			items = new ArrayList<BuildingItem>();
			this.countdownLayout = countdownLayout.findViewById(R.id.city_countdown_viewgroup);
			// From here on, countdownLayout is the method parameter, not the field set on the line
			// above.
			countdownView = countdownLayout.findViewById(R.id.countdown_view);
			// Returning true consumes every touch on the countdown area, so touches do not reach
			// the views behind it.
			countdownView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return true;
				}
			});
			helpCountText = (TextView)countdownLayout.findViewById(R.id.help_count_view);
			updateHelpCount();
			listView = (CityCountdownViewGroup)countdownLayout.findViewById(R.id.city_building_listview);
			listToggleButton = (ImageButton)countdownLayout.findViewById(R.id.list_show_button);
			listToggleButton.setOnClickListener(this);
			ImageButton helpListDetailButton = (ImageButton)countdownLayout.findViewById(R.id.help_list_detail_button);
			helpListDetailButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ButtonSoundPlayer.playButtonSound((byte) 1);
					//帮助时间窗口
					new ResourceRefreshListener(1).requestRefresh();
				}
			});
			updateVisibility();

			// Registers for command 1005 so that onCmmandFinished can refresh the help count, and
			// for EventCenter events so that update can refresh every row.
			CityData cityData = (CityData) CommandManager.getInstance().getCommand(1005);
			cityData.setListener(this);
			EventCenter.getInstance().addObserver(this);
		}
	}

	/**
	 * Replaces any earlier task row, so at most one task row is shown. A null task is ignored.
	 */
	public void showTask(ResearchQueueItem task) {
		if (task != null) { 
			if (currentItem != null) {
				listView.removeItem(currentItem);
				currentItem = null;
			}
			currentItem = new BuildingItem(task, this);
			listView.addItem(currentItem);
			notifyChanged();
		}
	}

	/**
	 * If a row with the same building state id already exists, it is removed from the list, the
	 * view and the map before the new row is added.
	 */
	public void addBuilding(Building building) {
		if (building != null) {
			BuildingItem buildingItem;
			long key = building.state.id;
			if (itemsById.containsKey(key)) {
				buildingItem = itemsById.get(key);
				items.remove(buildingItem);
				listView.removeItem(buildingItem);
				itemsById.remove(key);
			}
			buildingItem = new BuildingItem(building, this);
			itemsById.put(key, buildingItem);
			listView.addItem(buildingItem);
			items.add(buildingItem);
			notifyChanged();
		}
	}

	/**
	 * Clears currentItem whichever row is passed, then asks for command 1005 again.
	 */
	public void dismissItem(BuildingItem buildingItem) {
		listView.removeItem(buildingItem);
		currentItem = null;
		notifyChanged();
		CommandManager.getInstance().sendCommands(this, new int[]{1005});
	}

	public void setVisible(boolean isVisible) {
		visible = isVisible;
		updateVisibility();
	}

	public void refreshView() {
		if (listView != null) {
			listView.updateView();
		}
	}

	/**
	 * Acts only when the task id matches the shown task row; any other task leaves the panel
	 * unchanged.
	 */
	public void removeTask(ResearchQueueItem task) {
		if (task != null && currentItem != null) {
			if (task.id == currentItem.getId()) {
				listView.removeItem(currentItem);
				currentItem = null;
				notifyChanged();
				CommandManager.getInstance().sendCommands(this, new int[]{1005});
			}
		}

	}

	public void removeBuilding(Building building) {
		BuildingItem buildingItem;
		long key = building.state.id;
		if (itemsById.containsKey(key)) {
			buildingItem = itemsById.get(key);
			items.remove(buildingItem);
			listView.removeItem(buildingItem);
			itemsById.remove(key);
		}
		notifyChanged();
		CommandManager.getInstance().sendCommands(this, new int[]{1005});
	}
	public void removeItem(BuildingItem buildingItem) {
		listView.removeItem(buildingItem);
		items.remove(buildingItem);
		// Boxes the id as a Long so it matches the keys that addBuilding stored.
		itemsById.remove(Long.valueOf(buildingItem.getId()));
		notifyChanged();
		CommandManager.getInstance().sendCommands(this, new int[]{1005});
	}



	/**
	 * The panel is shown only if the list view holds at least one row and setVisible has not
	 * turned it off.
	 */
	public void updateVisibility() {
		if (listView.getCount() > 0 && visible) {
			countdownLayout.setVisibility(View.VISIBLE);
		} else {
			countdownLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * If no task row is shown, currentItem is null; listView.removeItem ignores null, but command
	 * 1005 is still sent.
	 */
	public void refreshCurrent() {
		dismissItem(currentItem);
	}

	/**
	 * The list view's cleanBuilding removes only rows of type 0 or 2, so rows of other types, such
	 * as the task row, can stay on screen.
	 */
	public void clearAll() {
		items.clear();
		itemsById.clear();
		listView.cleanBuilding();
		updateVisibility();
	}

	public void notifyChanged() {
		listView.notifyDataSetChanged();
		updateVisibility();
	}

	public void updateHelpCount() {
		CityData cityData = (CityData) CommandManager.getInstance().getCommand(1005);
		// Builds the label followed by count and capacity, for example helpCount 3 and
		// helpCapacity 5 give the label plus "3/5".
		helpCountText.setText(helpCountLabel + cityData.helpCount + "/" + cityData.helpCapacity);
	}

	public View getListToggleButton() {
		return listToggleButton;
	}

	@Override
	public void onClick(View v) {
		ButtonSoundPlayer.playButtonSound((byte) 1);

		// Flips between collapsed (0) and expanded (1); any other mode is left unchanged.
		switch (listMode) {
		case 1:
			setListMode(0);
			break;
		case 0:
			setListMode(1);
			break;
		}
	}

	@Override
	public void onCmmandFinished(NetCommand command) {
		switch (command.protocolId) {
		case 1005:
			updateHelpCount();
			break;
		}
	}

	@Override
	public void update(Observable observable, Object data) {
		listView.notifyDataSetChanged();
	}
}
