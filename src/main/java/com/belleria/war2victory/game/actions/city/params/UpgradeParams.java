/*
 * Two public fields and no behaviour, with page starting at 0.
 */
package com.belleria.war2victory.game.actions.city.params;

/**
 * 按页请求城市外观列表的参数
 */
public class UpgradeParams {
	public long playerId;
	public int page;
}
