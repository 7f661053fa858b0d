/*
 * A lazily created singleton that keeps a local copy of the training queue from command 3005 and
 * ticks it down on TRAINING_QUEUE_TIMER events. reload copies the items, sets itself as the
 * command's listener and registers for the timer. Each event subtracts 1000 from the first step of
 * each item. When a step goes negative, it drops that step, schedules a request for command 3005
 * one second later, and ends that pass. When the command finishes, onCmmandFinished calls reload,
 * which also clears the scheduled flag.
 */
package com.belleria.war2victory.game.ui.training;

import android.os.Handler;

import com.belleria.war2victory.data.net.CommandListener;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.military.TrainingQueueData;
import com.belleria.war2victory.data.net.military.TrainingQueueData.TrainingQueueItem;
import com.belleria.war2victory.data.net.military.TrainingQueueData.TrainingStep;
import com.belleria.war2victory.game.event.EventCenter;
import com.belleria.war2victory.game.event.EventType;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

public class TrainingQueueManager implements CommandListener, Observer {
	private static TrainingQueueManager instance;
	private ArrayList<TrainingQueueItem> queue;
	
	private boolean refreshScheduled;

	private TrainingQueueManager() {
		queue = new ArrayList<TrainingQueueItem>();
		
		refreshScheduled = false;
	}

	public static TrainingQueueManager getInstance() {
		if (instance == null) {
			instance = new TrainingQueueManager();
		}

		return instance;
	}
	
	/**
	 * Linear search that returns the first item with a matching id, or null if none matches.
	 */
	public TrainingQueueItem findById(long id) {
		for (int i = 0; i < queue.size(); ++i) {
			if (queue.get(i).id == id) {
				return queue.get(i);
			}
		}
		
		return null;
	}

	public void reload() {
		refreshScheduled = false;
		
		TrainingQueueData data = (TrainingQueueData) CommandManager.getInstance().getCommand(3005);

		data.setListener(this);

		queue.clear();
		queue.addAll(data.items);

		EventCenter.getInstance().unregister(EventType.TRAINING_QUEUE_TIMER);
		EventCenter.getInstance().register(EventType.TRAINING_QUEUE_TIMER, this);
	}
	
	@Override
	public void onCmmandFinished(NetCommand cmd) {
		reload();
	}

	@Override
	public void update(Observable observable, Object data) {
		for (int i = 0; i < queue.size(); ++i) {
			final TrainingQueueItem task = queue.get(i);
			
			final ArrayList<TrainingStep> steps = task.steps;
			
			if (steps.size() > 0) {
				steps.get(0).remainingTime -= 1000;
				
				if (steps.get(0).remainingTime < 0) {
					steps.remove(0);
					
					// reload the queue from the server once the finished step is dropped
					if (!refreshScheduled) {
						// Keeps at most one request pending until reload clears the flag.
						refreshScheduled = true;
						
						final CommandListener self = this ;
						
						new Handler().postDelayed(new Runnable() {
							public void run() {
								CommandManager.getInstance().sendCommands(self, new int[] {3005});
							}
						}, 1000);
					}
					
					// Items after the one whose step finished are not ticked during this event.
					break ;
				}
			}
		}
	}
}
