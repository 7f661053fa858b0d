/*
 * A tabbed window for a military building that shows the army list and the training queue, and
 * counts down the first queued task on each timer event. It reads the factory data of command 3006
 * when built and on every show. It re-sorts the army ids into sortedArmies by how trainable they
 * are, and when tasks are queued it switches to tab 1 and registers for FACTORY_TIMER events. Each
 * of those events subtracts 1000 from the first task's remaining time. Once that time is negative,
 * it removes the task, redraws if this window is on top, and posts a completion notification.
 */
package com.belleria.war2victory.game.ui.training;

import android.view.View;

import com.belleria.war2victory.R;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.city.CityData;
import com.belleria.war2victory.data.net.military.ArmyInfo;
import com.belleria.war2victory.data.net.military.FactoryData;
import com.belleria.war2victory.data.net.military.TrainingTask;
import com.belleria.war2victory.data.net.building.BuildRequirement;
import com.belleria.war2victory.data.net.building.BuildingData;
import com.belleria.war2victory.data.net.building.BuildingRequirement;
import com.belleria.war2victory.game.battle.Building;
import com.belleria.war2victory.game.event.EventCenter;
import com.belleria.war2victory.game.event.EventType;
import com.belleria.war2victory.game.status.ResourceManager;
import com.belleria.war2victory.game.ui.army.CityDefenseWindow;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.game.ui.window.TabHostWindow;
import com.belleria.war2victory.notification.NotificationHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class MilitaryFactoryWindow extends TabHostWindow implements Observer
{
	private final EventCenter eventBus = EventCenter.getInstance();

	public Building player = null;

	public final FactoryWindow armyList;

	private final TrainingWindow trainingWindow;

	public long queueCapacity;

	public ArrayList<TrainingTask> queueItems;

	public MilitaryFactoryWindow(GameWindow parent, Building player)
	{
		super(parent);

		// The refresh flag is cleared before the tabs are built; update sets it just before
		// calling onShow.
		FactoryWindow.needsRefresh = false;

		final FactoryData trainingList = (FactoryData) CommandManager.getInstance().getCommand(3006);

		queueCapacity = trainingList.queueCapacity;
		this.player = player;
		queueItems = trainingList.tasks;

		setTabIndex(19);

		armyList = new FactoryWindow(this);
		trainingWindow = new TrainingWindow(this);

		// Other building types get a city defense tab first, which shifts the army list and
		// training tabs up by one index.
		if (this.player.state.type == 14 || this.player.state.type == 25) {
			trainingWindow.setTitle(R.string.S10143);
		} else {
			addSubWindow(new CityDefenseWindow());
			trainingWindow.setTitle(R.string.S09927);
		}

		addSubWindow(armyList);
		addSubWindow(trainingWindow);

		refreshQueue();
	}

	private void refreshQueue()
	{
		final FactoryData trainingList = (FactoryData) CommandManager.getInstance().getCommand(3006);

		computeTrainable();

		queueCapacity = trainingList.queueCapacity;
		queueItems = trainingList.tasks;

		int stringId = 0;

		if (player.state.type == 14 || player.state.type == 25) {
			stringId = R.string.S10210;
		} else {
			stringId = R.string.S10203;
		}

		setTitle(activity.getText(stringId) + "(" + activity.getString(R.string.lv) + player.state.level + ")");

		// Timer events are observed only while something is queued; update stops observing once
		// the queue is empty.
		if (trainingList.queuedCount > 0) {
			switchTab(1);

			eventBus.register(EventType.FACTORY_TIMER, this);
		}
	}

	// sorts the armies: trainable first, then those lacking resources, then the locked ones
	private void computeTrainable()
	{
		final FactoryData trainingList = (FactoryData) CommandManager.getInstance().getCommand(3006);

		final List<Integer> unlocked = trainingList.armyIds;

		final ArrayList<Integer> trainable = new ArrayList<Integer>(unlocked.size());
		final ArrayList<Integer> notEnough = new ArrayList<Integer>();
		final ArrayList<Integer> locked = new ArrayList<Integer>();

		final ResourceManager resources = ResourceManager.getInstance();

		// Each army lands in exactly one group. isLocked being true means the army was added to
		// locked, and the remaining checks are skipped.
		for (int i = 0; i < unlocked.size(); ++i) {
			final ArmyInfo army = trainingList.getArmy(unlocked.get(i));

			final List<BuildingData> requirements = army.buildingReqs;

			boolean isLocked = false;

			for (int j = 0; j < requirements.size(); ++j) {
				if (requirements.get(j).unmet) {
					locked.add(army.typeId);
					isLocked = true;

					break;
				}
			}

			if (isLocked) {
				continue;
			}

			final List<BuildingRequirement> conditions = army.techReqs;

			for (int j = 0; j < conditions.size(); ++j) {
				if (conditions.get(j).unmet) {
					locked.add(army.typeId);
					isLocked = true;

					break;
				}
			}

			if (isLocked) {
				continue;
			}
			
			final List<BuildRequirement> itemRequirements = army.itemReqs;
			for (int j = 0; j < itemRequirements.size(); ++j) {
				if (itemRequirements.get(j).unmet) {
					locked.add(army.typeId);
					isLocked = true;

					break;
				}
			}
			if (isLocked) {
				continue;
			}
			
			final CityData city = (CityData) CommandManager.getInstance().getCommand(1005);

			// Resource figures are refreshed for each army that passes the requirement checks.
			resources.refresh();

			// Lacking idle population counts as locked, not as notEnough.
			if (resources.idlePopulation < army.population) {
				locked.add(army.typeId);
				continue;
			}

			if (resources.food < army.foodCost) {
				notEnough.add(army.typeId);
				continue;
			}

			if (resources.mineral < army.mineralCost) {
				notEnough.add(army.typeId);
				continue;
			}

			if (resources.steel < army.steelCost) {
				notEnough.add(army.typeId);
				continue;
			}

			if (resources.oil < army.oilCost) {
				notEnough.add(army.typeId);
				continue;
			}

			if (city.nuclear < army.nuclearCost) {
				notEnough.add(army.typeId);
				continue;
			}

			trainable.add(army.typeId);
		}

		// The final order is trainable, then notEnough, then locked. Each group keeps the order of
		// armyIds.
		for (int i = 0; i < notEnough.size(); ++i) {
			trainable.add(notEnough.get(i));
		}

		for (int i = 0; i < locked.size(); ++i) {
			trainable.add(locked.get(i));
		}

		// The sorted list is written back into the shared factory data.
		trainingList.sortedArmies = trainable;
	}

	public View getItemView(final int id)
	{
		// armyList is assigned in the constructor, so the null check always passes once
		// construction is done.
		if (armyList != null) {
			return armyList.getPageView(id);
		}

		return null;
	}

	@Override
	public void onShow()
	{
		refreshQueue();

		armyList.onShow();

		trainingWindow.onShow();
	}

	public FactoryWindow getArmyList()
	{
		return armyList;
	}

	@Override
	public void update(Observable observable, Object data)
	{
		if (queueItems.size() <= 0) {
			eventBus.deleteObserver(this);

			return;
		}

		final TrainingTask item = queueItems.get(0);

		// Only the first task counts down. A task with 1500 left becomes 500, then -500, and is
		// removed on the third event.
		if (item.remainingTime >= 0) {
			item.remainingTime -= 1000;

			if (activity.windowManager.isShowing() && activity.windowManager.getCurrentWindow() == this) {
				trainingWindow.refreshPager();
			}

			return;
		}

		trainingWindow.releaseAdapter();

		queueItems.remove(0);

		if (queueItems.size() <= 0) {
			eventBus.deleteObserver(this);
		}

		if (activity.windowManager.isShowing() && activity.windowManager.getCurrentWindow() == this) {
			// The flag is set before onShow so the army list sees it during that refresh.
			FactoryWindow.needsRefresh = true;

			onShow();
		}

		// Type 14 gets one notification text pair; every other type, including 25, gets the other.
		if (player.state.type == 14) {
			NotificationHelper.showNotification(R.string.V24S09793, R.string.nv01s169);
		} else {
			NotificationHelper.showNotification(R.string.nv01s162, R.string.nv01s170);
		}
	}
}
