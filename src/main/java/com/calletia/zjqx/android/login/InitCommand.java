/*
 * Resource loader that is always enabled. load shows the loading indicator and sends network
 * command 7 with itself as listener. When that command finishes, it hides the indicator and opens
 * a DiamondWindow.
 */
package com.calletia.zjqx.android.login;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.net.CommandListener;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.game.base.ResourceLoader;
import com.calletia.zjqx.android.diamond.DiamondWindow;

public class InitCommand extends ResourceLoader implements CommandListener {

	@Override
	public boolean isEnabled() {
		return true;
	}

	@Override
	public void load() {
		GameActivity.instance.showLoading();
		CommandManager.getInstance().sendCommands(this, new int[] { 7 });
	}

	@Override
	public void onCmmandFinished(NetCommand c) {
		GameActivity.instance.hideLoading();
		DiamondWindow wnd = new DiamondWindow();
		GameActivity.instance.windowManager.showWindow(wnd);
	}
}
