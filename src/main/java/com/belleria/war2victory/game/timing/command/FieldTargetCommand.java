/*
 * Opens the army training dialog for one army type at the best building that can train it.
 * reload() first picks a target building. With none found it shows a type-specific toast and
 * stops; otherwise the base reload runs. sendRequest() then asks for that building's factory data
 * (3006). The reply handler looks up heroIndex among the returned army ids to build the dialog.
 * target is shared state set in reload() and read by both later steps, so reload() must run first.
 */
package com.belleria.war2victory.game.timing.command;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.military.FactoryData;
import com.belleria.war2victory.game.logic.union.action.BaseAction;
import com.belleria.war2victory.game.battle.Building;
import com.belleria.war2victory.game.util.RequirementChecker;
import com.belleria.war2victory.game.status.CityInfo;
import com.belleria.war2victory.game.ui.mainui.MainUi;
import com.belleria.war2victory.game.ui.training.ArmyTrainingDialog;
import com.belleria.war2victory.game.ui.training.MilitaryFactoryWindow;
import com.belleria.war2victory.game.ui.window.GameWindow;

import java.util.ArrayList;

// 训练力量设置
public class FieldTargetCommand extends BaseAction {

	/**
	 * Building type to search for. Only 7 and 14 can yield a target.
	 */
	public int type;

	/**
	 * Value looked up in the factory reply's armyIds and passed to getArmy().
	 */
	public int heroIndex;

	public Building target;

	public GameWindow window;

	public FieldTargetCommand(int heroIndex, final int type, final GameWindow window) {
		this.heroIndex = heroIndex;
		this.type = type;
		this.window = window;
	}

	// Picks the highest-level building of the requested type (type 14 also accepts type 25)
	private Building findTarget() {
		// Scans the first 35 page buildings, so the array must hold at least 35 entries. The
		// strict less-than keeps the first of equal levels: level 2 at slot 4 and level 2 at slot
		// 9 give slot 4.
		Building target = null;

		if (type == 14 || type == 7) {
			Building[] buildings = GameActivity.instance.getWorldData().getPageManager().buildings;

			for (int i = 0; i < 35; i++) {
				if (buildings[i].state.type == type
						|| type == 14 && buildings[i].state.type == 25) {
					if (target == null || target.state.level < buildings[i].state.level) {
						target = buildings[i];
					}
				}
			}
		}

		return target;
	}

	@Override
	public void sendRequest() {
		FactoryData factoryDate = (FactoryData) CommandManager.getInstance().getCommand(
				3006);
		// target must be non-null here, and reload() only reaches super.reload() after finding
		// one.
		factoryDate.setBuildingId(target.state.id);

		CommandManager.getInstance().sendCommands(this,
				new int[] { 3006 });
	}

	@Override
	public void reload() {
		target = findTarget();

		if (target == null) {
			switch (type) {
			case 7:
				
				MainUi.getInstance().animToast.showToastResource(R.string.nv01s234);
				break;

			case 14:
				MainUi.getInstance().animToast.showToastResource(R.string.nv01s233);
				break;

			default:
				// Any type other than 7 or 14 always lands here, because findTarget() searches
				// only those two.
				MainUi.getInstance().animToast.showToastResource(R.string.S50136);
				break;
			}
		} else {
			super.reload();
		}
	}

	@Override
	public void onCmmandFinished(final NetCommand command) {
		FactoryData factoryDate = (FactoryData) CommandManager.getInstance().getCommand(
				3006);
		// The same index also picks the building status from infoList, so that list must share the
		// reply's army order.
		int index = factoryDate.armyIds.indexOf(heroIndex);
		ArrayList<CityInfo> infoList = RequirementChecker.getBuildingStatusList(target);

		// A refused reply (any state but 1) leaves the last reply's data, and a negative index means
		// the reply does not list this type. Either way loading is hidden and the generic S50136
		// message is shown instead of the dialog.
		if (factoryDate.stateCode == 1 && index >= 0) {
			// The factory window is created as the dialog's parent with a null parent of its own.
			MilitaryFactoryWindow factoryWindow = new MilitaryFactoryWindow(null, target);
			ArmyTrainingDialog dialog = new ArmyTrainingDialog(factoryWindow, target,
					infoList.get(index), factoryDate.getArmy(heroIndex));
			windowManager.showWindow(dialog);

			activity.hideLoading();
		} else {
			activity.hideLoading();
			MainUi.getInstance().animToast.showToastResource(R.string.S50136);
		}
	}
}
