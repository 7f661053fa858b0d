/*
 * A building slot from the 14011 building list, drawn with a BuildingStatusIcon that shows its
 * state and remaining time and counts down on each onTick. A tap through reset either sends a
 * 14012 level-up, when the icon state is 2, or opens the energy window, when the state is 1. The
 * 14012 reply shows its message and requests a refreshed list (2026 and 14011). The 14011 reply
 * replaces the held building by id and updates the icon.
 */
package com.belleria.war2victory.game.building;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

import com.belleria.framework.widget.toast.ToastBuilder;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.ImageLoader;
import com.belleria.war2victory.data.ImageType;
import com.belleria.war2victory.data.net.CommandListener;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.legion.LegionBuildingCmd;
import com.belleria.war2victory.data.net.legion.LegionBuildingListCmd;
import com.belleria.war2victory.data.net.legion.LegionBuildingListCmd.BuildingInfo;
import com.belleria.war2victory.game.ui.legion.energy.LegionEnergyWindow;
import com.belleria.war2victory.render.UiDrawUtil;

public class BuildingUpgradeSprite extends Sprite implements CommandListener {
	private Bitmap bitmap;

	private String imagePath = "";

	public BuildingStatusIcon buildingView;

	private BuildingInfo building;

	private int level;

	private boolean awaitingList;

	public BuildingUpgradeSprite(BuildingInfo binfo) {
		super();
		this.building = binfo;
		Point point = BuildingPositions.getPosition(binfo.slot);
		setOrigin(point.x, point.y);
		// level still holds its default 0 here, so the image comes from the level 0 key prefix.
		setImage(BuildingPositions.getKeyPrefix(level));
		buildingView = new BuildingStatusIcon();
		buildingView.setTimeLeft(binfo.timeLeft);
		buildingView.setPosition(point.x, point.y);
		buildingView.setState(binfo.state);
	}

	private void onLevelUp(NetCommand request) {
		GameActivity.instance.hideLoading();
		LegionBuildingCmd record = (LegionBuildingCmd) CommandManager
				.getInstance().getCommand(14012);
		ToastBuilder.create(GameActivity.instance,
				record.message).show();
		// The icon state is set to 0 at once, and a repeat tap cannot resend 14012 until the
		// refreshed list arrives.
		buildingView.setState(0);
		awaitingList = true;
		requestData();
	}

	private void requestLevelUp() {
		GameActivity.instance.showLoading();
		LegionBuildingCmd record = (LegionBuildingCmd) CommandManager
				.getInstance().getCommand(14012);
		record.init(building.id);
		CommandManager.getInstance().sendCommands(this, new int[] { 14012 });
	}

	@Override
	public void update(Canvas canvas, Paint paint, int x, int y) {
		super.update(canvas, paint, x, y);
		if (bitmap != null) {
			// The bitmap is drawn normally while unselected (state 0) and with the dim paint
			// otherwise. The icon follows the sprite's screen position each frame.
			if (state == 0) {
				canvas.drawBitmap(bitmap, screenX, screenY, paint);
			} else {
				canvas.drawBitmap(bitmap, screenX, screenY,
						UiDrawUtil.getDimPaint());
			}
			buildingView.setPosition(screenX, screenY);
			buildingView.draw(canvas, paint);
		}
	}

	/** 返回建筑物信息 */
	public void onDataLoaded(NetCommand command) {
		GameActivity.instance.hideLoading();
		LegionBuildingListCmd listCmd = (LegionBuildingListCmd) CommandManager
				.getInstance().getCommand(14011);
		// The held BuildingInfo is swapped for the list entry with the same id. Clearing
		// awaitingList lets the next tap send 14012 again.
		building = listCmd.getBuilding(building.id);
		awaitingList = false;
		buildingView.setTimeLeft(building.timeLeft);
		buildingView.setState(building.state);
	}

	public void setImage(String img) {
		if (imagePath != img) {
			imagePath = img;
			bitmap = ImageLoader.loadImage(imagePath, ImageType.legionbuilding);
			width = bitmap.getWidth();
			height = bitmap.getHeight();
		}
	}

	public void requestData() {
		CommandManager.getInstance().sendCommands(this, new int[] { 2026, 14011 });
	}
	@Override
	public void reset() {
		super.reset();
		// Both checks read the icon state. After requestLevelUp the state stays 2 until the reply
		// sets it to 0, so the same tap does not also open the energy window.
		if (buildingView.getState() == 2 && !awaitingList) {
			requestLevelUp();
		}

		if (buildingView.getState() == 1) {
			LegionEnergyWindow window = new LegionEnergyWindow(
					building, buildingView.getTimeLeft());
			GameActivity.instance.windowManager.showWindow(window);
		}
	}



	public void releaseBitmap() {
		UiDrawUtil.recycleBitmap(bitmap);
		bitmap = null;
	}

	@Override
	public void onTick() {
		buildingView.tick();
	}

	@Override
	public void onCmmandFinished(NetCommand request) {
		// Only 14011 and 14012 are handled; the 2026 reply sent with the list request is ignored
		// here.
		switch (request.protocolId) {
			case 14011: {
				onDataLoaded(request);
				break;
			}
			case 14012: {
				onLevelUp(request);
				break;
			}
		}
	}
}
