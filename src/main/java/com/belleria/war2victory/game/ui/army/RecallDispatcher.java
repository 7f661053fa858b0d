/*
 * Opens the expedition dialog once the data it needs has arrived, keeping the target of the
 * pending march in static fields shared by all callers. Each dispatch stores its parameters, shows
 * the loading indicator and sends commands with the single instance as listener. The 3007 reply
 * then builds ExpeditionDialog from whatever the fields hold, so a second dispatch before that
 * reply replaces the first one's target. Space targets first fetch 19011 and only then request the
 * usual commands.
 */
package com.belleria.war2victory.game.ui.army;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.net.CommandListener;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.march.NpcArmyList;
import com.belleria.war2victory.data.net.model.ArmyCallbackParams;
import com.belleria.war2victory.data.net.model.ExpeditionSide;
import com.belleria.war2victory.game.ui.window.GameWindow;

/**
 * 召回分发器
 * 
 */
public class RecallDispatcher implements CommandListener {
	
	private static RecallDispatcher instance; 
	private static GameWindow parentWindow;
	private static int targetX; // 目标x
	private static int targetY; // 目标y
	private static int targetZ; // 目标z
	private static byte moveType; // 移动类型
	private static boolean pending = false;
	
	private static ArmyCallbackParams spaceTarget;
	private static ExpeditionSide moveMode;
	
	private RecallDispatcher() {
	}
	
	/**
	 * 分发一个返回
	 *
	 * @param p_window 原Window
	 * @param p_movetype 移动类型
	 * @param p_x， 目标x
	 * @param p_y， 目标y
	 * @param p_z， 目标z
	 */
	public static void dispatch(GameWindow p_window, byte p_movetype,
								int p_x, int p_y, int p_z,ExpeditionSide p_movemode) {
		// Only move types 1 to 5 are handled here; any other value returns without showing loading
		// or sending anything.
		if (p_movetype >= 1 && p_movetype <= 5) {
			GameActivity.instance.showLoading();
			
			parentWindow = p_window;
			moveType = p_movetype;
			targetX = p_x;
			targetY = p_y;
			targetZ = p_z;
			spaceTarget = null;
			moveMode=p_movemode;
			
			// 命令注册
			CommandManager.getInstance().sendCommands(instance, 
					new int[]{19005, 19001, 19009, 8018, 3007});
		}
	}
	
	/**
	 * 分发一个新行军
	 * @param p_window 原Window
	 * @param p_movetype 移动类型
	 * @param p_x， 目标x
	 * @param p_y， 目标y
	 */
	public static void dispatch(GameWindow p_window, byte p_movetype,
			int p_x, int p_y,ExpeditionSide p_movemode) {
	
		// This coordinate form without z clears pending and passes -1 as z.
		pending = false;
		dispatch(p_window, p_movetype, p_x, p_y, -1,p_movemode);
	}
	
	public static void dispatch(GameWindow p_window, byte p_movetype, ArmyCallbackParams p_spacetarget) {
		// The space form accepts only move type 6; coordinates are set to -1 and the target is
		// carried in spaceTarget.
		if(p_movetype != 6) {
			return;
		}
		
		GameActivity.instance.showLoading();
		
		parentWindow = p_window;
		moveType = p_movetype;
		targetX = -1;
		targetY = -1;
		targetZ = -1;
		spaceTarget = p_spacetarget;
		
		//固定为太空了
		moveMode=ExpeditionSide.SPACE;

		//先请求目标的集结列表，在弹框
		NpcArmyList config = (NpcArmyList) CommandManager.getInstance().getCommand(19011);
		config.setTarget(p_spacetarget.targetId);
		
		CommandManager.getInstance().sendCommands(instance, new int[]{19011});
	}
	
	static {
		// Created statically so that instance is set before any dispatch passes it as the
		// listener.
		instance = new RecallDispatcher();
	}
	
	@Override
	public void onCmmandFinished(NetCommand netCommand) {
		switch(netCommand.protocolId) {

			// 出征数据接收完毕，弹出编队窗体
			case 3007:
				// stateCode 1 counts as success; pending is handed to the dialog and then cleared.
				if(netCommand.stateCode==1){
					ExpeditionDialog dialog=new ExpeditionDialog(parentWindow, moveType, targetX, targetY, targetZ, pending, spaceTarget,moveMode);
					pending=false;
					GameActivity.instance.windowManager.showWindow(dialog);
					GameActivity.instance.hideLoading();
				}
				break;

			//集结列表返回后，再请求出征所需数据
			case 19011:
				if (netCommand.stateCode == 1) {
					CommandManager.getInstance().sendCommands(instance, new int[]{19005, 19001, 19009, 8018, 3007});
				}
				break;

			default:
				break;
		}
	}
}
