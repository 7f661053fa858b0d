/*
 * Tracks buildings under construction or upgrade by state id and counts their timers down. Each
 * timerTick event from EventCenter calls update, which subtracts 1000 from every active entry's
 * remaining time and drops finished or inactive entries. Removals happen both here and in
 * CityCountdownManager, which addItem and clear keep in step with this table.
 */
package com.belleria.war2victory.game.ui.action;

import android.os.Handler;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.game.battle.Building;
import com.belleria.war2victory.game.event.EventCenter;
import com.belleria.war2victory.game.event.EventType;
import com.belleria.war2victory.game.status.StatusManager;
import com.belleria.war2victory.game.ui.mainui.building.CityCountdownManager;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Observable;
import java.util.Observer;

public class BuildQueueManager implements Observer
{
	private static BuildQueueManager instance;
	private Hashtable<Long, Building> queueItems;
	private int maxQueueSize;
	private Handler handler;
	
	private BuildQueueManager()
	{
		queueItems = new Hashtable<Long, Building>();
		handler = new Handler();
		
		// The cap is 4 while status state 1 is active and 2 otherwise; isFull can raise it to 4
		// later, but nothing lowers it again.
		maxQueueSize = StatusManager.getInstance().
			getState(1).isActive() ? 4 : 2;
		
		EventCenter.getInstance().register(EventType.timerTick, this);
	}

	public static BuildQueueManager getInstance()
	{
		if (instance == null)
		{
			instance = new BuildQueueManager();
		}
		
		return instance;
	}

	public boolean isQueueLocked()
	{
		return false;
	}
	
	private void removeQueueItem(long queueId)
	{
		// The building is looked up before the table entry is removed, because get would return
		// null afterwards.
		CityCountdownManager.getInstance().removeBuilding(queueItems.get(queueId));
		queueItems.remove(queueId);
	}
	
	public boolean isFull()
	{
		boolean isFull = true;
		
		if (StatusManager.getInstance().getState(1).isActive())
			maxQueueSize = 4;
		
		if (queueItems.size() < maxQueueSize)
			isFull = false;
		
		return isFull;
	}
	
	public void addItem(Building building)
	{
		// An id that is already queued is ignored, and the cap is not checked here, so callers
		// consult isFull first.
		if (!queueItems.containsKey(building.state.id))
		{
			CityCountdownManager.getInstance().addBuilding(building);
			queueItems.put(building.state.id, building);
		}
	}
	
	public void clear()
	{
		queueItems.clear();
		CityCountdownManager.getInstance().clearAll();
	}
	
	private void scheduleTick()
	{
		// Posts on the Handler created in the constructor, so the scene refresh runs on that
		// thread's looper 5000 ms after the build finishes.
		handler.postDelayed(new Runnable()
			{
				@Override
				public void run() 
				{
					GameActivity.instance.worldData.getCurrentScene().refresh();
				}
			}, 5000);
	}
	
	@Override
	public void update(Observable observable, Object data) 
	{
		Iterator<Long> keys = queueItems.keySet().iterator();
		ArrayList<Long> finished = new ArrayList<Long>();
		Long key;
		Building building;
		
		while (keys.hasNext())
		{
			key = keys.next();
			building = queueItems.get(key);
			
			if (building.state.stateCode == 1
				|| building.state.stateCode == 2)
			{
				// Example: 2500 becomes 1500, then 500, then -500, so the entry finishes on the
				// third tick.
				building.state.remainingTime -= 1000;
				if (building.state.remainingTime <= 0)
				{
					if (building.state.type == 1
						&& building.state.stateCode == 1)
					{
						scheduleTick();
					}
					finished.add(key);
				}
			}
			else
			{
				finished.add(key);
			}
		}
		
		// Removal waits until iteration ends, because changing the Hashtable while its key
		// iterator is live would make the iterator throw.
		if (finished.size() > 0)
		{
			for (int i = 0, size = finished.size(); i < size; i++)
			{
				removeQueueItem(finished.get(i));
			}
		}
	}
}
