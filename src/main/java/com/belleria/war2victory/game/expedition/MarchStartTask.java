/*
 * Prepares the cached 23001 expedition command for a march and, when the reply succeeds, opens a
 * StratagemWindow for it. Each constructor binds the command first and then calls start on it,
 * either with a mode and a target tile or with mode 0 and a target id. sendRequest shows the
 * loading indicator and sends 23001. The reply hides the indicator and then either opens the
 * window or toasts the server's error message.
 */
package com.belleria.war2victory.game.expedition;

import android.content.Context;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.expedition.ExpeditionCommand;
import com.belleria.war2victory.game.logic.union.action.BaseAction;
import com.belleria.war2victory.game.ui.mainui.MainUi;
import com.belleria.war2victory.game.ui.stratagem.StratagemWindow;
import com.belleria.war2victory.game.ui.window.GameWindow;

/**
 * 出征请求
 */
public class MarchStartTask extends BaseAction {
	// 1、出征列表协议
	private ExpeditionCommand marchData;
	// 2、出征面板需要 名称、坐标x，y
	private final String name;
	private final int targetX;
	private final int targetY;

	// 行军模式
	private int mode = -1;
	// 3、出征面板调用
	private final Context context;
	private final GameWindow window;
	private String note;
	private long targetId;
	private boolean flag;

	/**
	 * 出征tile行军
	 * 
	 * @param context
	 * @param window
	 * @param mode
	 * @param name
	 * @param targetX
	 * @param targetY
	 */
	public MarchStartTask(Context context, GameWindow window, int mode, String name, int targetX, int targetY) {
		this.context = context;
		this.window = window;
		this.name = name;
		this.targetX = targetX;
		this.targetY = targetY;
		// Replaces the field default of -1. On success, 0 opens the target-id window and any other
		// value opens the mode-based window.
		this.mode = mode;

		bindServices();

		// marchData is non-null only after bindServices, so this call must stay after it.
		this.marchData.start(mode, this.targetX, this.targetY);
	}

	/**
	 * 出征行军
	 * 
	 * @param context
	 *            当前对象
	 * @param window
	 *            当前窗口
	 * @param targetId
	 *            出征对象编号
	 * @param name
	 *            出征对象名称
	 * @param targetX
	 *            出征的对象的X坐标
	 * @param targetY
	 *            出征的对象的Y坐标
	 * @param note
	 *            传给出征面板的文本
	 * @param flag
	 *            相关行军标记
	 */
	public MarchStartTask(Context context, GameWindow window, long targetId, String name, int targetX, int targetY,
			String note,boolean flag) {
		this.context = context;
		this.window = window;
		this.targetId = targetId;
		this.name = name;
		this.targetX = targetX;
		this.targetY = targetY;
		this.note = note;
		this.flag = flag;
		this.mode = 0;

		bindServices();

		this.marchData.start(mode, this.targetId);
	}

	@Override
	public void sendRequest() {
		activity.showLoading();
		CommandManager.getInstance().sendCommands(this, new int[] { 23001 });
	}

	@Override
	public void reload() {
		sendRequest();
	}

	@Override
	public void bindServices() {
		super.bindServices();
		marchData = (ExpeditionCommand) CommandManager.getInstance().getCommand(23001);
	}

	@Override
	public void onCmmandFinished(NetCommand command) {
		switch (command.protocolId) {
		case 23001:

			GameActivity.instance.hideLoading();
			// Any stateCode other than 1 is treated as failure and shows errorMessage instead of a
			// window.
			if (command.stateCode == 1) {
				// A mode of 0 passed to the first constructor also takes this branch. It then has
				// targetId 0, a null note and flag false, since that constructor leaves them
				// unset.
				if (mode == 0) {
					StratagemWindow window = new StratagemWindow(this.window, name, targetX, targetY, note, targetId, flag);
					this.windowManager.showWindow(window);
				} else {
					// 打开行军面板
					StratagemWindow window = new StratagemWindow(this.window, mode, name, targetX, targetY);
					this.windowManager.showWindow(window);
				}
			} else {
				// 提示错误信息
				MainUi.getInstance().animToast.showToast(command.errorMessage);
			}

			break;
		default:
			break;
		}
	}
}
