/*
 * Starts one of two server-side cooldown flows, remembers which one in mode, and turns the server
 * replies into map refreshes, window closing and toast messages. Each start method stores its
 * context and window, binds the cached command objects, and calls start on one of them.
 * sendRequest then sends 23004 and 23001 for mode 1, or 23003 for mode 0. onCmmandFinished chains
 * the replies: a 23003 reply triggers a second batch that includes 23001, and the 23001 reply
 * hands the stateCode and remaining time of the command matching mode to handleCooldown.
 */
package com.belleria.war2victory.game.expedition;

import android.content.Context;
import android.os.Handler;

import com.belleria.framework.Scene;
import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.expedition.AttackCooldownCommand;
import com.belleria.war2victory.data.net.expedition.MoveCooldownCommand;
import com.belleria.war2victory.game.battle.MapView;
import com.belleria.war2victory.game.logic.union.action.BaseAction;
import com.belleria.war2victory.game.tasks.manager.TaskManager;
import com.belleria.war2victory.game.ui.mainui.MainUi;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.render.UiDrawUtil;

public class CooldownTask extends BaseAction {
	private Context context;
	private GameWindow window;
	/**
	 * Set to 0 by startAttackCooldown and 1 by startMoveCooldown. It selects which requests
	 * sendRequest sends, which command the 23001 reply reads, and which message the delayed toast
	 * shows.
	 */
	private byte mode;
	private MoveCooldownCommand moveData;
	private AttackCooldownCommand attackData;
	// 3、移动冷却需要此
	private int targetX;
	private int targetY;
	/**
	 * Set only by startAttackCooldown. On a 23003 reply, true sends 19008 and false sends 19007,
	 * each together with 23001.
	 */
	private boolean showAfterSync;

	/**
	 * Only stateCodes 1 and 0 produce any output; any other code leaves the window and the loading
	 * indicator as they are.
	 */
	private void handleCooldown(int stateCode, long remainingTime) {
		if (stateCode == 1) {
			if (windowManager.isShowing()) {
				windowManager.close();
			}
			// The refresh runs before the delayed toast below is scheduled, so task data is
			// reloaded while the message is still pending.
			TaskManager.getInstance().refresh();
			// 可攻击或可移动的提示
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					// Runs two seconds later on the Looper of the thread that created the Handler,
					// and reads mode at that moment: mode 1 shows the attackData message and any
					// other mode shows the moveData message.
					showMessage(context, (mode != 1) ? moveData.getMessage() : attackData.getMessage());
				}
			}, 2000L);
		} else if (stateCode == 0) {
			// The remaining time goes through UiDrawUtil.formatServerTime and is inserted into the
			// cooling_time string resource.
			showMessage(context, String.format(context.getText(R.string.cooling_time).toString(),
					UiDrawUtil.formatServerTime(remainingTime)));
		}
	}

	/**
	 * Hides the loading indicator before the toast, so each toast path also ends the loading state
	 * started in sendRequest.
	 */
	private void showMessage(Context context, String message) {
		GameActivity.instance.hideLoading();
		MainUi.getInstance().animToast.showToast(message);
	}

	/**
	 * 移动冷却
	 * 
	 * @param context
	 *            当前对象
	 * @param state
	 *            阵型
	 * @param targetTileX
	 *            目标x
	 * @param targetTileY
	 *            目标y
	 * @param remainingTime
	 *            距离离开时间
	 * @param window
	 *            部队启动面板
	 */
	public void startMoveCooldown(Context context, int state, int targetTileX, int targetTileY,
			long remainingTime, GameWindow window) {
		mode = 1;

		this.context = context;
		this.window = window;
		this.targetX = targetTileX;
		this.targetY = targetTileY;

		// Binding must come before the start call below, because it is what fills attackData and
		// moveData from CommandManager.
		bindServices();

		attackData.start(state, targetTileX, targetTileY, remainingTime);
	}

	/**
	 * 出征行军
	 * 
	 * @param context
	 *            当前对象
	 * @param state
	 *            阵型
	 * @param remainingTime
	 *            距离离开时间
	 * @param total
	 *            总离开时间
	 * @param window
	 *            部队启动面板
	 * @param showAfterSync
	 *            完成后同步哪类数据
	 */
	public void startAttackCooldown(Context context, int state, long remainingTime, long total, GameWindow window,
			boolean showAfterSync) {
		mode = 0;

		this.context = context;
		this.window = window;
		this.showAfterSync = showAfterSync;

		bindServices();

		moveData.start(state, remainingTime, total);
	}

	@Override
	public void sendRequest() {
		activity.showLoading();
		// Mode 1 asks for 23004 and 23001 in one batch; mode 0 asks only for 23003, and its 23001
		// is sent later from the 23003 reply.
		if (mode == 1) {
			CommandManager.getInstance().sendCommands(this, new int[] { 23004,
					23001 });
		} else {
			CommandManager.getInstance().sendCommands(this, new int[] { 23003 });
		}
	}

	@Override
	public void reload() {
		sendRequest();
	}

	@Override
	public void bindServices() {
		super.bindServices();
		moveData = (MoveCooldownCommand) CommandManager.getInstance().getCommand(23003);
		attackData = (AttackCooldownCommand) CommandManager.getInstance().getCommand(23004);
	}

	@Override
	public void onCmmandFinished(NetCommand command) {
		switch (command.protocolId) {
		case 23003:
			// Keeps the reply object. If the saved scene has type 2 it is cast to MapView, the
			// tile at targetX, targetY is requested again, and the map is redrawn.
			this.moveData = (MoveCooldownCommand) command;

			Scene scene = GameActivity.instance.getSavedWindowState();
			if (scene.getSceneType() == 2) {
				MapView mapView = (MapView) scene;
				mapView.requestTileAt(targetX, targetY);
				mapView.requestRefresh();
			}
			
			if (this.showAfterSync) {
				CommandManager.getInstance().sendCommands(this,
						new int[] {19008, 23001 });
			} else {
				CommandManager.getInstance().sendCommands(this,
						new int[] {19007, 23001 });
			}
			
			break;
		case 23001:
			// Rebinds so that both command fields point at CommandManager's current objects before
			// their stateCode and remaining time are read.
			this.bindServices();
			switch (mode) {
			case 0:
				this.handleCooldown(moveData.stateCode, moveData.getRemainingTime());
				break;
			case 1:
				this.handleCooldown(attackData.stateCode, attackData.getRemainingTime());
				break;
			}
			break;
		case 23004:
			scene = GameActivity.instance.getSavedWindowState();
			if (scene.getSceneType() == 2) {
				MapView mapView = (MapView) scene;
				mapView.requestTileAt(targetX, targetY);
				mapView.requestRefresh();
			}
			
			this.attackData = (AttackCooldownCommand) command;
			break;
		default:
			break;
		}
	}

}
