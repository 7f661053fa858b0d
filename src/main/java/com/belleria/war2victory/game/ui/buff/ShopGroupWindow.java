/*
 * Builds the shop as a tab window with one ShopItemListWindow per group in the 7009 command data,
 * in list order. The tabs are added in the constructor, so that command must already hold the
 * group list when the window is created.
 */
package com.belleria.war2victory.game.ui.buff;

import com.belleria.war2victory.R;
import com.belleria.war2victory.data.net.shop.ShopGroupsData;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.game.ui.window.TabHostWindow;

//商店窗口类
public class ShopGroupWindow extends TabHostWindow {
	public ShopGroupWindow() {
		this(null);
	}

	public ShopGroupWindow(GameWindow parent) {
		super(parent);

		setTitle(R.string.S10021);
		addItemWindows();
	}

	protected void addItemWindows() {
		ShopGroupsData shopData = (ShopGroupsData) CommandManager.getInstance().getCommand(7009);

		for (int i = 0; i < shopData.groupCount; i++) {
			addSubWindow(new ShopItemListWindow(shopData.groups.get(i)));
		}
	}

	@Override
	public void onHide() {
		super.onHide();
	}
}
