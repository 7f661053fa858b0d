/*
 * Vertical toolbar icon that closes the open window on tap, then switches the shared dialog model
 * to tab 0 and shows it.
 */
package com.belleria.war2victory.game.ui.mainui.toolbar;

import android.content.Context;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.game.base.UiModelHolder;

/**
 * 备货图标
 */
public class StockpileIcon extends ToolBarIcon {

	public static int ICON_INDEX = 0;
	
	public StockpileIcon(Context context) {
		/* 初始化文本 */
		super(context, VERTICAL, false);
		
		setText(R.string.S10017);
		setIcon(R.drawable.rb5);
	}

	@Override
	public void setIndex(int index) {
		super.setIndex(index);
		ICON_INDEX = index;
	}
	
	@Override
	public void onIconClick() {
		GameActivity.instance.windowManager.close();
		
		// The tab is selected before show, so the dialog opens on tab 0.
		UiModelHolder.getInstance().getDialogModel().showTab(0);
		UiModelHolder.getInstance().getDialogModel().show();
	}
}
