package com.belleria.war2victory.game.data;

import android.util.SparseArray;

import com.belleria.war2victory.data.net.CommandListener;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.building.BuildingState;

/**
 * Holds the requests sent on behalf of a building together with the building state they were
 * sent for, so the reply can be applied to that state.
 */
public class DataCenter {

	private static DataCenter instance;

	private final Cache cache = new Cache();

	public static synchronized DataCenter getInstance() {
		if (instance == null) {
			instance = new DataCenter();
		}
		return instance;
	}

	public Cache getCache() {
		return cache;
	}

	public static class Cache {

		/** The paid upgrade of a building. */
		private static final int PAID_UPGRADE = 531;

		private final SparseArray<BuildingState> states = new SparseArray<BuildingState>();

		/**
		 * Sends the paid upgrade (531) of the building in the given state; the listener gets the
		 * reply and then the building state (17009).
		 */
		public void dispatch(CommandListener listener, BuildingState state, int cost) {
			states.put(PAID_UPGRADE, state);
			CommandManager.getInstance().sendCommands(listener, new int[] { PAID_UPGRADE, 17009 });
		}

		public NetCommand getCommand(int id) {
			return CommandManager.getInstance().getCommand(id);
		}

		public BuildingState getState(int id) {
			return states.get(id);
		}
	}
}
