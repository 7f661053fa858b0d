/*
 * Preloads the mail lists. load asks for page 1 of groups 0, 1 and 2 in a single 9001 command. The
 * callback's onLoaded runs only when the reply carries state code 1; any other reply leaves the
 * callback uncalled.
 */
package com.belleria.war2victory.game.ui.mail;

import com.belleria.war2victory.data.net.CommandListener;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.protocol.troop.TroopListProtocol;

public class MailListLoader implements CommandListener {
	private MailLoadCallback callback;
	private TroopListProtocol response;

	private void handleResponse(NetCommand cmd) {
		response = (TroopListProtocol) cmd;
		// callback is the one stored by the latest load call, so load must run before any reply
		// arrives.
		if (response.stateCode == 1)
			callback.onLoaded();
	}

	public void load(MailLoadCallback callback) {
		this.callback = callback;// 设置回调
		// 获得协议并设置参数(三个邮箱分类都请求第一页)
		response = (TroopListProtocol) CommandManager.getInstance().getCommand(9001);
		// Arguments are the group and the page number.
		response.setGroupState((byte) 0, 1);
		response.setGroupState((byte) 1, 1);
		response.setGroupState((byte) 2, 1);

		// 添加到系统并提交给服务器
		CommandManager.getInstance().sendCommands(this, new int[] { 9001 });
	}

	@Override
	public void onCmmandFinished(NetCommand cmd) {
		switch (cmd.protocolId) {
		case 9001:
			handleResponse(cmd);
			break;
		default:
			break;
		}
	}

	// ===================================================================
	// 用于处理邮箱列表预加载后的回调
	// ===================================================================
	public static interface MailLoadCallback {
		public void onLoaded();
	}
}
