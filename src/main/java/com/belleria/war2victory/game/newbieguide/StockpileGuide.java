/*
 * Walks through using an item from the stockpile in six steps. The player picks the stockpile icon
 * in the toolbar menu, opens the first entry of the treasure menu, presses the item's use button,
 * confirms the action dialog, closes the reward window, then closes whatever window remains. Each
 * check returns the step once its control is set as the target, or 0 while the expected window,
 * dialog or menu state is missing. performStep does the matching action, and updateText sends
 * step+1 with code 16. On finish it may chain to guide step 4.
 */
package com.belleria.war2victory.game.newbieguide;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.game.battle.Building;
import com.belleria.war2victory.game.ui.action.BuildQueueManager;
import com.belleria.war2victory.game.ui.alert.AlertContent;
import com.belleria.war2victory.game.ui.alert.AlertManager;
import com.belleria.war2victory.game.ui.mainui.toolbar.StockpileIcon;
import com.belleria.war2victory.game.ui.mainui.toolbar.ToolBarIcon;
import com.belleria.war2victory.game.ui.mainui.toolbar.ToolBarMenuManager;
import com.belleria.war2victory.game.ui.treasure.ItemActionDialog;
import com.belleria.war2victory.game.ui.treasure.TreasureItemWindow;
import com.belleria.war2victory.game.ui.treasure.TreasureMenuWindow;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.layout.view.AnimMenuItem;
import com.belleria.war2victory.layout.view.RewardWindow;

public class StockpileGuide extends GuideStep {

	protected StockpileGuide(int id) {
		super(id);
		
		maxStep = 6;
		titleId = R.string.G001300;
		
		sendGuideStep((byte) 16, (byte) 1);
	}

	/**
	 * True when the build queue is full; onFinish then skips the follow-up guide.
	 */
	private boolean isBusy() {
		return BuildQueueManager.getInstance().isFull();
	}
	
	@Override
	protected void updateText() {
		if (step == 1) {
			textId = R.string.G001301;
		} else if (step == 2) {
			textId = R.string.G001302;
		} else if (step == 3) {
			textId = R.string.G001303;
		} else if (step == 4) {
			textId = R.string.G001304;
		} else if (step == 5) {
			// Steps 5 and 6 use strings from the G0008 series rather than G0013.
			textId = R.string.G000805;
		} else if (step == 6) {
			textId = R.string.G000806;
		}
		
		sendGuideStep((byte) 16, (byte) (step+1));
	}

	@Override
	public int checkCondition() {
		if (step == 1) {
			final ToolBarMenuManager menu = ToolBarMenuManager.getInstance();
			// The menu is opened on every check, but the icon is targeted only once the menu is no
			// longer animating.
			menu.open();

			final AnimMenuItem item = menu.getItem(StockpileIcon.ICON_INDEX);
			if (!menu.isAnimating() && setTargetView(item)) {
				setTipPosition(1);
				return step;
			}
		}
		else if (step == 2) {
			final GameWindow wnd = windowManager.getCurrentWindow();
			if (wnd instanceof TreasureMenuWindow) {
				final TreasureMenuWindow menuWnd = (TreasureMenuWindow) wnd;
				// Points at cached view 0 of item 0, the same entry that performStep opens.
				if (setTargetView(menuWnd.getItemAt(0).getCachedView(0))) {
					setTipPosition(2);
					return step;
				}
			}
		}
		else if (step == 3) {
			final GameWindow wnd = windowManager.getCurrentWindow();
			if (wnd instanceof TreasureItemWindow) {
				TreasureItemWindow item = (TreasureItemWindow) wnd;
				if (setTargetView(item.getUseButton())) {
					setTipPosition(4);
					return step;
				}
			}
		}
		else if (step == 4) {
			// Waits until an alert is showing and it is an ItemActionDialog; any other alert
			// leaves the step pending.
			if (AlertManager.isShowing()) {
				final AlertContent dlg = AlertManager.getCurrent();
				if (dlg instanceof ItemActionDialog) {
					final ItemActionDialog actionDlg = (ItemActionDialog) dlg;
					if (setTargetView(actionDlg.getPrimaryButtonView())) {
						setTipPosition(2);
						return step;
					}
				}
			}
		}
		else if (step == 5) {
			if (AlertManager.isShowing()) {
				final AlertContent dlg = AlertManager.getCurrent();
				if (dlg instanceof RewardWindow) {
					final RewardWindow rewardWnd = (RewardWindow) dlg;
					if (setTargetView(rewardWnd.getExitButton())) {
						setTipPosition(2);
						return step;
					}
				}
			}
		}
		else if (step == 6) {
			// Returns 0 while the game is loading or no window is open, so the final tip waits for
			// a window to be present.
			if (GameActivity.instance.isLoading() || windowManager.getCurrentWindow() == null) {
				return 0;
			}
			
			if (setTargetView(windowManager.getCurrentView())) {
				setTipPosition(1);
				return step;
			}
		}
		return 0;
	}

	@Override
	protected void performStep() {
		if (step == 1) {
			final ToolBarMenuManager menu = ToolBarMenuManager.getInstance();
			((ToolBarIcon) menu.getItem(StockpileIcon.ICON_INDEX)).onIconClick();
			// The icon's click handler runs first, then the menu is closed.
			menu.close();
		}
		else if (step == 2) {
			final GameWindow wnd = windowManager.getCurrentWindow();
			if (wnd instanceof TreasureMenuWindow) {
				final TreasureMenuWindow menuWnd = (TreasureMenuWindow) wnd;
				// Opens the first entry of tab 0, the item window that step 3 waits for.
				menuWnd.getItemAt(0).openFirstItem();
			}
		}
		else if (step == 3) {
			final GameWindow wnd = windowManager.getCurrentWindow();
			if (wnd instanceof TreasureItemWindow) {
				TreasureItemWindow item = (TreasureItemWindow) wnd;
				item.showDetailWindow();
			}
		}
		else if (step == 4) {
			final AlertContent dlg = AlertManager.getCurrent();
			if (dlg instanceof ItemActionDialog) {
				final ItemActionDialog actionDlg = (ItemActionDialog) dlg;
				actionDlg.onConfirmClick();
			}
		}
		else if (step == 5) {
			if (AlertManager.isShowing()) {
				final AlertContent dlg = AlertManager.getCurrent();
				if (dlg instanceof RewardWindow) {
					// Hides the alert only when it is the reward window, so any other alert stays
					// up.
					AlertManager.hide();
				}
			}
		}
		else if (step == 6) {
			if (windowManager.getCurrentWindow() != null) {
				windowManager.close();
			}
		}
	}

	@Override
	public void onFinish() {
		// Chains to guide step 4, passing true, only when the build queue has room and the page
		// manager finds a building at (1, 3); otherwise nothing follows.
		Building building = GameActivity.instance.getWorldData().getPageManager().findBuilding(1, 3);
		if (!isBusy() && building != null) {
			GuideView.getInstance().showStep(GuideManager.getInstance().createStep(4), true);
		}
	}
}
