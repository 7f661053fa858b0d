/*
 * Handles a tap on a map tile. sendRequest shows loading and fetches the tile through the shared
 * 15002 command, and the reply's tile.space picks the info window to open. SPACE and FIELDD tiles
 * open their window at once, or first send 15011 or 15016 together with 1017 when bit 0x20 of
 * tile.command is set. Creep tiles send 15017 and open CreepTileWindow when it finishes. Values
 * from setState reach only the PLAYER window, so setState must be called before the 15002 reply is
 * handled.
 */
package com.belleria.war2victory.game.ui.map.action;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.net.CommandListener;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.model.ArmyInfo;
import com.belleria.war2victory.data.net.model.CityPositionProtocol;
import com.belleria.war2victory.data.net.model.ExpeditionSide;
import com.belleria.war2victory.data.net.model.ItemSortProtocol;
import com.belleria.war2victory.data.net.model.MapDataHolder;
import com.belleria.war2victory.data.net.model.PlayerDetailProtocol;
import com.belleria.war2victory.game.logic.union.action.BaseAction;
import com.belleria.war2victory.game.ui.map.CreepTileWindow;
import com.belleria.war2victory.game.ui.map.MapTileInfoWindow2;
import com.belleria.war2victory.game.ui.map.MapTileInfoWindow3;
import com.belleria.war2victory.game.ui.map.MapTileInfoWindow4;
import com.belleria.war2victory.game.ui.window.GameWindow;

public class MapObjectClickHandler extends BaseAction {
	
	/**
	 * Stays 0 until setState is called and is read only in the PLAYER branch, together with level.
	 */
	private byte state;
	private int level;
	
	protected final int tileSize = 32;
	/** 点击格子 */
	private final int tileX, tileY;
	/** 点击的窗口 */
	private final GameWindow window;
	
	public MapObjectClickHandler(int tileX, int tileY) {
		// With no parent window, null is passed on to every window this handler opens.
		this(tileX, tileY, null);
	}
	
	public MapObjectClickHandler(int tileX, int tileY, GameWindow window) {
		this.tileX = tileX;
		this.tileY = tileY;
		this.window = window;
	}
	
	/**
	 * Runs when 15002 finishes and reads the tile that the shared MapDataHolder now holds.
	 */
	private void handleObjectType(final ExpeditionSide type) {
		switch (type) {
		case SPACE:
			MapDataHolder mapDataHolder = (MapDataHolder) CommandManager.getInstance().getCommand(15002);
			// 标志位 0x20 时先发送请求，返回后再打开窗口
			if ((mapDataHolder.tile.command & 0x20) == 0x20) {
				((CityPositionProtocol) CommandManager.getInstance().getCommand(15011)).setPosition(mapDataHolder.tile.x, mapDataHolder.tile.y);
				// This anonymous listener opens the window only when 15011 finishes. The finish of
				// 1017 in the same batch falls through the switch.
				commandBus.sendCommands(new CommandListener() {
					
					@Override
					public void onCmmandFinished(NetCommand command) {
						switch (command.protocolId) {
						case 15011:
							MapTileInfoWindow4 infoWindow = new MapTileInfoWindow4(window);
							GameActivity.instance.windowManager.showWindow(infoWindow);
							break;
						}
					}
				}, new int[]{15011, 1017});
			} else {
				MapTileInfoWindow4 infoWindow = new MapTileInfoWindow4(window);
				GameActivity.instance.windowManager.showWindow(infoWindow);
			}
			break;
		case PLAYER:
			MapTileInfoWindow3 tileWindow = new MapTileInfoWindow3(window, state, level);
			GameActivity.instance.windowManager.showWindow(tileWindow);
			break;
		case FIELDD:
			mapDataHolder = ((MapDataHolder) CommandManager.getInstance().getCommand(15002));
			// 标志位 0x20 时先发送请求，返回后再打开窗口
			if ((mapDataHolder.tile.command & 0x20) == 0x20) {
				((PlayerDetailProtocol) CommandManager.getInstance().getCommand(15016)).setPosition(mapDataHolder.tile.x, mapDataHolder.tile.y);
				// As in the SPACE branch, only the finish of 15016 opens the window, and 1017 is
				// ignored.
				commandBus.sendCommands(new CommandListener() {
					
					@Override
					public void onCmmandFinished(NetCommand command) {
						switch (command.protocolId) {
						case 15016:
							MapTileInfoWindow2 tileWindow2 = new MapTileInfoWindow2(window);
							GameActivity.instance.windowManager.showWindow(tileWindow2);
							break;
						}
					}
				}, new int[]{15016, 1017});
			} else {
				MapTileInfoWindow2 tileWindow2 = new MapTileInfoWindow2(window);
				GameActivity.instance.windowManager.showWindow(tileWindow2);
			}
			break;
		case CREEP:
		case SPCREEP:
		case TSPCREEP:
			// Creep-type tiles cast tile to ArmyInfo to read port as the 15017 id. This handler is
			// the listener, so the window opens in onCmmandFinished.
			mapDataHolder = (MapDataHolder) commandBus.getCommand(15002);
			((ItemSortProtocol) commandBus.getCommand(15017)).setId(((ArmyInfo) mapDataHolder.tile).port);
			commandBus.sendCommands(this, new int[]{15017});
			break;
		}
		// Runs after every branch, including tile types that match no case.
		activity.hideLoading();
	}
	
	@Override
	public void sendRequest() {
		((MapDataHolder) commandBus.getCommand(15002)).setPosition(tileX, tileY);
		activity.showLoading();
		commandBus.sendCommands(this, new int[]{15002});
	}
	
	/**
	 * Only stores the values, which the PLAYER branch later passes to MapTileInfoWindow3.
	 */
	public void setState(byte state, int level) {
		this.state = state;
		this.level = level;
	}

	@Override
	public void onCmmandFinished(NetCommand command) {
		switch (command.protocolId) {
		case 15002:
			handleObjectType(((MapDataHolder) command).tile.space);
			break;
		case 15017:
			// Uses the coordinates given to the constructor, not the ones read back from the tile.
			CreepTileWindow creepWindow = new CreepTileWindow(window, tileX, tileY);
			GameActivity.instance.windowManager.showWindow(creepWindow);
			break;
		}
	}
}
