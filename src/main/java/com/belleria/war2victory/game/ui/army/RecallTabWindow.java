/*
 * Two-tab defence settings window that warns before leaving with unsaved edits. The click listener
 * and isBlockingClose both ask the selected tab whether it has changes. If so, they show an alert
 * whose primary button clears needConfirm and leaves, after which no further check is made.
 */
package com.belleria.war2victory.game.ui.army;

import android.view.View;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.game.ui.alert.AlertManager;
import com.belleria.war2victory.game.ui.dialog.BaseAlert;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.game.ui.window.TabHostWindow;

/**
 * 需要确认的TabWindow
 *
 */
public class RecallTabWindow extends TabHostWindow {

	/**
	 * Once a confirmed alert clears this flag, later back and close requests pass without
	 * checking.
	 */
	private boolean needConfirm = true;

	private DefenseSetWindow goldTab;
	private DefenseSetWindow gemTab;


	public RecallTabWindow(GameWindow parentWindow) {
		super(parentWindow);

		setTitle(R.string.V24S09852);

		// The tabs are added in this order, matching the switches below that treat tab 0 as
		// goldTab and tab 1 as gemTab.
		goldTab = new DefenseSetWindow(true, this);
		gemTab = new DefenseSetWindow(false, this);

		// 加入子窗口
		this.addSubWindow(goldTab);
		this.addSubWindow(gemTab);

		this.setClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				if (!needConfirm) {
					activity.windowManager.back();
					return;
				} else {
					AlertManager.hide();
				}

				// Only the selected tab's changes are checked; the other tab is not consulted.
				boolean hasModify = false;
				// 当前选中的Tab
				switch (getCurrentTab()) {

					case 0:
						hasModify = goldTab.hasChanges();
						break;
					case 1:
						hasModify = gemTab.hasChanges();
						break;
					default:
						break;
				}

				if (hasModify) {

					BaseAlert alert = new BaseAlert(
							RecallTabWindow.this.activity,
							R.string.nv01s676) {

						@Override
						public void onPrimaryAction() {

							needConfirm = false;
							activity.windowManager.back();
						}

						@Override
						public void onSecondaryAction() {
							AlertManager.hide();
						}

					};

					alert.setPrimaryButtonText(R.string.nv01s678);
					alert.setSecondaryButtonText(R.string.S09813);
					AlertManager.show(GameActivity.instance, alert);
				} else {
					RecallTabWindow.this.activity.windowManager.back();
				}
			}

		});
	}

	@Override
	public boolean isBlockingClose() {

		if (!needConfirm) {
			return needConfirm;
		}

		boolean hasModify = false;
		// 当前选中的Tab
		switch (getCurrentTab()) {

			case 0:
				hasModify = goldTab.hasChanges();
				break;
			case 1:
				hasModify = gemTab.hasChanges();
				break;
			default:
				break;
		}

		if (hasModify) {

			BaseAlert alert = new BaseAlert(
					RecallTabWindow.this.activity,
					R.string.nv01s676) {

				@Override
				public void onPrimaryAction() {

					needConfirm = false;
					activity.windowManager.close();
				}

				@Override
				public void onSecondaryAction() {
					AlertManager.hide();
				}

			};

			alert.setPrimaryButtonText(R.string.nv01s678);
			alert.setSecondaryButtonText(R.string.S09813);
			AlertManager.show(GameActivity.instance, alert);
			// Returning true keeps the window open while the alert decides; the primary button
			// then closes it with needConfirm cleared.
			return true;
		} else {
			return super.isBlockingClose();
		}
	}

	@Override
	public void onHide() {

		// Both tabs get onHide, not only the visible one.
		super.onHide();
		goldTab.onHide();
		gemTab.onHide();
	}

}
