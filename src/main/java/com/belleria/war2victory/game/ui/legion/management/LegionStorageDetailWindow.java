/*
 * Shows the legion storage screen with one centred button. Pressing it shows the loading overlay
 * and sends 14022. reload takes the city id from the cached 14008 command, stores it in the 14021
 * command and sends that. Both replies come back through onCmmandFinished, which hides the
 * overlay. A good 14022 reply opens the donation list over this window, and any failing reply
 * shows the server's error as a toast.
 */
package com.belleria.war2victory.game.ui.legion.management;

import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.net.CommandListener;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.legion.CityInfoCommand;
import com.belleria.war2victory.data.net.legion.LegionDonateCmd;
import com.belleria.war2victory.game.ui.mainui.MainUi;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.render.ButtonSoundPlayer;

/**
 * The legion storage of the current legion city. Its button loads the officers a donation can go
 * to (14022) and opens the donation list over this window; reload asks for the storage (14021)
 * again.
 */
public class LegionStorageDetailWindow extends GameWindow implements CommandListener {

	/** The window the donation list returns to. */
	public final GameWindow rootWindow;

	public LegionStorageDetailWindow(GameActivity activity) {
		super(activity, null);
		// The window is its own root, and this same instance is what the 14022 reply hands to
		// DonationWindow.
		rootWindow = this;
		setTitle(R.string.V24S09830);
	}

	@Override
	protected View createContentView() {
		final LinearLayout layout = new LinearLayout(activity);
		layout.setGravity(Gravity.CENTER);
		layout.setBackgroundColor(0xe0202a36);
		final Button donateButton = new Button(activity);
		donateButton.setText(R.string.V24S09830);
		donateButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ButtonSoundPlayer.playButtonSound((byte) 0);
				// The overlay stays up until the 14022 reply is handled in onCmmandFinished.
				showLoading();
				CommandManager.getInstance().sendCommands(LegionStorageDetailWindow.this, new int[] { 14022 });
			}
		});
		layout.addView(donateButton);
		return layout;
	}

	/**
	 * Asks for the storage of the current legion city again.
	 */
	public void reload() {
		// The city id is read from the cached 14008 command, so a city info reply must already be
		// held before reload is called.
		final CityInfoCommand cityInfo = (CityInfoCommand) CommandManager.getInstance().getCommand(14008);
		final LegionDonateCmd cmd = (LegionDonateCmd) CommandManager.getInstance().getCommand(14021);
		cmd.setCityId(cityInfo.getCityId());
		showLoading();
		CommandManager.getInstance().sendCommands(this, new int[] { 14021 });
	}

	@Override
	public void onCmmandFinished(NetCommand command) {
		switch (command.protocolId) {
		case 14022:
			// The overlay is hidden before the state check, so it closes on failure as well as on
			// success.
			hideLoading();
			// A state code of 1 opens the donation list on top of this window; any other code
			// shows the reply's error message as a toast.
			if (command.stateCode == 1) {
				windowController.showWindow(new DonationWindow(this));
			} else {
				MainUi.getInstance().animToast.showToast(command.errorMessage);
			}
			break;
		case 14021:
			hideLoading();
			// A good 14021 reply needs nothing more here; only a failing one is reported.
			if (command.stateCode != 1) {
				MainUi.getInstance().animToast.showToast(command.errorMessage);
			}
			break;
		default:
			break;
		}
	}
}
