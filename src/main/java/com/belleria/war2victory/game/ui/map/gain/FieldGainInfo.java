/*
 * Singleton that caches field-gathering state for the map UI, built from the command results
 * CommandManager holds under 15002 and 15016. refresh() rebuilds every value only when the 15016
 * result carries a new receiveTime. It copies slot counts, owner and extra texts and rewards, then
 * looks for a unit of kind 2 and from it derives capacity, total time, gainable amount and
 * remaining time. While such a unit exists (state 2), the instance listens for FIELD_GAIN_TIMER
 * events, and each update() advances the elapsed time. Getters return cached values, so refresh()
 * must run first.
 */
package com.belleria.war2victory.game.ui.map.gain;

import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.model.PlayerDetailProtocol;
import com.belleria.war2victory.data.net.model.PlayerInfo;
import com.belleria.war2victory.data.net.model.PlayerSubEntry;
import com.belleria.war2victory.data.net.model.UnitEntry;
import com.belleria.war2victory.data.net.model.MapDataHolder;
import com.belleria.war2victory.game.event.EventCenter2;
import com.belleria.war2victory.game.event.EventType;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

/**
 * 野地资源获取信息数据<br>
 * 记录了在野地获取资源的进度以及获取数量等相关数据
 */
public class FieldGainInfo implements Observer {
	/** 实例 */
	private static FieldGainInfo instance = null;
	/** 地图视距数据 */
	private MapDataHolder playerData;
	/** 地图数据 */
	private PlayerDetailProtocol mapData;
	/** 上一次地图数据的刷新时间 */
	private long lastVersion;

	/** 采集上限 */
	private int maxValue;
	/** 已获得的荣誉值 */
	private int claimed;
	/** 基础产出速度 */
	private double baseRate;
	/** 奖励信息 */
	private ArrayList<PlayerSubEntry> rewards;

	/** 总采集槽数 */
	private int totalSlots;
	/** 已采集槽数 */
	private int usedSlots;
	/** 可用采集槽数 */
	private int freeSlots;

	/** 当前状态 */
	private byte state;
	/** 累计数量 */
	private int accumulated;
	/** 容量的剩余 */
	private int capacity;
	/** 产出加成 */
	private int bonusRate;
	/** 可获得的数量 */
	private int gainable;
	/** 完成的剩余时长 */
	private long remainTime;
	/** 最大时长 */
	private long totalTime;
	private long gainedTicks;

	private String ownerTitle;
	private String ownerName;

	private byte active;
	private int extraValue;
	private String extraText;
	private int extraCount;
	private String extraLabel;

	/** 采集记录 */
	private ArrayList<UnitEntry> gainRecords;

	private int ownLevel;

	/**
	 * 构造函数
	 */
	private FieldGainInfo() {
		super();
	}

	/**
	 * Creates the instance lazily; the second null check inside the lock stops two threads that
	 * both saw null from each creating one.
	 */
	public static FieldGainInfo getInstance() {
		if (instance == null) {
			synchronized (FieldGainInfo.class) {
				if (instance == null) {
					instance = new FieldGainInfo();
				}
			}
		}
		return instance;
	}

	/**
	 * 刷新数据
	 */
	@SuppressWarnings("unchecked")
	public void refresh() {
		playerData = (MapDataHolder) CommandManager.getInstance().getCommand(
				15002);
		mapData = (PlayerDetailProtocol) CommandManager.getInstance().getCommand(
				15016);

		// An unchanged receiveTime leaves every value as it is, including the elapsed time that
		// update() has advanced since the last rebuild.
		if (mapData.receiveTime != lastVersion) {
			lastVersion = mapData.receiveTime;
			ownLevel = mapData.heroCount;
			gainRecords = (ArrayList<UnitEntry>)mapData.heroes.clone();

			totalSlots = mapData.posX;
			usedSlots = mapData.posY;
			freeSlots = mapData.level;

			unlimited = (mapData.kind == 1);

			ownerTitle = mapData.allianceName;
			ownerName = mapData.playerName;

			active = mapData.hasExtra;
			if (isActive()) {
				extraValue = mapData.extraA;

				extraText = mapData.extraName;

				extraCount = mapData.extraC;

				extraLabel = mapData.extraDesc;
			}

			// 获取状态信息
			state = 0;
			// Values are cleared before the scan, so without a kind 2 unit the state stays 0 and
			// the accumulated amount, bonus and elapsed time stay 0.
			accumulated = 0;
			bonusRate = 0;
			gainedTicks = 0;

			// Scans the first heroCount entries and stops at the first unit of kind 2; the list
			// must hold at least that many entries or get() throws.
			for (int i = 0, count = ownLevel; i < count; i++) {
				UnitEntry curUnit = gainRecords.get(i);

				if (curUnit.kind == 2) {
					accumulated = curUnit.total;
					bonusRate = curUnit.count;

					gainedTicks = curUnit.extra;
					// Elapsed gathering time is read from the tile of the 15002 result, which must
					// be a PlayerInfo for the cast to succeed.
					gainedTicks = ((PlayerInfo) (playerData.tile)).gainedTime;

					state = 2;
					break;
				}
			}

			maxValue = mapData.id;
			claimed = mapData.rank;
			baseRate = mapData.score;
			rewards = (ArrayList<PlayerSubEntry>) mapData.items.clone();

			// 计算荣誉值
			if (unlimited) {
				// Example: maxValue 1000 and claimed 400 give a capacity of 600 when unlimited;
				// otherwise an accumulated 250 caps it at 250.
				capacity = maxValue - claimed;
			} else {
				// 当前剩余荣誉值与采集的数量的最小值
				capacity = Math.min(accumulated, maxValue - claimed);
			}

			if (state == 2) {
				// 每毫秒产出
				double ps = baseRate / 3600.0 / 1000.0;

				// 完成工作所需要的时间
				totalTime = (long) (capacity / (ps * (bonusRate / 125.0f + 1.0f)));
				// Output per millisecond is baseRate per hour divided by 3,600,000, scaled by 1 +
				// bonusRate / 125. Example: baseRate 3600, bonusRate 25 and capacity 600 give
				// 0.0012 per ms and a totalTime of 500000; after 100000 ms gainable is 120 and
				// remainTime is 400000.
				gainable = (int) Math.min(
						ps * gainedTicks * (bonusRate / 125.0f + 1.0f),
						capacity);
				remainTime = totalTime - gainedTicks;

				// Timer events drive update() only while gathering; otherwise the listener is
				// removed and the timed values are zeroed.
				EventCenter2.getInstance().register(EventType.FIELD_GAIN_TIMER, this);
			} else {
				EventCenter2.getInstance().unregister(EventType.FIELD_GAIN_TIMER);

				gainable = 0;
				remainTime = 0;
			}
		}
	}

	/**
	 * 获得当前状态
	 * 
	 * @return 当前状态
	 */
	public int getState() {
		return state;
	}

	/**
	 * 获得当前采集的最大值
	 * 
	 * @return 当前采集的最大值
	 */
	public int getMaxValue() {
		return maxValue;
	}

	/**
	 * 获得已获得的荣誉值
	 * 
	 * @return 已获得的荣誉值
	 */
	public int getClaimed() {
		return claimed;
	}

	/**
	 * 获得当前剩余的荣誉值<br>
	 * 已获得的荣誉值与当前可获取荣誉值均会扣减此值
	 * 
	 * @return 当前剩余的荣誉值
	 */
	public int getRemaining() {
		// Example: maxValue 1000, claimed 400 and gainable 120 leave 480.
		return maxValue - claimed - gainable;
	}

	/**
	 * 可获取的荣誉值
	 * 
	 * @return 可获取的荣誉值
	 */
	public int getGainable() {
		return gainable;
	}

	/**
	 * 获得累计值
	 * 
	 * @return 累计值
	 */
	public int getAccumulated() {
		return accumulated;
	}

	/**
	 * 剩余时间
	 * 
	 * @return 剩余时间
	 */
	public long getRemainTime() {
		// Totals under 900000 ms are padded by their shortfall, so the time counts down as if the
		// total were 900000. Example: totalTime 500000 and remainTime 400000 give 800000.
		if (totalTime < 900000L) {
			return remainTime + 900000L - totalTime;
		} else {
			return remainTime;
		}
	}

	/**
	 * True when the detail's kind is 1; capacity then ignores the accumulated amount.
	 */
	private boolean unlimited;

	/**
	 * 获得可采集的容量
	 */
	public int getCapacity() {
		return capacity;
	}

	public ArrayList<PlayerSubEntry> getRewards() {
		return rewards;
	}

	/**
	 * 获得总采集槽位数
	 * 
	 * @return 总采集槽位数
	 */
	public int getTotalSlots() {
		return totalSlots;
	}

	/**
	 * 已使用槽位数
	 * 
	 * @return 已使用槽位数
	 */
	public int getUsedSlots() {
		return usedSlots;
	}

	/**
	 * 可用槽位数
	 * 
	 * @return 可用槽位数
	 */
	public int getFreeSlots() {
		return freeSlots;
	}

	/**
	 * 是否是额外资源信息类型
	 * 
	 * @return 是否是额外资源信息类型
	 */
	public boolean isActive() {
		return active == 1;
	}

	public int getExtraValue() {
		return extraValue;
	}

	public String getExtraText() {
		return extraText;
	}

	public String getExtraLabel() {
		return extraLabel;
	}

	public int getExtraCount() {
		return extraCount;
	}

	public String getOwnerTitle() {
		return ownerTitle;
	}

	public String getOwnerName() {
		return ownerName;
	}

	@Override
	public void update(Observable arg0, Object arg1) {
		if (state == 2) {
			// Each event counts as 100 ms of elapsed time; gainable is recomputed with the same
			// formula as in refresh() and stays capped at capacity.
			gainedTicks += 100L;
			gainable = (int) Math.min(
					baseRate / 3600.0 / 1000.0 * gainedTicks
							* (1 + bonusRate / 125.0f), capacity);
			remainTime = totalTime - gainedTicks;
		}
	}

	public int getBaseRate() {
		return (int) baseRate;
	}

	public int getRateWithBonus() {
		// Returns only the bonus share, not base plus bonus. Example: baseRate 3600 and bonusRate
		// 25 give 720.
		return (int)(baseRate * bonusRate / 125.0f);
	}

	public long getGainedTicks() {
		return gainedTicks;
	}
}
