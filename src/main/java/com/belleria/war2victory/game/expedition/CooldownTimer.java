/*
 * Counts down the remaining time of each entry in the 23002 cooldown data once per SECOND_TICK
 * event, and notifies registered listeners after every tick. The constructor and each 23002 reply
 * reload the data under the lock and register for ticks only while the count is above zero. When
 * an entry reaches zero, the timer unregisters, sets pending and asks the server for fresh data;
 * the reply then restarts the cycle.
 */
package com.belleria.war2victory.game.expedition;

import com.belleria.war2victory.data.net.CommandListener;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.expedition.CooldownCommand;
import com.belleria.war2victory.data.net.stratagem.StratagemInfo;
import com.belleria.war2victory.game.base.GameUiListener;
import com.belleria.war2victory.game.event.EventCenter;
import com.belleria.war2victory.game.event.EventType;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 *行军CD时间计时
 */
public class CooldownTimer implements CommandListener, Observer {

	private CooldownCommand cooldownData;
	private int cooldownCount;
	private List<StratagemInfo> cooldowns;

	/**
	 * 数据同步锁
	 */
	private Object lock = new Object();
	/**
	 * 是否等待服务器数据刷新
	 */
	private boolean pending = false;

	private List<GameUiListener> listeners = new ArrayList<GameUiListener>(1);

	public CooldownTimer() {
		loadData();
		// With no cooldowns the timer never registers for ticks, so listeners get no onDataChanged
		// until a 23002 reply reports a nonzero count.
		if (cooldownCount > 0) {
			observeGameState();
		} else {
			stopObserving();
		}
	}

	private void loadData() {
		synchronized (lock) {
			cooldownData = (CooldownCommand) CommandManager.getInstance().getCommand(23002);
			cooldownCount = cooldownData.getCooldownCount();
			cooldowns = cooldownData.getCooldowns();
		}
	}

	/**
	 * While pending, update() ignores ticks entirely, so countdowns freeze and listeners get no
	 * onDataChanged until the 23002 reply reloads the data.
	 */
	private void requestRefresh() {
		pending = true;
		CommandManager.getInstance().sendCommands(this, new int[] { 23002 });
	}

	private void observeGameState() {
		EventCenter.getInstance().register(EventType.SECOND_TICK, this);
	}

	/*************************
	 * public function list *
	 *************************/

	public List<StratagemInfo> getCooldowns() {
		// The lock covers only these reads and the reload. update reads and decrements the entries
		// without taking it, and the returned list is the same one it decrements.
		synchronized (lock) {
			return cooldowns;
		}
	}

	public void addListener(GameUiListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public int getCooldownCount() {
		synchronized (lock) {
			return cooldownCount;
		}
	}

	public void removeListener(GameUiListener listener) {
		if (listeners.contains(listener)) {
			listeners.remove(listener);
		}
	}

	public void stopObserving() {
		EventCenter.getInstance().deleteObserver(this);
	}

	@Override
	public void onCmmandFinished(NetCommand command) {
		loadData();
		pending = false;
		if (cooldownCount > 0) {
			observeGameState();
		} else {
			stopObserving();
		}
	}

	@Override
	public void update(Observable o, Object deltaTime) {
		if (pending) {
			return;
		}

		for (int idx = 0; idx < cooldowns.size(); idx++) {
			StratagemInfo cooldown = cooldowns.get(idx);
			// Each tick counts as exactly one second, whatever the deltaTime argument is. For
			// example, an entry at 2500 goes to 1500, then 500, then -500, and that last step
			// triggers the refresh.
			cooldown.remainTime -= 1000L; // 修改正在行军中的行军信息状态
			// The loop keeps going after a refresh is requested, so several entries expiring in
			// the same tick each send their own 23002 request.
			if (cooldown.remainTime <= 0) {
				stopObserving();
				requestRefresh();
			}
		}

		// Listeners are notified even on the tick that started a refresh, because pending is
		// checked only on entry.
		for (int idx = 0; idx < listeners.size(); idx++) {
			GameUiListener listener = listeners.get(idx);
			listener.onDataChanged();
		}
	}
}
