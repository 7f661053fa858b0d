/*
 * Fills the right-hand panel of a map tile window with one tile's owner, amount, detail, status
 * and resource type, and wires the tile buttons to requests. tileInfo is tileData cast to MapTile,
 * taken in the constructor and again on every refresh, and fillTileInfo rewrites all the texts
 * from it. mode and progress only control the city animation view. Replies to the 1012 request
 * from button8 come back through onCmmandFinished.
 */
package com.belleria.war2victory.game.ui.map;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.ImageLoader;
import com.belleria.war2victory.data.ImageType;
import com.belleria.war2victory.data.net.CommandListener;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.SessionState;
import com.belleria.war2victory.data.net.player.BlacklistCommand;
import com.belleria.war2victory.data.net.player.PlayerInfo;
import com.belleria.war2victory.data.net.model.ExpeditionSide;
import com.belleria.war2victory.data.net.model.MapTile;
import com.belleria.war2victory.data.net.model.MapTileData;
import com.belleria.war2victory.game.expedition.MarchStartTask;
import com.belleria.war2victory.game.ui.mainui.MainUi;
import com.belleria.war2victory.game.ui.map.action.OpenPanelCommand;
import com.belleria.war2victory.game.ui.map.action.ShowDetailCommand;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.layout.view.MapPlayerCityAnimationView;
import com.belleria.war2victory.render.ButtonSoundPlayer;
import com.belleria.war2victory.render.Logger;
import com.belleria.war2victory.render.UiDrawUtil;

@SuppressLint("ViewConstructor")
public class MapTileInfoWindow3 extends MapTileInfoWindow implements CommandListener {
    /**
     * Always the inherited tileData object, cast. Refresh re-casts it, so the panel follows
     * whatever tileData holds at that point.
     */
    private MapTile tileInfo;
    private TextView ownerText, amountText, detailText, statusText, resTypeText;
    private ImageView firstLookIcon, secondLookIcon;
    // 城市地格的预显情况
    private byte mode;
    /**
     * Used only when mode is 1. At 40 or above the animation view shows without animation, from 1
     * to 39 it animates, and below 1 it is hidden.
     */
    private int progress;

    public MapTileInfoWindow3(GameWindow windowController, byte mode, int progress) {
        super(windowController);
        tileInfo = (MapTile) tileData;
        setTitle(tileInfo.tileName);
        this.mode = mode;
        this.progress = progress;
    }

    /**
     * For example, x 12 and y 7 give "[12,7]".
     */
    private String formatCoordinate(int x, int y) {
        return "[" + x + "," + y + "]";
    }

    private void updateResType(MapTileData occupiedZone) {
        // tileType values 1 to 11 each pick a string. Any other value leaves resTypeText
        // unchanged, so a refill can keep the text of the previous tile.
        switch (occupiedZone.tileType) {
            case 1:
                resTypeText.setText(R.string.S11592);
                break;
            case 2:
                resTypeText.setText(R.string.S11593);
                break;
            case 3:
                resTypeText.setText(R.string.S11594);
                break;
            case 4:
                resTypeText.setText(R.string.S11595);
                break;
            case 5:
                resTypeText.setText(R.string.S11596);
                break;
            case 6:
                resTypeText.setText(R.string.S11597);
                break;
            case 7:
                resTypeText.setText(R.string.S11598);
                break;
            case 8:
                resTypeText.setText(R.string.S11599);
                break;
            case 9:
                resTypeText.setText(R.string.S11600);
                break;
            case 10:
                resTypeText.setText(R.string.S11601);
                break;
            case 11:
                resTypeText.setText(R.string.S11602);
            default:
                break;
        }
    }

    /**
     * Both look icons are hidden first so that refilling with an unowned tile never leaves icons
     * visible from an earlier owned tile. Runs from createRightView and again from onRefresh.
     */
    private void fillTileInfo(final MapTile tile) {
        ((View) firstLookIcon.getParent()).setVisibility(View.GONE);
        ((View) secondLookIcon.getParent()).setVisibility(View.GONE);
        // The tile image and coordinates are set whether or not the tile is owned.
        ImageLoader.loadImage(tile.imageId, ImageType.cityicon, tileAnimation);
        coordinateText.setText(formatCoordinate(tile.x, tile.y));
        // An unowned tile shows dashes for owner, amount and detail. Status, name and title all
        // get the same string, and both look icons stay hidden.
        if (tile.unowned) {
            ownerText.setText("--");
            amountText.setText("--");
            detailText.setText("--");
            statusText.setText(R.string.nv01s046);
            tileNameText.setText(R.string.nv01s046);
            setTitle(R.string.nv01s046);
        } else {
            ownerText.setText(tile.ownerName);
            amountText.setText(UiDrawUtil.formatThousands(tile.amount));
            tileNameText.setText(tile.tileName);

            PlayerInfo player = (PlayerInfo) CommandManager.getInstance().getCommand(
                    1017);
            ((View) firstLookIcon.getParent()).setVisibility(View.VISIBLE);
            // The listener is set again on each fill so that it captures the tile being shown, not
            // an earlier one.
            firstLookIcon.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    ButtonSoundPlayer.playButtonSound((byte) 1);
                    new ShowDetailCommand(tile.detailCityId, MapTileInfoWindow3.this).sendRequest();
                }
            });

            // The second icon and the detail text appear only when the tile has a panel. Otherwise
            // detail shows a dash.
            if (tile.hasPanel) {
                detailText.setText(tile.detailText);

                ((View) secondLookIcon.getParent()).setVisibility(View.VISIBLE);
                secondLookIcon.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        ButtonSoundPlayer.playButtonSound((byte) 1);
                        new OpenPanelCommand(tile.panelCityId, MapTileInfoWindow3.this).sendRequest();
                    }
                });
            } else {
                detailText.setText("--");
            }

            // With the suffix flag set, the status reads "name(" plus the suffix string plus ")".
            // Otherwise it reads just the tile name.
            if (tile.showSuffix) {
                statusText.setText(new StringBuilder(String.valueOf(tile.tileName))
                        .append('(')
                        .append(activity.getResources()
                                .getText(R.string.S09844).toString())
                        .append(')').toString());
            } else {
                statusText.setText(tile.tileName);
            }
        }
        // Runs for owned and unowned tiles alike; the cast requires the tile object to be a
        // MapTileData.
        updateResType((MapTileData) tile);
    }

    private void updateContent() {
        Logger.log("MapTileInfoWindow", "updateContent  == " + tileInfo.space);
        fillTileInfo(tileInfo);
    }

    /**
     * Runs after the base class sets the buttons. An unowned tile hides stratagemButton2, and an
     * owned tile with state 2 shows it. Any other state keeps what the base class set, and the
     * null checks cover windows where the button was not created.
     */
    @Override
    protected void applyCommand(int command) {
        super.applyCommand(command);
        if (tileInfo.unowned) {
            if (stratagemButton2 != null) {
                stratagemButton2.setVisibility(View.GONE);
            }
        } else {
            if (tileInfo.state == 2) {
                if (stratagemButton2 != null) {
                    stratagemButton2.setVisibility(View.VISIBLE);
                }
            } 
        }
    }

    @Override
    protected void onTileViewCreated(View view) {
        MapPlayerCityAnimationView mapPlayerCityAnimationView = (MapPlayerCityAnimationView) view
                .findViewById(R.id.map_player_city_tile);
        LinearLayout mapRestypeButton = (LinearLayout) view
                .findViewById(R.id.map_restype_button);
        // The resource type button from the tile layout is always hidden in this window.
        mapRestypeButton.setVisibility(View.GONE);

        // For example, progress 40 shows a still view, 25 an animated view, and 0 or any mode
        // other than 1 hides the view.
        if (mode == 1) {
            if (progress >= 40) {
            mapPlayerCityAnimationView.setAnimation(false);
            mapPlayerCityAnimationView.setVisibility(View.VISIBLE);
            }
            else if (progress >= 1) {
            mapPlayerCityAnimationView.setAnimation(true);
            mapPlayerCityAnimationView.setVisibility(View.VISIBLE);
            }
            else {
                mapPlayerCityAnimationView.setVisibility(View.GONE);
            }
        } else {
            mapPlayerCityAnimationView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRefresh() {
        // The base refresh runs first. tileData is then re-cast so that updateContent fills from
        // the current object.
        super.onRefresh();
        tileInfo = (MapTile) tileData;

        updateContent();
    }

    @Override
    public void onEnter() {
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onExit() {
    }

    @Override
    protected View createRightView() {
        // All text and icon fields must be assigned before fillTileInfo runs, because it writes to
        // every one of them.
        View view = View.inflate(activity,
                R.layout.dialog_map_occupiedzone, null);
        ownerText = (TextView) view
                .findViewById(R.id.dialog_map_occupiedzon_textview1);
        amountText = (TextView) view
                .findViewById(R.id.dialog_map_occupiedzon_textview2);
        detailText = (TextView) view
                .findViewById(R.id.dialog_map_occupiedzon_textview3);
        statusText = (TextView) view
                .findViewById(R.id.dialog_map_occupiedzon_textview4);
        resTypeText = (TextView) view
                .findViewById(R.id.dialog_map_occupiedzon_textview5);
        firstLookIcon = (ImageView) view
                .findViewById(R.id.dialog_map_occupiedzon_look1);
        secondLookIcon = (ImageView) view
                .findViewById(R.id.dialog_map_occupiedzon_look2);

        fillTileInfo(tileInfo);
        return view;
    }

    @Override
    protected void bindButtonListeners() {
        super.bindButtonListeners();
        button7.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                ButtonSoundPlayer.playButtonSound((byte) 0);
                // When enterType equals the home city id, the city view is shown and the window
                // closes. Any other value switches the session to that city.
                if (tileInfo.enterType == SessionState.homeCityId) {
                    GameActivity.instance.showCityView();
                    GameActivity.instance.windowManager.close();
                } else {
                    GameActivity.instance.sessionManager.switchCity(tileInfo.enterType);
                }
            }
        });

        button8.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                ButtonSoundPlayer.playButtonSound((byte) 0);
                // Acts only when the tile's space is the player side. It then points the cached
                // 1012 command at the tile's detail city id and sends it.
                if (tileInfo.space == ExpeditionSide.PLAYER) {
                        MapTile occupiedZone = tileInfo;
                        BlacklistCommand task = (BlacklistCommand) CommandManager
                                .getInstance().getCommand(1012);
                        task.setTargetId(occupiedZone.detailCityId);

                        GameActivity.instance.showLoading();
                        CommandManager.getInstance()
                                .sendCommands(MapTileInfoWindow3.this,
                                        new int[] { 1012 });
                }
            }

        });
        stratagemButton2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ButtonSoundPlayer.playButtonSound((byte) 0);
                    // Starts the march task from the current window with type 1 and this tile's
                    // name and coordinates.
                    new MarchStartTask(activity, windowController.getCurrentWindow(),
                            1, tileInfo.tileName,
                            tileInfo.x, tileInfo.y).reload();

            }
        });
    }

    @Override
    public View createContentView() {
        return super.createContentView();
    }

    @Override
    public void onHide() {
    }

    @Override
    public void onCmmandFinished(NetCommand command) {
        switch (command.protocolId) {
            case 1012:
                GameActivity.instance.hideLoading();
                // On stateCode 1 a toast is shown and the tile is requested again at its
                // coordinates. Any other code only hides the loading indicator.
                if (command.stateCode == 1) {
                    MapTile occupiedZone = tileInfo;

                    MainUi.getInstance().animToast
                            .showToastResource(R.string.S11022);
                    GameActivity.instance.getWorldData().getMapManager().requestTileAt(
                            occupiedZone.x, occupiedZone.y);
                }
                break;
        }
    }
}
