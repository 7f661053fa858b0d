/*
 * A tappable legion building whose type indexes BuildingTable for its origin and image key, drawn
 * only while selected and on screen. reset first clears the selection. Then, if the type appears
 * in the cached 14010 building list, it either opens a window at once or sends a request, and
 * onCmmandFinished opens the matching window when that protocol id replies. Type 4 instead runs an
 * UpgradeLoop that sends three 20008 queries in turn before opening the scene panel.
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
import com.belleria.war2victory.protocol.message.InboxProtocol;
import com.belleria.war2victory.data.net.command.AllianceTechData;
import com.belleria.war2victory.data.net.legion.CityInfoCommand;
import com.belleria.war2victory.data.net.alliance.DefenceInfoRequest;
import com.belleria.war2victory.data.net.legion.LegionDonateCmd;
import com.belleria.war2victory.data.net.legion.LegionRebuildInfo;
import com.belleria.war2victory.game.city.production.helper.ProduceHelper;
import com.belleria.war2victory.game.ui.SceneView;
import com.belleria.war2victory.game.ui.legion.army.LegionInfoLoader;
import com.belleria.war2victory.game.ui.legion.management.LegionStorageDetailWindow;
import com.belleria.war2victory.game.ui.alliancetech.AllianceTechWindow;
import com.belleria.war2victory.game.ui.mainui.MainUi;
import com.belleria.war2victory.game.ui.union.AllianceDefenceWindow;
import com.belleria.war2victory.game.ui.union.AllianceIntelligenceWindow;
import com.belleria.war2victory.game.ui.union.CompositeMenuWindow;
import com.belleria.war2victory.game.ui.union.UnionMessageBoardTabWindow;
import com.belleria.war2victory.render.ScreenSize;
import com.belleria.war2victory.render.UiDrawUtil;

public class BuildingSprite extends Sprite implements CommandListener {
	private final int buildingType;

	private Bitmap bitmap;

	private String imagePath = "";

	public BuildingSprite(int type) {
		super();
		this.buildingType = type;
		Point point = BuildingTable.getPosition(type);
		setOrigin(point.x, point.y);
		setImage(BuildingTable.getKey(type));
	}

	private void openPanel() {
		GameActivity.instance.hideLoading();
		SceneView sceneView = new SceneView();
		GameActivity.instance.windowManager.showWindow(sceneView.createView(
				GameActivity.instance, null));
	}

	private void startUpgrade() {
		GameActivity.instance.showLoading();
		new UpgradeLoop().start();
	}

	@Override
	public void update(Canvas canvas, Paint paint, int x, int y) {
		super.update(canvas, paint, x, y);
		// With the state values Sprite sets (0 and 4), this draws the bitmap only while selected.
		// The overlap test skips a sprite that lies wholly outside the screen.
		if (state != 0 && bitmap != null) {
			if (UiDrawUtil.rectOverlaps(screenX, screenY, width, height, 0,
					0, ScreenSize.width, ScreenSize.height)) {
				if (state == 4) {
					canvas.drawBitmap(bitmap, screenX, screenY, paint);
				}
			}
		}
	}

	/**
	 * Sends the same 20008 command three times in a row with different queries. A new loop is made
	 * for each startUpgrade, so count starts at 0 on every run.
	 */
	private class UpgradeLoop implements CommandListener {
		private InboxProtocol request;

		private final CommandManager commandManager = CommandManager
				.getInstance();

		private byte count = 0;

		public void start() {
			request = (InboxProtocol) commandManager.getCommand(20008);
			request.setQuery((byte) 0, (byte) 10, 0);
			commandManager.sendCommands(this, new int[] { request.protocolId });
		}

		@Override
		public void onCmmandFinished(NetCommand command) {

			switch (command.protocolId) {
				case 20008:
					// count is the number of completed replies. After the first success the query
					// becomes (1, 0, 0), after the second it becomes (2, 10, 1), and the third
					// success opens the panel, so the queries run (0,10,0), (1,0,0), (2,10,1).
					count++;
					if (command.stateCode == 1) {
						if (count < 3) {
							if (count != 2) {
								request.setQuery((byte) 1, (byte) 0, 0);
							} else {
								request.setQuery((byte) 2, (byte) 10, 1);
							}
							commandManager.sendCommands(this, new int[] { request.protocolId });
						} else {
							count = 0;
							BuildingSprite.this.openPanel();
						}
					} else {
						// A failed reply ends the loop with the error toast and sends no further
						// requests.
						GameActivity.instance.hideLoading();
						MainUi.getInstance().animToast.showToast(command.errorMessage);
					}
					break;
			}
		}
	}

	public void openBuildingDetail(NetCommand request) {
		GameActivity.instance.hideLoading();
		DefenceInfoRequest command = (DefenceInfoRequest) request;
		AllianceDefenceWindow window = new AllianceDefenceWindow(
				command.defenceInfo);
		GameActivity.instance.windowManager.showWindow(window);
	}

	public void setImage(String key) {
		// The bitmap is loaded only when the key changes, and the empty initial path makes the
		// constructor's first call load it. width and height come from the bitmap, so hit tests
		// and the overlap check use the image size.
		if (imagePath != key) {
			imagePath = key;
			bitmap = ImageLoader.loadImage(imagePath, ImageType.legionbuilding);
			width = bitmap.getWidth();
			height = bitmap.getHeight();
		}
	}

	public boolean isBuilt() {
		boolean b = false;
		LegionRebuildInfo legionReInfo = (LegionRebuildInfo) CommandManager
				.getInstance().getCommand(14010);
		// Linear scan of the buildings in the cached 14010 command. An empty list gives false, so
		// the building counts as unbuilt.
		for (int i = 0; i < legionReInfo.buildings.size(); i++) {
			if (buildingType == legionReInfo.buildings.get(i).buildingType) { // 在已建建筑中
				b = true;
				break;
			}
		}
		return b;
	}

	/**
	 * 判断给定坐标是否在自身包含的区域内。
	 * 
	 * @return 如果包含给定坐标，则返回“true”；否则返回“false”。
	 */
	@Override
	public boolean contains(int x, int y) {
		// Type 1's hit box is shifted 30 pixels down at the same size. For a sprite at screenY 100
		// with height 80, taps from about y 130 to 210 count instead of 100 to 180.
		if (buildingType == 1) {
			return UiDrawUtil.isInsideRect(x, y, screenX, screenY + 30, width,
					height);
		} else {
			return UiDrawUtil.isInsideRect(x, y, screenX, screenY, width,
					height);
		}
	}

	public void showCannotBuild() {
		String cmsg = String.valueOf(BuildingTable.getName(buildingType))
				+ GameActivity.instance.getString(R.string.S11084);
		MainUi.getInstance().animToast.showToast(cmsg);
	}

	public void openUpgrade(NetCommand request) {
		GameActivity.instance.hideLoading();
		LegionStorageDetailWindow window = new LegionStorageDetailWindow(
				GameActivity.instance);
		GameActivity.instance.windowManager.showWindow(window);
	}

	public void openGarrison(NetCommand request) {
		GameActivity.instance.hideLoading();
		final AllianceTechWindow window = new AllianceTechWindow(
				GameActivity.instance, (AllianceTechData) request);
		GameActivity.instance.windowManager.showWindow(window);
	}

	@Override
	public void reset() {
		super.reset();
		// The base reset runs first, so the selection is cleared even when the building is unbuilt
		// and nothing opens.
		if (!isBuilt()) { // 如果未建造
			showCannotBuild();
			return;
		}
		switch (buildingType) {
			case 0:
				// Types 2 and 5 open a window directly, types 3, 4, 6, 7 and 8 show the loading
				// indicator and continue from a reply, and types 0 and 1 hand over to their own
				// helpers. A type outside 0 to 8 does nothing.
				new ProduceHelper().open();
				break;
			case 1:
				new LegionInfoLoader().loadData();
				break;
			case 2:
				openRecruitPanel();
				break;
			case 3:
				requestInfo();
				break;
			case 4:
				startUpgrade();
				break;
			case 5:
				openTrade();
				break;
			case 6:
				requestDefense();
				break;
			case 7:
				requestRestock();
				break;
			case 8:
				requestProduce();
				break;
		}
	}

	public void requestProduce() {
		CityInfoCommand cityInfo = (CityInfoCommand) CommandManager
				.getInstance().getCommand(14008);
		DefenceInfoRequest request = (DefenceInfoRequest) CommandManager
				.getInstance().getCommand(14034);
		// The shared 14034 command is prepared with the 14008 city id and the value 2 before it is
		// sent; its reply opens the defence window through openBuildingDetail.
		request.init(cityInfo.getCityId(), 2);
		GameActivity.instance.showLoading();
		CommandManager.getInstance().sendCommands(this, new int[] { 14034 });
	}

	public void requestRestock() {
		CityInfoCommand cityInfo = (CityInfoCommand) CommandManager
				.getInstance().getCommand(14008);
		LegionDonateCmd donateCmd = (LegionDonateCmd) CommandManager
				.getInstance().getCommand(14021);
		// The shared 14021 command follows the same pattern, and its reply opens the storage
		// detail window through openUpgrade.
		donateCmd.setCityId(cityInfo.getCityId());
		GameActivity.instance.showLoading();
		CommandManager.getInstance().sendCommands(this, new int[] { 14021 });
	}

	public void requestInfo() {
		GameActivity.instance.showLoading();
		CommandManager.getInstance().sendCommands(this, new int[] { 5014 });
	}

	public void openTech() {
		GameActivity.instance.hideLoading();
		AllianceIntelligenceWindow window = new AllianceIntelligenceWindow();
		GameActivity.instance.windowManager.showWindow(window);
	}

	public void openRecruitPanel() {
		GameActivity.instance.hideLoading();
		UnionMessageBoardTabWindow window = new UnionMessageBoardTabWindow(null);
		GameActivity.instance.windowManager.showWindow(window);
	}

	public void openTrade() {
		CompositeMenuWindow window = new CompositeMenuWindow();
		GameActivity.instance.windowManager.showWindow(window);
	}

	public void requestDefense() {
		GameActivity.instance.showLoading();
		CommandManager.getInstance().sendCommands(this, new int[] { 14014 });

	}

	public void releaseBitmap() {
		// Clearing the field makes update skip drawing. imagePath is left as it is, so a later
		// setImage with the same key does not reload the bitmap.
		UiDrawUtil.recycleBitmap(bitmap);
		bitmap = null;
	}

	@Override
	public void onCmmandFinished(NetCommand request) {
		// Routes each reply by protocol id to the method that hides the indicator and shows its
		// window. Ids other than these four are ignored.
		switch (request.protocolId) {
			case 14014:
				openGarrison(request);
				break;
			case 14021:
				openUpgrade(request);
				break;
			case 14034:
				openBuildingDetail(request);
				break;
			case 5014:
				openTech();
				break;
		}
	}

}
