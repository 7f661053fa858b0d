/*
 * Horizontal toolbar icon that reloads a new RankCommand on tap and records its toolbar position
 * in a shared static field.
 */
package com.belleria.war2victory.game.ui.mainui.toolbar;

import android.content.Context;

import com.belleria.war2victory.R;
import com.belleria.war2victory.game.ui.rank.RankCommand;

/**
 * 排行榜图标
 */
public class RankingIcon extends ToolBarIcon {

	public static int ICON_INDEX = 0;
	
	public RankingIcon(Context context) {
		super(context, HORIZONTAL, false);
		
		setText(R.string.S10020);
		setIcon(R.drawable.rb8);
	}

	@Override
	public void setIndex(int index) {
		super.setIndex(index);
		ICON_INDEX = index;
	}
	
	@Override
	public void onIconClick() {
		RankCommand rankCommand = new RankCommand();
		rankCommand.reload();
	}
}
