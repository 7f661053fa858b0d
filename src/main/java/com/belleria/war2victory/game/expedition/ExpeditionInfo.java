/*
 * Copies the count, entry list and capacity from the cached 23001 expedition command when
 * constructed and whenever load is called again. The getters return those stored values and do not
 * reread the command.
 */
package com.belleria.war2victory.game.expedition;

import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.expedition.ExpeditionCommand;
import com.belleria.war2victory.data.net.stratagem.StratagemInfo;

import java.util.List;

public class ExpeditionInfo {
	/**
	 * 当前出征部队的数量
	 */
	private int amount;
	/**
	 * 当前出征部队列表
	 */
	private List<StratagemInfo> entries;
	/**
	 * 出征部队数量容量
	 */
	private int capacity;

	public ExpeditionInfo() {
		load();
	}

	public void load() {
		ExpeditionCommand cmd = (ExpeditionCommand) CommandManager.getInstance().getCommand(23001);
		amount = cmd.getAmount();
		entries = cmd.getEntries();
		capacity = cmd.getCapacity();
	}

	public int getCapacity() {
		return capacity;
	}

	public List<StratagemInfo> getEntries() {
		return entries;
	}

	public int getAmount() {
		return amount;
	}
}
