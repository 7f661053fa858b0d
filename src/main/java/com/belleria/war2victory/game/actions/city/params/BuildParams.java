/*
 * A holder of public fields with no behaviour, which the caller fills before handing it on.
 */
package com.belleria.war2victory.game.actions.city.params;

import com.belleria.war2victory.game.ui.window.GameWindow;

/**
 * 购买城市外观的参数：玩家、外观、是否在售与价格键，以及之后刷新的窗口
 */
public class BuildParams {
	public long playerId;
	public int formId;
	public int onSale;
	public int priceKey;
	public GameWindow window;
}
