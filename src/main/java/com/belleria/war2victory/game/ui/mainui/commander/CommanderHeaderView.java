/*
 * Shows the commander's head, rank and VIP icons from player info (command 1017) and city data
 * (command 1005), and listens for both. When either command finishes with state code 1, the icons
 * are redrawn: 1017 triggers a full updateView, and 1005 updates only the VIP icon. Tapping the
 * head plays a sound and starts a refresh request.
 */
package com.belleria.war2victory.game.ui.mainui.commander;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.ImageType;
import com.belleria.war2victory.data.ImageLoader;
import com.belleria.war2victory.data.net.CommandListener;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.city.CityData;
import com.belleria.war2victory.data.net.player.PlayerInfo;
import com.belleria.war2victory.game.ui.blacklist.ResourceRefreshListener;
import com.belleria.war2victory.render.ButtonSoundPlayer;

public class CommanderHeaderView implements View.OnClickListener, CommandListener {
	private ImageButton headButton;
	private ImageView headIcon;
	private ImageView militaryRankIcon;
	private ImageView vipIcon;

	/**
	 * Loads only the head and rank icons here. The VIP icon and the faction image on the head
	 * button wait until updateView runs.
	 */
	public CommanderHeaderView(GameActivity activity){
		headButton = (ImageButton) activity.findViewById(R.id.commander_head_view);
		headIcon = (ImageView)activity.findViewById(R.id.commander_head_icon);
		militaryRankIcon = (ImageView)activity.findViewById(R.id.commander_military_rank);
		vipIcon = (ImageView) activity.findViewById(R.id.commander_vip);
		headButton.setOnClickListener(this);
		PlayerInfo playerInfo = (PlayerInfo) CommandManager.getInstance().getCommand(1017);
		ImageLoader.loadImage(playerInfo.headIconId, ImageType.head, headIcon);
		ImageLoader.loadImage(playerInfo.rank, ImageType.rank, militaryRankIcon);
		playerInfo.setListener(this);

		CityData cityData = (CityData) CommandManager.getInstance().getCommand(1005);
		cityData.setListener(this);
	}

	public ImageButton getHeadButton() {
		return headButton;
	}

	public void updateView(){
		PlayerInfo playerInfo = (PlayerInfo) CommandManager.getInstance().getCommand(1017);
		ImageLoader.loadImage(playerInfo.headIconId, ImageType.head, headIcon);
		ImageLoader.loadImage(playerInfo.rank, ImageType.rank, militaryRankIcon);

		// The VIP icon is shown only for a level above 0; level 0 or below hides it.
		if (playerInfo.vipLevel > 0) {
			vipIcon.setVisibility(View.VISIBLE);
			ImageLoader.loadImage(playerInfo.vipLevel, ImageType.vip, vipIcon);
		} else {
			vipIcon.setVisibility(View.GONE);
		}

		// Faction 0 selects the allies image, and any other faction value selects the axis image.
		headButton.setImageResource(playerInfo.faction==0?R.drawable.scene_racial_allies:R.drawable.scene_racial_axis);
	}
	@Override
	public void onClick(View v) {
		ButtonSoundPlayer.playButtonSound((byte) 1);
		ResourceRefreshListener refreshListener = new ResourceRefreshListener();
		refreshListener.requestRefresh();
	}

	@Override
	public void onCmmandFinished(NetCommand command) {
		// Any state code other than 1 is ignored, so a failed command leaves the icons as they
		// were.
		if (command.stateCode != 1) {
			return;
		}

		switch (command.protocolId) {
		case 1017:
			updateView();
			break;
		case 1005:
			CityData cityData = (CityData) command;
			if (cityData.vipLevel > 0) {
				vipIcon.setVisibility(View.VISIBLE);
				ImageLoader.loadImage(cityData.vipLevel, ImageType.vip, vipIcon);
			} else {
				vipIcon.setVisibility(View.GONE);
			}
			break;
		}
	}
}
