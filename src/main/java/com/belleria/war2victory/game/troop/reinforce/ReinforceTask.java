/*
 * Sends one reinforce or officer-slot request, chosen by the goods type of the held
 * ItemUseRequest, and follows its reply with a batch of 1005, 2026 and 8005. When the 8005 army
 * list arrives, it hides the loading indicator, refreshes the current window and builds an
 * ItemUseHandler from the command that matches the goods type.
 */
package com.belleria.war2victory.game.troop.reinforce;

import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.item.ArmyEntry;
import com.belleria.war2victory.data.net.army.ArmyList;
import com.belleria.war2victory.data.net.treasure.SlotLayout;
import com.belleria.war2victory.data.net.reinforce.HeroReinforceCommand;
import com.belleria.war2victory.data.net.reinforce.TroopReinforceCommand;
import com.belleria.war2victory.game.item.request.ItemUseRequest;
import com.belleria.war2victory.game.logic.union.action.BaseAction;
import com.belleria.war2victory.game.ui.treasure.ItemUseHandler;

public class ReinforceTask extends BaseAction {

	private final ItemUseRequest city;

	public ReinforceTask(ItemUseRequest city) {
		this.city = city;
		bindServices();
	}

	@Override
	public void sendRequest() {
		activity.showLoading();
		// Goods types other than 3, 10 and 11 send no request.
		switch (city.item.goods.type) {
		case 3:
			SlotLayout slotCmd = (SlotLayout) CommandManager.getInstance().getCommand(8001);
			// The slot layout is configured on the cached 8001 command before it is sent, so the
			// request carries this officer id and extra value.
			slotCmd.setOfficer(city.item.goods.officerId, city.item.extra);
			CommandManager.getInstance().sendCommands(this, new int[] { 8001 });
			break;
		case 10:
			TroopReinforceCommand troopReinforceCmd = (TroopReinforceCommand) CommandManager.getInstance().getCommand(
					11031);
			// unitId is narrowed to int for the request, while the 8005 match below compares
			// itemId against it without narrowing.
			troopReinforceCmd.reinforce((int) city.item.unitId);
			CommandManager.getInstance().sendCommands(this, new int[] { 11031 });
			break;
		case 11:
			HeroReinforceCommand heroReinforceCmd = (HeroReinforceCommand) CommandManager.getInstance().getCommand(
					11032);
			heroReinforceCmd.reinforce((int) city.item.unitId);
			CommandManager.getInstance().sendCommands(this, new int[] { 11032 });
			break;
		default:
			break;
		}
	}

	@Override
	public void reload() {
		sendRequest();
	}

	@Override
	public void onCmmandFinished(NetCommand command) {
		boolean remove = false;
		switch (command.protocolId) {
		// All three first-stage replies lead to the same follow-up batch; the 1005 and 2026
		// replies then fall to default.
		case 8001:
		case 11031:
		case 11032:
			CommandManager.getInstance().sendCommands(this,
					new int[] { 1005, 2026, 8005 });
			break;
		case 8005:
			ArmyList armyList = (ArmyList) command;
			// 列表中找不到该部队时视为已移除
			remove = true;
			for (int idx = 0; idx < armyList.entries.size(); idx++) {
				ArmyEntry entry = armyList.entries.get(idx);
				// Whether the unit is found with any count or is absent, the current window is
				// refreshed exactly once, either here or in the remove check below.
				if (entry.itemId == city.item.unitId) {
					remove = false;
					if (entry.count <= 0) {
						windowManager.refreshCurrent();
					} else {
						windowManager.refreshCurrent();
					}
					break;
				}
			}
			
			activity.hideLoading();
			
			if (remove) {
				windowManager.refreshCurrent();
			}

			// Each handler receives the cached command for the same goods type that sendRequest
			// used; other goods types get no handler.
			if (city.item.goods.type == 3) {
				SlotLayout slotLayoutCmd = (SlotLayout) CommandManager.getInstance().getCommand(
						8001);
				new ItemUseHandler(activity, slotLayoutCmd, city.item.goods, city.item.extra);
			} else if (city.item.goods.type == 10) {
				TroopReinforceCommand troopReinforceCmd = (TroopReinforceCommand) CommandManager.getInstance()
				.getCommand(11031);
				new ItemUseHandler(activity, troopReinforceCmd);
			} else if (city.item.goods.type == 11) {
				HeroReinforceCommand heroReinforceCmd = (HeroReinforceCommand) CommandManager.getInstance()
				.getCommand(11032);
				new ItemUseHandler(activity, heroReinforceCmd);
			}
			
			break;
		default:
			break;
		}
	}
}
