/*
 * Drives the header strip of the city screens, showing an icon, a title and a location in one of
 * three modes. Mode 1, the default, shows the current city: the icon comes from command 1005 and
 * the name and region from the entry that command 2001's BuffInfo holds for the current city id.
 * Modes 2 and 3 show the name and coordinates of command 14010's data with a fixed drawable. The
 * constructor registers the header as listener on commands 1005, 2004 and 2021, whose successful
 * replies update the header only while in mode 1. Icon loads are matched by url so late callbacks
 * cannot overwrite a newer icon.
 */
package com.belleria.war2victory.game.ui.cityinfo;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.belleria.war2victory.R;
import com.belleria.war2victory.data.ImageLoader;
import com.belleria.war2victory.data.ImageType;
import com.belleria.war2victory.data.net.CommandListener;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.SessionState;
import com.belleria.war2victory.data.net.city.CityData;
import com.belleria.war2victory.data.net.legion.LegionRebuildInfo;
import com.belleria.war2victory.data.net.city.BuffInfo;
import com.belleria.war2victory.data.net.item.CityInfoCommand;
import com.belleria.war2victory.data.net.city.CityListItem;
import com.belleria.war2victory.data.net.player.RenameProtocol;
import com.belleria.war2victory.game.actions.legion.base.CityInfoAction;
import com.belleria.war2victory.game.actions.city.build.OpenPanelTask;
import com.belleria.war2victory.game.ui.mainui.MainUi;
import com.belleria.war2victory.render.ButtonSoundPlayer;

/**
 * 
 * @ClassName: CityHeader
 * @Description: 城市信息头部
 */
public class CityHeader implements View.OnClickListener, CommandListener,
		ImageLoader.ImageCallback {
	private final ViewGroup root;
	private final TextView titleView;
	private final TextView locationView;
	private final ImageView iconView;
	private final ImageButton iconButton;
	private String iconUrl;
	/**
	 * 1 is the current city, 2 and 3 are the 14010 data; any other value makes refresh and onClick
	 * do nothing.
	 */
	private int mode = 1;
	/**
	 * Only consulted in modes 2 and 3; setModeOne and setModeTwo force it true, setModeThree takes
	 * it from the caller.
	 */
	private boolean enabled;
	/**
	 * Static, so every header instance and any other reader share the one entry; refresh and the
	 * 1005 handler reassign it, and a rename edits its name in place.
	 */
	public static CityListItem city;
	/**
	 * Last city id the title was filled for; a 1005 reply with a different current id triggers a
	 * title and location reload.
	 */
	private long cityId;
	/**
	 * 构造函数
	 * 
	 * @param root
	 */
	public CityHeader(ViewGroup root) {
		this.root = root;
		this.iconView = (ImageView) root.findViewById(R.id.city_icon);
		this.titleView = (TextView) root.findViewById(R.id.city_title);
		this.locationView = (TextView) root.findViewById(R.id.city_location);
		this.cityId = SessionState.currentCityId;
		this.iconButton = (ImageButton) root
				.findViewById(R.id.city_icon_bg_button);
		iconButton.setOnClickListener(this);
		// The casts assume the command manager holds objects of these types under these ids; any
		// other type throws ClassCastException here.
		CityData data = (CityData) CommandManager.getInstance().getCommand(1005);
		CityInfoCommand infoCommand = (CityInfoCommand) CommandManager.getInstance()
				.getCommand(2004);
		RenameProtocol nameCommand = (RenameProtocol) CommandManager.getInstance()
				.getCommand(2021);
		data.setListener(this);
		infoCommand.setListener(this);
		nameCommand.setListener(this);
	}

	/**
	 * 设置图标
	 * 
	 * @param resourceId
	 */
	private void setIconResource(int resourceId) {
		iconView.setImageBitmap(ImageLoader.loadResource(resourceId));
	}

	private void loadIcon(String url) {
		// A repeated url is skipped; a null or empty url leaves both iconUrl and the shown image
		// unchanged.
		if (iconUrl == null || !iconUrl.equals(url)) {
			if (!(TextUtils.isEmpty(url))) {
				// iconUrl is stored before the load so imageLoaded can match the asynchronous
				// result against it.
				iconUrl = url;
				Bitmap bitmap = ImageLoader
						.loadImage(url, ImageType.cityicon, this);
				// A cached bitmap is shown at once; otherwise the image arrives later through
				// imageLoaded.
				if (bitmap != null) {
					iconView.setImageBitmap(bitmap);
				}
			}
		    
		}
	}

	public void refresh() {
		CityData cityData;
		BuffInfo buffInfo;
		LegionRebuildInfo rebuildInfo;
		switch (mode) {
		case 1:
			cityData = (CityData) CommandManager.getInstance().getCommand(1005);
			loadIcon(cityData.icon);
			buffInfo = (BuffInfo) CommandManager.getInstance().getCommand(2001);
			// If the current city is not in the list, the title and location keep their old text
			// while the icon above was already reloaded.
			city = buffInfo.findCity(SessionState.currentCityId);
			if (city == null) {
				return;
			}
			titleView.setText(city.name);
			locationView.setText(city.getRegion());
			break;
		case 2:
		case 3:
			rebuildInfo = (LegionRebuildInfo) CommandManager
					.getInstance().getCommand(14010);
			titleView.setText(rebuildInfo.name);
			locationView.setText(new StringBuilder()
					.append(rebuildInfo.locationX).append(",")
					.append(rebuildInfo.locationY).toString());
			// Mode 2 shows drawable rb20 and mode 3 rb21.
			setIconResource(mode == 2 ? R.drawable.rb20
					: R.drawable.rb21);
			// Clearing the url makes a later switch back to mode 1 load the city icon again even
			// if its url is unchanged.
			iconUrl = "";
			break;
		default:
			break;
		}

	}

	public void setVisible(boolean visible) {
		if (visible) {
			root.setVisibility(View.VISIBLE);
		} else {
			root.setVisibility(View.GONE);
		}
	}

	public void setModeTwo() {
		// Each mode setter runs only when the mode actually changes, so calling it again with the
		// same mode does not refresh or change the button state.
		if (mode != 2) {
			enabled = true;
			iconButton.setEnabled(enabled);
			mode = 2;
			refresh();
		}
	}

	public void setModeThree(boolean enabled) {
		if (mode != 3) {
			this.enabled = enabled;
			iconButton.setEnabled(enabled);
			mode = 3;
			refresh();
		}
	}

	public void setModeOne() {
		if (mode != 1) {
			enabled = true;
			mode = 1;
			iconButton.setEnabled(enabled);
			refresh();
		}
	}

	@Override
	public void imageLoaded(Bitmap bitmap, String url) {
		// The callback key is compared with the cache key built from the current iconUrl and the
		// city icon type; a result for an older url or arriving outside mode 1 is dropped.
		if (mode != 1 || !TextUtils.equals(url, ImageLoader.makeCacheKey(iconUrl, ImageType.cityicon))) {
			return;
		}
		iconView.setImageBitmap(bitmap);
		// Forces the view to redraw with the new bitmap.
		iconView.invalidate();
	}

	@Override
	public void onClick(View v) {
		ButtonSoundPlayer.playButtonSound((byte) 0);
		switch (mode) {
		case 1:
			OpenPanelTask task = new OpenPanelTask();
			task.sendRequest();
			break;
		case 2:
		case 3:
			if (enabled) {
				// Fully qualified because a different class with the same simple name is already
				// imported from the item package.
				com.belleria.war2victory.data.net.legion.CityInfoCommand cmd = (com.belleria.war2victory.data.net.legion.CityInfoCommand) CommandManager
						.getInstance().getCommand(14008);
				CityInfoAction action = new CityInfoAction(cmd.getId());
				action.execute();
			} else {
				MainUi.getInstance().animToast
						.showToastResource(R.string.V24S09873);
			}
			break;
		default:
			break;
		}

	}

	@Override
	public void onCmmandFinished(NetCommand command) {
		// Only replies with state code 1 are used; any other reply leaves the header untouched.
		if (command.stateCode != 1) {
			return;
		}
		switch (command.protocolId) {
		case 1005:
			if (mode == 1) {
				CityData data = (CityData) CommandManager.getInstance().getCommand( 1005);
				// The icon is reloaded on every 1005 reply, but the title and location only when
				// the current city id has changed since the last fill.
				loadIcon(data.icon);

				if (cityId != SessionState.currentCityId
						&& mode == 1) {
					cityId = SessionState.currentCityId;
					BuffInfo buffInfo = (BuffInfo) CommandManager.getInstance().getCommand(2001);
					city = buffInfo.findCity(cityId);
					if (city == null) {
						return;
					}
					titleView.setText(city.name);
					locationView.setText(city.getRegion());
				}

			}
			break;
		case 2004:
			if (mode == 1) {
				CityInfoCommand cityInfoCommand = (CityInfoCommand) command;
				// The region text is replaced by the coordinates, for example x 12 and y 34 show
				// as "12,34".
				locationView.setText(new StringBuilder()
						.append(cityInfoCommand.x).append(",")
						.append(cityInfoCommand.y)
						.toString());
			}

			break;
		case 2021:
			if (mode == 1) {
				RenameProtocol cityNameCommand = (RenameProtocol) command;
				titleView.setText(cityNameCommand.name);
				// Keeps the shared list entry's name in step so the next refresh shows the new
				// name.
				if (city != null) {
					city.name = cityNameCommand.name;
				}
			}
			break;

		default:
			break;
		}

	}

}
