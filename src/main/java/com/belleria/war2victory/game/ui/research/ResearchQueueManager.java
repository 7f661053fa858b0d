/*
 * Keeps a local copy of the research queue from command 4001 and counts it down once per second,
 * so the city countdown can show the running item. refresh copies the queue from the cached
 * ResearchData, subscribes to SECOND_TICK when the queue is non-empty, and passes the status-1
 * item to CityCountdownManager. Each tick takes 1000 ms off every unpaused item. The first item to
 * fall below zero posts a delayed resend of 4001, which comes back through onCmmandFinished to
 * refresh. refreshScheduled allows only one pending resend until refresh clears it.
 */
package com.belleria.war2victory.game.ui.research;

import android.os.Handler;

import com.belleria.war2victory.data.net.CommandListener;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.research.ResearchData;
import com.belleria.war2victory.data.net.research.ResearchQueueItem;
import com.belleria.war2victory.game.event.EventCenter;
import com.belleria.war2victory.game.event.EventType;
import com.belleria.war2victory.game.ui.mainui.building.CityCountdownManager;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

public class ResearchQueueManager implements CommandListener, Observer
{
	private static ResearchQueueManager instance;
	private ArrayList<ResearchQueueItem> queue;
	/**
	 * True from posting a resend of 4001 until the next refresh, so later ticks post no second
	 * resend.
	 */
	private boolean refreshScheduled;
	
	private ResearchQueueManager()
	{
		this.refreshScheduled = false;
		this.queue = new ArrayList<ResearchQueueItem>();
	}
	
	public static ResearchQueueManager getInstance()
	{
		if (ResearchQueueManager.instance == null)
		{
			ResearchQueueManager.instance = new ResearchQueueManager();
		}
		return ResearchQueueManager.instance;
	}
	
	public void refresh()
	{
		this.refreshScheduled = false;
		final ResearchData researchData = (ResearchData)CommandManager.getInstance().getCommand(4001);
		researchData.setListener(this);
		// The queue is rebuilt from scratch each time. An empty server queue leaves it empty and
		// skips the tick registration.
		this.queue.clear();
		if (researchData.queue != null && researchData.queue.size() > 0)
		{
			this.queue.addAll(researchData.queue);
			// Removes this manager's SECOND_TICK registration before registering, so it is never
			// added twice; the other SECOND_TICK observers stay.
			EventCenter.getInstance().unregister(EventType.SECOND_TICK);
			EventCenter.getInstance().register(EventType.SECOND_TICK, this);
		}
		final ResearchQueueItem currentBuilding = this.getCurrentBuilding();
		if (currentBuilding != null)
		{
			CityCountdownManager.getInstance().showTask(currentBuilding);
		}
		else
		{
			CityCountdownManager.getInstance().refreshCurrent();
		}
	}
	
	/**
	 * Returns the first status-1 item in queue order, or null if there is none.
	 */
	public ResearchQueueItem getCurrentBuilding()
	{
		if (this.queue == null)
		{
			return null;
		}
		for (int i = 0; i < this.queue.size(); ++i)
		{
			if (this.queue.get(i).status == 1)
			{
				return this.queue.get(i);
			}
		}
		return null;
	}
	
	@Override
	public void onCmmandFinished(final NetCommand netCommand)
	{
		this.refresh();
	}
	
	@Override
	public void update(final Observable observable, final Object o)
	{
		// Each call counts as one second.
		for (int i = 0; i < this.queue.size(); ++i)
		{
			final ResearchQueueItem researchQueueItem = this.queue.get(i);
			if (!researchQueueItem.paused)
			{
				researchQueueItem.remainingTime -= 1000L;
				// Example: an item at 1500 drops to 500 and then to -500 on the next tick, which
				// triggers the resend. An item at exactly 0 does not trigger it.
				if (researchQueueItem.remainingTime < 0L)
				{
					if (!this.refreshScheduled)
					{
						this.refreshScheduled = true;
						// The resend runs one second later, on the thread whose Looper delivered
						// the tick.
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								CommandManager.getInstance().sendCommands(ResearchQueueManager.this, new int[] { 4001 });
							}
						}, 1000L);
						// Every path breaks, so the loop stops at the first expired item. Items
						// after it skip this tick's decrement.
						if (researchQueueItem.status == 1)
						{
							CityCountdownManager.getInstance().removeTask(researchQueueItem);
							break;
						}
						break;
					}
					break;
				}
			}
		}
	}
}
