/*
 * Vertical toolbar icon that opens the shared window model from UiModelHolder on tap and records
 * its position in a static field.
 */
package com.belleria.war2victory.game.ui.mainui.toolbar;

import android.content.Context;

import com.belleria.war2victory.R;
import com.belleria.war2victory.game.base.UiModelHolder;

/**
 * 商店图标
 */
public class ShopIcon extends ToolBarIcon {

	public static int ICON_INDEX = 0;
	
	public ShopIcon(Context context) {
		/* 初始化文本 */
		super(context, VERTICAL, false);
		
		setText(R.string.S10021);
		setIcon(R.drawable.rb9);
	}

	@Override
	public void onIconClick() {
		// 商店
		UiModelHolder.getInstance().getWindowModel().open();
	}
	
	@Override
	public void setIndex(int index) {
		super.setIndex(index);
		ICON_INDEX = index;
	}
}
