/*
 * A suburb slot of a legion city whose type indexes LegionSlotData for its origin and image. Its
 * availability is fixed at construction from the buildings in the cached 14009 command. A tap
 * through reset shows a toast when the slot is unavailable. Otherwise kind 0 or 2 runs
 * startAction, and any other kind asks 14030 whether the fortress window may open. startAction
 * sends a 14034 check for most types, and its reply either opens the defence window or asks for
 * confirmation and then sends 14031, whose message is shown as a toast.
 */
package com.belleria.war2victory.game.building;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.ImageLoader;
import com.belleria.war2victory.data.ImageType;
import com.belleria.war2victory.data.net.CommandListener;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.legion.CityActionCmd;
import com.belleria.war2victory.data.net.legion.LegionSuburbCommand;
import com.belleria.war2victory.data.net.protocol.FortressInfo;
import com.belleria.war2victory.data.net.alliance.DefenceInfoRequest;
import com.belleria.war2victory.game.ui.alert.AlertManager;
import com.belleria.war2victory.game.ui.dialog.BaseAlert;
import com.belleria.war2victory.game.ui.legion.fortress.LegionFortressWindow;
import com.belleria.war2victory.game.ui.mainui.MainUi;
import com.belleria.war2victory.game.ui.union.AllianceDefenceWindow;
import com.belleria.war2victory.render.ScreenSize;
import com.belleria.war2victory.render.UiDrawUtil;

public class ConstructionSprite extends Sprite implements CommandListener {

	private Bitmap bitmap;

	private String imagePath = "";

	private final int buildingType;

	private final int cityId;

	private final int kind;

	private final boolean available;

	/**
	 * Field initializers run before the constructor body, so this cached command is already set
	 * when the constructor calls isAvailable.
	 */
	LegionSuburbCommand cityData = (LegionSuburbCommand) CommandManager.getInstance()
			.getCommand(14009);

	public ConstructionSprite(int cityId, int kind, int type) {
		super();
		this.cityId = cityId;
		this.kind = kind;
		this.buildingType = type;
		Point point = LegionSlotData.getPoint(type);
		setOrigin(point.x, point.y);
		setImage(LegionSlotData.getName(type));
		// Computed once, so later changes to the 14009 list do not change it.
		available = isAvailable();
	}

	@Override
	public void update(Canvas canvas, Paint paint, int x, int y) {
		super.update(canvas, paint, x, y);
		// The bitmap is drawn only while selected (state 4) and at least partly on screen.
		if (state != 0 && bitmap != null) {
			if (UiDrawUtil.rectOverlaps(screenX, screenY, width, height, 0,
					0, ScreenSize.width, ScreenSize.height)) {
				if (state == 4) {
					canvas.drawBitmap(bitmap, screenX, screenY, paint);
				}
			}
		}
	}

	public void showResult(CityActionCmd command) {
		GameActivity.instance.hideLoading();
		MainUi.getInstance().animToast.showToast(command.message);
	}

	public void showConfirm(DefenceInfoRequest command) {
		BaseAlert alert = new BaseAlert(GameActivity.instance,
				command.info.confirmMessage) {
			@Override
			public void onPrimaryAction() {
				// The 14031 request is sent before the alert's own primary action runs.
				ConstructionSprite.this.requestSpecial();
				super.onPrimaryAction();
			}
		};
		AlertManager.show(GameActivity.instance, alert);
	}

	public void onCheckResult(NetCommand request) {
		GameActivity.instance.hideLoading();
		DefenceInfoRequest command = (DefenceInfoRequest) request;
		// Code 0 leads to a confirmation alert; any other code opens the defence window with the
		// returned defence info.
		if (command.info.code == 0) {
			showConfirm(command);
		} else {
			AllianceDefenceWindow window = new AllianceDefenceWindow(
					command.defenceInfo);
			GameActivity.instance.windowManager.showWindow(window);
		}
	}

	public void setImage(String img) {
		if (imagePath != img) {
			imagePath = img;
			bitmap = ImageLoader.loadImage(imagePath, ImageType.legionbuilding);
			width = bitmap.getWidth();
			height = bitmap.getHeight();
		}
	}

	/**
	 * 判断该地形元素是否可用
	 */
	public boolean isAvailable() {
		boolean available = false;
		// An empty building list leaves the slot unavailable.
		for (int i = 0; i < cityData.buildings.size(); i++) {
			if (buildingType == cityData.buildings.get(i).buildingType) {
				available = true;
				break;
			}
		}
		return available;
	}

	@Override
	public void reset() {
		super.reset();
		if (!available) {
			showUnavailable(); // 该地形元素不可用
			return;
		}
		// Kinds 0 and 2 run the per-type action; every other kind goes through the 14030 check.
		if (kind == 0 || kind == 2) {
			startAction();
		} else {
			requestAssign();
		}
	}

	public void showUnavailable() {
		// The name comes from BuildingTable for the same index, followed by a fixed resource
		// string.
		String cmsg = String.valueOf(BuildingTable.getName(buildingType))
				+ GameActivity.instance.getString(R.string.S11084);
		MainUi.getInstance().animToast.showToast(cmsg);
	}

	public void startAction() {
		DefenceInfoRequest request = null;
		// Types 0, 1, 3 and 4 send the same 14034 check with the city id and type. Type 2 hands
		// over to BuildingDataLoader, and any other type does nothing.
		switch (buildingType) {
			case 0:
				request = (DefenceInfoRequest) CommandManager.getInstance()
						.getCommand(14034);
				request.init(cityId, buildingType);
				GameActivity.instance.showLoading();
				CommandManager.getInstance().sendCommands(this, new int[] { 14034 });
				break;
			case 1:
				request = (DefenceInfoRequest) CommandManager.getInstance()
						.getCommand(14034);
				request.init(cityId, buildingType);
				GameActivity.instance.showLoading();
				CommandManager.getInstance().sendCommands(this, new int[] { 14034 });
				break;
			case 2:
				new BuildingDataLoader().requestBuildings();
				break;
			case 3:
				request = (DefenceInfoRequest) CommandManager.getInstance()
						.getCommand(14034);
				request.init(cityId, buildingType);
				GameActivity.instance.showLoading();
				CommandManager.getInstance().sendCommands(this, new int[] { 14034 });
				break;
			case 4:
				request = (DefenceInfoRequest) CommandManager.getInstance()
						.getCommand(14034);
				request.init(cityId, buildingType);
				GameActivity.instance.showLoading();
				CommandManager.getInstance().sendCommands(this, new int[] { 14034 });
				break;
		}
	}

	public void requestSpecial() {
		GameActivity.instance.showLoading();
		CityActionCmd command = (CityActionCmd) CommandManager.getInstance()
				.getCommand(14031);
		// The shared 14031 command carries the city id and slot type.
		command.init(cityId, buildingType);
		CommandManager.getInstance().sendCommands(this, new int[] { 14031 });
	}

	public void requestAssign() {
		GameActivity.instance.showLoading();
		FortressInfo command = (FortressInfo) CommandManager.getInstance()
				.getCommand(14030);
		// The 14030 command is prepared with the same city id and type, and its reply is handled
		// in onCmmandFinished.
		command.init(cityId, buildingType);
		CommandManager.getInstance().sendCommands(this, new int[] { 14030 });
	}

	public void releaseBitmap() {
		UiDrawUtil.recycleBitmap(bitmap);
		bitmap = null;
	}

	@Override
	public void onCmmandFinished(NetCommand command) {
		switch (command.protocolId) {
			case 14030: {
				GameActivity.instance.hideLoading();
				FortressInfo cmd = (FortressInfo) command;
				// A zero allowed flag stops with a toast; otherwise the fortress window opens with
				// this slot's type and kind.
				if (cmd.allowed == 0) {
					MainUi.getInstance().animToast.showToastResource(R.string.V24S09867);
					return;
				}
				LegionFortressWindow window = new LegionFortressWindow(
						GameActivity.instance, buildingType, kind);
				GameActivity.instance.windowManager.showWindow(window);
				break;
			}
			case 14031: {
				showResult((CityActionCmd) command);
				break;
			}
			case 14034: {
				onCheckResult(command);
				break;
			}

		}
	}
}
