/*
 * Resolves army entries from command data cached in CommandManager, keyed by a numeric type code
 * and an id, and colours a level label. Types 6 and 9 read their own commands, while the other
 * types read lists of the 8005 army list. Lookups return null when nothing matches.
 */
package com.belleria.war2victory.game.troop;

import android.content.Context;
import android.widget.TextView;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.item.ArmyEntry;
import com.belleria.war2victory.data.net.army.ArmyList;
import com.belleria.war2victory.data.net.item.ItemListCommand;
import com.belleria.war2victory.data.net.treasure.TreasureListCommand;

import java.util.List;

public class TroopLookup {

	public static ArmyEntry findUnitById(int type, int id) {
		List<ArmyEntry> data = getUnitList(type);
		ArmyEntry entry = null;
		// A linear scan that returns the first entry whose itemId equals id. It returns null when
		// no entry matches or the list is empty.
		for (int i = 0; i < data.size(); i++) {
			if (data.get(i).itemId == id) {
				entry = data.get(i);
				break;
			}
		}
		return entry;
	}

	/**
	 * Only types 6 and 9 have id-keyed maps. Any other type scans its list with findUnitById.
	 */
	public static ArmyEntry findUnit(int type, long id) {
		// For types other than 6 and 9 the long id is narrowed to int before the scan, so only its
		// low 32 bits are compared.
		ArmyEntry ret = null;
		if (type == 6)
			ret = getUnitFromRoster(id);
		else if (type == 9)
			ret = getUnitFromCatalog(id);
		else
			ret = findUnitById(type, (int) id);
		return ret;
	}

	public static ArmyEntry getUnitFromRoster(long id) {
		return ((TreasureListCommand) CommandManager.getInstance().getCommand(12001)).entriesById.get(id);
	}

	public static List<ArmyEntry> getUnitList(int type) {
		// The army list is fetched for every type, including 6 and 9, which take their lists from
		// other commands.
		ArmyList data = (ArmyList) CommandManager.getInstance().getCommand(
				8005);
		List<ArmyEntry> items;
		switch (type) {
		case 0:
			items = data.entries;
			break;
		case 3:
			items = data.mainEntries;
			break;
		case 4:
			items = data.reserveEntries;
			break;
		case 5:
			items = data.garrisonEntries;
			break;
		case 6:
			items = ((TreasureListCommand) CommandManager.getInstance().getCommand(12001)).items;
			break;
		case 9:
			items = ((ItemListCommand) CommandManager.getInstance().getCommand(12005)).items;
			break;
		// Unknown types fall back to mainEntries, the same list as type 3.
		default:
			items = data.mainEntries;
		}
		return items;
	}

	/**
	 * 按兵种等级设置文字颜色
	 * 
	 * @param level 兵种等级
	 * @param tv 显示部队等级的TextView
	 */
	public static void setLevelColor(byte level, TextView tv) {
		// Needs GameActivity.instance to be set, since colours are resolved through its resources.
		Context context = GameActivity.instance;
		// Green remains for levels up to 3 and for anything above 10 or negative. For example,
		// level 5 is blue, 8 is golden and 10 is violet.
		int color = context.getResources().getColor(R.color.green);
		if (level >= 4 && level <= 6) {
			color = context.getResources().getColor(R.color.blue);
		} else if (level >= 7 && level <= 8) {
			color = context.getResources().getColor(R.color.golden);
		} else if (level >= 9 && level <= 10) {
			color = context.getResources().getColor(R.color.violet);
		}
		tv.setTextColor(color);
	}

	public static ArmyEntry getUnitFromCatalog(long id) {
		return ((ItemListCommand) CommandManager.getInstance().getCommand(12005)).entriesById.get(id);
	}

}
