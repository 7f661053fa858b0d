/*
 * Shows the countdown and help or speed-up options for one queued research item on top of
 * SpeedHelpWindow. Entering requests the speed-up item list (8007, type 6). A speed-up sends 4005.
 * If the reply's remaining time is -1 or less, the task is removed and the window closes;
 * otherwise 1005 and 8007 are requested. A help click sends 5048 with PAY while over five minutes
 * remain and no help has been asked, or 4008 once five minutes or less remain. onCmmandFinished
 * records lastCommand so a later 1005 or 8007 reply knows which chain it belongs to. As an
 * Observer, update redraws the countdown and closes the window when the time runs out.
 */
package com.belleria.war2victory.game.ui.research;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.ImageLoader;
import com.belleria.war2victory.data.ImageType;
import com.belleria.war2victory.data.net.CommandListener;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.SessionState;
import com.belleria.war2victory.data.net.queue.BuildingStateCommand;
import com.belleria.war2victory.data.net.item.ConfirmEvent;
import com.belleria.war2victory.data.net.item.ExpUpgradeCommand;
import com.belleria.war2victory.data.net.research.ResearchHelpCommand;
import com.belleria.war2victory.data.net.research.ResearchQueueItem;
import com.belleria.war2victory.data.net.research.SpeedUpResearchCommand;
import com.belleria.war2victory.game.ui.alert.AlertManager;
import com.belleria.war2victory.game.ui.mainui.MainUi;
import com.belleria.war2victory.game.ui.mainui.building.CityCountdownManager;
import com.belleria.war2victory.game.ui.speedhelp.InfoAlertWindow;
import com.belleria.war2victory.game.ui.speedhelp.SpeedHelpWindow;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.render.UiDrawUtil;

import java.util.Observable;
import java.util.Observer;

public class TechProgressWindow extends SpeedHelpWindow implements
		CommandListener, Observer {

	private String windowTitle = "tech window";

	private final ResearchQueueItem tech;

	/**
	 * Protocol id of the previous reply. It tells a 1005 reply that follows 5048 from one that
	 * follows 4005, and an 8007 reply that follows 1005 from the one sent on entry.
	 */
	private int lastCommand;

	public TechProgressWindow(GameWindow curView, ResearchQueueItem tech) {
		// The base class gets the title text, the remaining time and the total time; the progress
		// bar in update uses totalTime.
		super(tech.name + " " + GameActivity.instance.getString(R.string.S10001), tech.remainingTime, tech.totalTime, curView);

		this.tech = tech;
		setTabIndex(8);
	}
	
	@Override
	public void speedUpItem(ConfirmEvent info, int type, boolean ifUnuse) {
		// On success the loading indicator is hidden by the later 8007 reply, or directly when the
		// research finishes; on failure the 4005 branch hides it.
		GameActivity.instance.showLoading();
		SpeedUpResearchCommand cmd = (SpeedUpResearchCommand) CommandManager
				.getInstance().getCommand(4005);
		// execute is given the chosen item id and this research's id before 4005 is sent with this
		// window as listener.
		cmd.execute(info.itemId, tech.id);
		CommandManager.getInstance().sendCommands(this, new int[] { 4005 });
	}

	@Override
	public void onEnter() {
		// The speed-up items of research (8007, type 6) are asked for on opening.
		ExpUpgradeCommand expCommand = (ExpUpgradeCommand) CommandManager
				.getInstance().getCommand(8007);
		expCommand.setType(6);
		CommandManager.getInstance().sendCommands(this, new int[] { 8007 });
	}

	@Override
	public void onShow() {
		ImageLoader.loadImage(tech.imageId, ImageType.tech,
				leftIconView);
		nameText.setText(tech.name);
		// Shows the level being researched: level 0 displays "lv.1".
		levelText.setText("lv." + (tech.level + 1));
	}

	@Override
	public void onExit() {
	}

	@Override
	public void showLongHelp() {
		helpIcon.setImageResource(R.drawable.alliance_help_icon);
		helpTitleText.setText(R.string.nv01s174);
		contentText.setText(R.string.nv01s175);

		// Enabled only while helpCount is 0; once the 5048 reply sets it to 1, the long-help
		// button stays disabled.
		helpButton.setEnabled(tech.helpCount == 0);
		helpButton.setBackgroundResource(R.drawable.button_selector_use);
		helpWord.setText(R.string.nv01s179);
	}

	@Override
	public void showShortHelp() {
		helpIcon.setImageResource(R.drawable.free_icon);
		helpTitleText.setText(R.string.nv01s176);
		contentText.setText(R.string.nv01s177);

		helpButton.setEnabled(true);
		helpButton.setBackgroundResource(R.drawable.button_selector_free_help);
		helpWord.setText(R.string.nv01s183);
	}

	@Override
	public void onHelpClick() {
		// 5*60*1000 = 300000 ms. Example: 400000 ms left with helpCount 0 sends 5048, while 200000
		// ms left sends 4008 whatever helpCount is.
		if (tech.remainingTime > 5 * 60 * 1000L) {
			// With help already asked, a long-duration click does nothing.
			if (tech.helpCount == 0) {
				helpButton.setEnabled(false);
				GameActivity.instance.showLoading();
				BuildingStateCommand cmd = (BuildingStateCommand) CommandManager
						.getInstance().getCommand(5048);
				cmd.setState(SessionState.PAY);
				CommandManager.getInstance().sendCommands(this, new int[] { 5048 });
			}
		} else {
			ResearchHelpCommand cmd = (ResearchHelpCommand) CommandManager
					.getInstance().getCommand(4008);
			cmd.execute(tech.id);
			CommandManager.getInstance().sendCommands(this, new int[] { 4008 });
			GameActivity.instance.showLoading();
		}
	}

	@Override
	public void onCmmandFinished(NetCommand command) {
		switch (command.protocolId) {
		case 4005:
			if (command.stateCode == 1) {
				SpeedUpResearchCommand cmd = (SpeedUpResearchCommand) command;
				remainingTime = cmd.remainingTime;
				tech.remainingTime = remainingTime;
				CityCountdownManager.getInstance().refreshView();
				// Remaining time of -1 or less means finished. The return skips the final
				// lastCommand assignment, so lastCommand keeps its previous value.
				if (remainingTime <= -1L) {
					CityCountdownManager.getInstance().removeTask(tech);
					CityCountdownManager.getInstance().updateHelpCount();
					CityCountdownManager.getInstance().notifyChanged();
					windowController.close();
					GameActivity.instance.hideLoading();
					MainUi.getInstance().animToast
							.showToastResource(R.string.nv01s609);
					return;
				} else {
					ExpUpgradeCommand expCommand = (ExpUpgradeCommand) CommandManager
							.getInstance().getCommand(8007);
					expCommand.setType(6);
					// The reply chain is 1005 then 8007. When 8007 arrives with lastCommand 1005,
					// it shows the success toast and hides the loading indicator.
					CommandManager.getInstance().sendCommands(this,
							new int[] { 1005, 8007 });
				}
			} else {
				MainUi.getInstance().animToast
						.showToast(command.errorMessage);
				GameActivity.instance.hideLoading();
			}
			break;
		case 4008:
			if (command.stateCode == 1) {
				// Zeroing the time lets the next update call take its else branch, which removes
				// the task and closes the window.
				remainingTime = 0;
				tech.remainingTime = 0;
				onHide();
				MainUi.getInstance().animToast
						.showToastResource(R.string.nv01s609);
			}
			GameActivity.instance.hideLoading();
			break;
		case 5048:
			// State 2 shows an InfoAlertWindow. Any other state marks help as used and requests
			// 1005, whose reply, seeing lastCommand 5048, shows a toast and hides the loading
			// indicator.
			if(command.stateCode == 2 ){
				InfoAlertWindow alertWindow = new InfoAlertWindow(
						GameActivity.instance);
				AlertManager.show(GameActivity.instance, alertWindow);
				GameActivity.instance.hideLoading();
			}else{
				tech.helpCount = 1;
				CommandManager.getInstance().sendCommands(this, new int[] { 1005 });
			}
			break;
		case 1005:
			if (lastCommand == 5048) {
				MainUi.getInstance().animToast
						.showToastResource(R.string.nv01s610);
				GameActivity.instance.hideLoading();
			}
			break;
		case 8007:
			onRefresh();
			GameActivity.instance.hideLoading();
			// Only the list that follows a speed-up (1005, then 8007) tells of success.
			if (lastCommand == 1005) {
				MainUi.getInstance().animToast.showToastResource(R.string.nv01s609);
			}
			break;
		default:
			break;
		}
		// Recorded for every protocol, including unhandled ones, except when the 4005 finished
		// branch returns early.
		lastCommand = command.protocolId;
	}

	@Override
	public void update(Observable observable, Object data) {
		// Switches to the short-help layout once, the first time the remaining time drops to five
		// minutes or less.
		if (isLongDuration && tech.remainingTime <= 5 * 60 * 1000L) {
			showShortHelp();
			isLongDuration = false;
		}

		if (tech.remainingTime > 0) {
			finishTimeText.setText(UiDrawUtil.formatDuration(tech.remainingTime));
			// Percent done. Example: total 600000 and remaining 150000 give 450000*100/600000 =
			// 75.
			progressBar.setProgress((int) ((totalTime - tech.remainingTime)
					* 100 / totalTime));
		} else {
			// At zero or less the task leaves the countdown manager, help counts are updated,
			// listeners are notified, and the window closes.
			CityCountdownManager.getInstance().removeTask(tech);
			CityCountdownManager.getInstance().updateHelpCount();

			CityCountdownManager.getInstance().notifyChanged();
			windowController.close();
		}
	}
}
