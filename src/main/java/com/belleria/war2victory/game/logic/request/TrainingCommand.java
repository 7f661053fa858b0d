/*
 * A plain public-field holder with no logic. It keeps references to the building and window
 * objects rather than their ids.
 */
package com.belleria.war2victory.game.logic.request;

import com.belleria.war2victory.game.battle.Building;
import com.belleria.war2victory.game.status.TrainingRequest;
import com.belleria.war2victory.game.ui.training.MilitaryFactoryWindow;

/**
 * 一次练兵：练兵请求、所在建筑、兵工厂窗口与方式（3普通，83加速）
 */
public class TrainingCommand {
	public TrainingRequest request;
	public Building building;
	public MilitaryFactoryWindow window;
	public int mode;
}
