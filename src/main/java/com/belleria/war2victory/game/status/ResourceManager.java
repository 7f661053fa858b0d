package com.belleria.war2victory.game.status;

import android.os.SystemClock;

import com.belleria.war2victory.data.net.CommandListener;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.building.BuildingCommand;
import com.belleria.war2victory.data.net.city.CityData;

/**
 * The resources of the current city by type: 0 to 3 food, steel, oil and mineral, 4 nuclear
 * material, 5 population. refresh copies them, and their capacities, from the last city resource
 * reply (2026) and city data (1005); update moves the amounts on by the hourly production since
 * then, up to the capacity. The current amounts are also kept in the fields named after the
 * resources.
 */
public class ResourceManager implements CommandListener {

	private static final int TYPES = 6;

	private static ResourceManager instance;

	private final long[] base = new long[TYPES];
	private final long[] current = new long[TYPES];
	private final long[] capacity = new long[TYPES];
	private final long[] production = new long[TYPES];
	private final long[] upkeep = new long[TYPES];
	private final ProductionInfo[] productionInfo = new ProductionInfo[TYPES];
	private long refreshedAt = SystemClock.elapsedRealtime();

	public long population;
	public long idlePopulation;
	public long armyUsed;
	public long resource0;
	public long resource1;
	public long resource2;
	public long resource3;
	public long resource4;
	public long food;
	public long steel;
	public long oil;
	public long mineral;

	public static synchronized ResourceManager getInstance() {
		if (instance == null) {
			instance = new ResourceManager();
			instance.refresh();
		}
		return instance;
	}

	private ResourceManager() {
		for (int i = 0; i < TYPES; i++) {
			productionInfo[i] = new ProductionInfo();
		}
	}

	/**
	 * Copies the amounts from the last replies.
	 */
	public synchronized void refresh() {
		CommandManager commands = CommandManager.getInstance();
		BuildingCommand stock = (BuildingCommand) commands.getCommand(2026);
		CityData city = (CityData) commands.getCommand(1005);
		readAmounts(stock);
		base[4] = city.nuclear;
		base[5] = city.population;
		population = city.population;
		idlePopulation = stock.workers;
		for (int i = 0; i < TYPES; i++) {
			current[i] = base[i];
			capacity[i] = stock.capacities[i];
			productionInfo[i].total = production[i];
		}
		refreshedAt = SystemClock.elapsedRealtime();
		copyAmounts();
	}

	/**
	 * The four resources' amounts of a city resource reply (2026).
	 */
	private void readAmounts(BuildingCommand stock) {
		base[0] = stock.resource0;
		base[1] = stock.resource1;
		base[2] = stock.resource2;
		base[3] = stock.resource3;
	}

	/**
	 * Asks the server for the city's resources again; refresh runs on the reply.
	 */
	public void reload() {
		CommandManager.getInstance().sendCommands(this, new int[] { 2026 });
	}

	@Override
	public void onCmmandFinished(NetCommand command) {
		refresh();
	}

	/**
	 * Reads the amounts of the last city resource reply (2026), which deductResources lowers,
	 * and moves them on by the net production since the last refresh.
	 */
	public synchronized void update() {
		readAmounts((BuildingCommand) CommandManager.getInstance().getCommand(2026));
		long elapsed = SystemClock.elapsedRealtime() - refreshedAt;
		for (int i = 0; i < TYPES; i++) {
			long value = base[i] + getNetChange(i) * elapsed / 3600000L;
			if (capacity[i] > 0 && value > capacity[i] && base[i] <= capacity[i]) {
				value = capacity[i];
			}
			current[i] = Math.max(0, value);
		}
		copyAmounts();
	}

	private void copyAmounts() {
		food = resource0 = current[0];
		steel = resource1 = current[1];
		oil = resource2 = current[2];
		mineral = resource3 = current[3];
		resource4 = current[4];
	}

	public synchronized long getCurrent(int type) {
		return current[type];
	}

	public synchronized long getCapacity(int type) {
		return capacity[type];
	}

	/**
	 * The population not at work; other types have none.
	 */
	public long getIdle(int type) {
		return type == 5 ? idlePopulation : 0;
	}

	/**
	 * What can be used now: the idle population, or the amount of a resource.
	 */
	public long getAvailable(int type) {
		return type == 5 ? idlePopulation : getCurrent(type);
	}

	/** Hourly production. */
	public synchronized long getProduction(int type) {
		return production[type];
	}

	/** Hourly production less upkeep. */
	public synchronized long getNetChange(int type) {
		return production[type] - upkeep[type];
	}

	public ProductionInfo getProductionInfo(int type) {
		return productionInfo[type];
	}
}
