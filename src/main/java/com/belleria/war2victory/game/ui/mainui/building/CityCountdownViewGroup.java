/*
 * Lays out countdown rows as a vertical list sorted by remaining time, shortest first. updateView
 * removes every child view and re-adds them in sorted order, so it runs after each add or remove
 * and after server updates. Building updates for command 26005 are drained from the command's
 * list, and each update with state STATE_BUILDING is passed to every row.
 */
package com.belleria.war2victory.game.ui.mainui.building;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.net.CommandListener;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.SessionState;
import com.belleria.war2victory.data.net.building.BuildingUpdate;
import com.belleria.war2victory.data.net.building.BuildingUpdateCommand;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * As a comparator it orders rows by getRemainTime ascending; for example, a row with 30 s left
 * sorts before one with 90 s, and equal times give 0.
 */
public class CityCountdownViewGroup extends LinearLayout implements CommandListener, Comparator<BuildingItem> {
	private GameActivity activity;
	private ArrayList<BuildingItem> items;
	private boolean initialized;
	private LayoutParams itemParams;

	public CityCountdownViewGroup(Context context) {
		super(context);
		init();
	}

	public CityCountdownViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CityCountdownViewGroup(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public void addItem(BuildingItem item) {
		items.add(item);
		updateView();
	}

	/**
	 * Removes rows of type 0 or 2 from both the view and the list. Stepping i and size back after
	 * each removal keeps the next row from being skipped.
	 */
	public void cleanBuilding() {
		BuildingItem item;
		int size = items.size();
		for (int i = 0; i < size; i++) {
			item = items.get(i);
			if (item.getType() == 2
					|| item.getType() == 0) {
				removeView(item.getViewHolder(activity).itemView);

				items.remove(i);
				i--;
				size--;
			}
		}
	}

	@Override
	public int compare(BuildingItem object1, BuildingItem object2) {
		return (object1.getRemainTime() > object2.getRemainTime() ?
				1 : (object1.getRemainTime() < object2.getRemainTime() ? -1 : 0));
	}

	public int getCount() {
		return items.size();
	}

	/**
	 * The guard lets init run only once per instance. It creates the shared layout params (fill
	 * width, wrap height, 10 px top margin) and registers this view as the listener for command
	 * 26005.
	 */
	public void init() {
		if (!initialized) {
			initialized = true;
			itemParams = new LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			itemParams.setMargins(0, 10, 0, 0);
			activity = GameActivity.instance;
			items = new ArrayList<BuildingItem>();
			BuildingUpdateCommand buildingUpdateCommand = (BuildingUpdateCommand) CommandManager.getInstance().getCommand(26005);
			buildingUpdateCommand.setListener(this);
		}
	}

	/**
	 * Asks each row to refresh itself in place; the children are not re-sorted.
	 */
	public void notifyDataSetChanged() {
		BuildingItem item;
		int size = items.size();
		for (int i = 0; i < size; i++) {
			item = items.get(i);
			item.refresh();
		}
	}

	@Override
	public void onCmmandFinished(NetCommand command) {
		switch (command.protocolId) {
		case 26005:
			BuildingUpdateCommand buildingUpdateCommand = (BuildingUpdateCommand)command;
			// Takes updates from the front and removes each one after use, so the command's update
			// list is empty afterwards. Updates in any state other than STATE_BUILDING are dropped
			// without reaching the rows.
			while (buildingUpdateCommand.updates.size() > 0) {
				BuildingUpdate update = buildingUpdateCommand.updates.get(0);
				if (update.state == SessionState.STATE_BUILDING) {
					BuildingItem item;
					int size = items.size();
					for (int i = 0; i < size; i++) {
						item = items.get(i);
						item.onStatusChanged(update);
					}
				}

				buildingUpdateCommand.updates.remove(0);
			}
			break;
		}
		// Runs for every finished command, not only 26005, so the rows are re-sorted each time.
		updateView();
	}

	/**
	 * A null item is ignored.
	 */
	public void removeItem(BuildingItem item){
		if (item != null) {
			removeView(item.getViewHolder(activity).itemView);
			items.remove(item);
			updateView();
		}
	}
	/**
	 * Rebuilds the children from scratch each time, which also re-sorts rows whose remaining times
	 * have changed.
	 */
	public void updateView() {
		BuildingItem item;
		removeAllViews();
		Collections.sort(items, this);
		for (int i = 0, size = items.size(); i < size; i++) {
			item = items.get(i);
			addView(item.getViewHolder(activity).itemView, itemParams);
		}
	}
}
