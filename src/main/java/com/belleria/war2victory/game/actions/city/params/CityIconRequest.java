/*
 * A holder of public fields with no behaviour, each of which the caller sets.
 */
package com.belleria.war2victory.game.actions.city.params;

import com.belleria.war2victory.game.ui.window.GameWindow;

/**
 * 打开城市外观列表的参数：城市、外观类型与父窗口
 */
public class CityIconRequest {
	public long cityId;
	public int iconType;
	public GameWindow tabInfo;
}
