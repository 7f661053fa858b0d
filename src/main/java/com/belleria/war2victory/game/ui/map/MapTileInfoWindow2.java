/*
 * Shows the detail panel for a resource field tile: title, animation, coordinates, live remaining
 * stock, area header, resident armies and a grid of tile items, plus abandon, enter, march and
 * resource-detail actions. The tile object comes from the inherited tileData and is re-read on
 * content creation and on refresh, while the army list comes from command 15016 and player data
 * from command 1017. Views are bound in onTileViewCreated and createRightView before updateTile
 * and updateStockTimer write into them. While the tile is in state 2 the window is registered for
 * timer ticks, and each tick raises the accumulated value and redraws the stock until onExit
 * unregisters it. Clicking an army's look button sends 19002, 19007 and 19008, and the 19008 reply
 * opens the army info window.
 */
package com.belleria.war2victory.game.ui.map;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belleria.framework.view.NoScrollGridView;
import com.belleria.framework.view.NoScrollListView;
import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.ImageLoader;
import com.belleria.war2victory.data.ImageType;
import com.belleria.war2victory.data.net.CommandListener;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.SessionState;
import com.belleria.war2victory.data.net.army.ArmyCommand;
import com.belleria.war2victory.data.net.army.ArmyInfo;
import com.belleria.war2victory.data.net.model.MapDataHolder;
import com.belleria.war2victory.data.net.model.MapTileData;
import com.belleria.war2victory.data.net.model.PlayerDetailProtocol;
import com.belleria.war2victory.data.net.model.PlayerInfo;
import com.belleria.war2victory.data.net.model.UnitEntry;
import com.belleria.war2victory.game.model.action.ArmyActionData;
import com.belleria.war2victory.game.event.EventCenter2;
import com.belleria.war2victory.game.event.EventType;
import com.belleria.war2victory.game.tasks.manager.recall.ExpeditionRecallRequest;
import com.belleria.war2victory.game.expedition.MarchStartTask;
import com.belleria.war2victory.game.ui.citymove.MoveCityWindow;
import com.belleria.war2victory.game.ui.intelligence.ArmyInfoWindow2;
import com.belleria.war2victory.game.ui.mainui.MainUi;
import com.belleria.war2victory.game.ui.map.action.DismissTroopCommand;
import com.belleria.war2victory.game.ui.map.action.EnterMapCommand;
import com.belleria.war2victory.game.ui.map.action.OpenPanelCommand;
import com.belleria.war2victory.game.ui.map.action.ShowDetailCommand;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.game.ui.window.TabHostWindow;
import com.belleria.war2victory.render.ButtonSoundPlayer;
import com.belleria.war2victory.render.Logger;
import com.belleria.war2victory.render.UiDrawUtil;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

/**
 * Listens for network replies, of which only 19008 is handled, and, as an Observer, for the timer
 * ticks that drive the stock countdown.
 */
public class MapTileInfoWindow2 extends MapTileInfoWindow implements CommandListener, Observer {

    /**
     * Window passed in at construction; onHide asks it, as a tab host, to re-show its current tab.
     */
    private final GameWindow window;
    /**
     * Same object as tileData cast to PlayerInfo; the constructor, createContentView and onRefresh
     * reassign it so it tracks the latest tileData.
     */
    private PlayerInfo tile;
    /**
     * Player data from command 1017; its name picks out the player's own armies in the list.
     */
    private com.belleria.war2victory.data.net.player.PlayerInfo hero;
    /**
     * Army list for the tile from command 15016; heroCount sets the list length, and posX/posY
     * feed the recall request and the army window.
     */
    private PlayerDetailProtocol armyData;
    private NoScrollGridView gridView;
    private NoScrollListView armyListView;
    private LinearLayout armyLayout, commanderLayout;
    private TextView areaText, occupiedText1, occupiedText2, occupiedText3, occupiedText4, occupiedText5;
    private ImageView areaIcon, copyButton, lookButton1, lookButton2;
    private TextView resStockValue;
    private ArmyAdapter armyAdapter;
    private TileGridAdapter tileAdapter;
    /**
     * Army id whose look button was last clicked, checked against the 19002 reply before the army
     * window opens.
     */
    private long selectedArmyId;

    public MapTileInfoWindow2(GameWindow window) {
        super(window);

        this.window = window;
        // Must be set before the adapters are built, because TileGridAdapter's constructor reads
        // tile.gridItems, and before buildTitle reads the name and level.
        this.tile = (PlayerInfo) this.tileData;
        this.hero = (com.belleria.war2victory.data.net.player.PlayerInfo) CommandManager.getInstance()
                .getCommand(1017);
        this.armyData = (PlayerDetailProtocol) CommandManager.getInstance()
                .getCommand(15016);

        this.armyAdapter = new ArmyAdapter();
        this.tileAdapter = new TileGridAdapter();

        setTitle(buildTitle());
    }

    /**
     * Example: (12, 7) gives "[12,7]".
     */
    private String formatCoords(int x, int y) {
        return "[" + x + "," + y + "]";
    }

    /**
     * Maps tile types 1 to 11 to their label resources; any other type leaves the current text of
     * occupiedText5 as it was.
     */
    private void setTileTypeText(MapTileData tile) {
        switch(tile.tileType) {
        case 1:
            occupiedText5.setText(R.string.S11592);
            break;
        case 2:
            occupiedText5.setText(R.string.S11593);
            break;
        case 3:
            occupiedText5.setText(R.string.S11594);
            break;
        case 4:
            occupiedText5.setText(R.string.S11595);
            break;
        case 5:
            occupiedText5.setText(R.string.S11596);
            break;
        case 6:
            occupiedText5.setText(R.string.S11597);
            break;
        case 7:
            occupiedText5.setText(R.string.S11598);
            break;
        case 8:
            occupiedText5.setText(R.string.S11599);
            break;
        case 9:
            occupiedText5.setText(R.string.S11600);
            break;
        case 10:
            occupiedText5.setText(R.string.S11601);
            break;
        case 11:
            occupiedText5.setText(R.string.S11602);
            break;
        }
    }

    /**
     * Fills the area header and the field-tile details. This writes into views looked up in
     * createRightView, so it must only run after them.
     */
    private void updateTile(final PlayerInfo info) {
        // The area id comes from the tile held in command 15002, not from info.
        byte areaID = ((MapDataHolder) CommandManager.getInstance().getCommand(
                15002)).tile.areaId;

        // An id of zero or below stops here, leaving the area header and every field detail
        // unwritten.
        if (areaID <= 0) {
            return;
        }

        final String areaName =
                activity.getString(MoveCityWindow.areaNameRes(areaID));

        // Area icon and name are set before the field-tile check, so tiles that are not field
        // tiles still show them.
        ImageLoader.loadImage(areaID, ImageType.area, areaIcon);
        areaText.setText(areaName);

        // Only field tiles get the owner-specific content; other tiles stop after the area header.
        if (info.fieldTile) {
            Logger.log("MapTileInfoWindow",
                       "updateFieldTileContent  == " + info.tileId);

            // Tile owned by this player: the commander block is hidden and the army list may take
            // its place.
            if (info.ownership == SessionState.playerId) {

            	commanderLayout.setVisibility(View.GONE);

                // Needs at least one army and bit 32 (0x20) of the command flags, the same bit
                // applyCommand uses to show the abandon button.
                if (armyData.heroCount > 0 && (info.command & 32) == 32) {
                    armyListView.setAdapter(armyAdapter);
                    armyLayout.setVisibility(View.VISIBLE);
                    armyListView.setEnabled(false);
                } else {
                    armyLayout.setVisibility(View.GONE);
                }
                hero = (com.belleria.war2victory.data.net.player.PlayerInfo) CommandManager.getInstance().getCommand(1017);
                armyData = (PlayerDetailProtocol) CommandManager.getInstance().getCommand(15016);
                // 自己的部队移到列表最前
                UnitEntry h = null;
                // Moves each entry whose name matches the player and whose kind is not 0 to the
                // front; moving index i to 0 shifts only earlier entries, so the scan skips none.
                // Example: [A, B*, C*] becomes [B*, A, C*] and then [C*, B*, A], leaving the last
                // match first.
                for (int i = 0; i < armyData.heroes.size(); i++) {
                    h = armyData.heroes.get(i);
                    if (hero.name.equals(h.name) && h.kind != 0) {
                        armyData.heroes.remove(i);
                        armyData.heroes.add(0, h);
                    }
                }

                // Both adapters are refreshed after the reorder so the rows redraw in the new
                // order.
                armyAdapter.notifyDataSetChanged();
                tileAdapter.notifyDataSetChanged();
            } else {
                // Tile owned by someone else: the army list is hidden and the occupier details are
                // filled in instead.
                armyLayout.setVisibility(View.GONE);
                
                if(info.fieldTile) {
                	commanderLayout.setVisibility(View.VISIBLE);
                }
                else {
                	commanderLayout.setVisibility(View.GONE);
                }
                

                occupiedText1.setText(info.occupiedName);
                occupiedText2.setText(UiDrawUtil
                        .formatThousands(info.occupiedAmount));
                if (info.ownership == SessionState.playerId) {
                    ((View) copyButton.getParent()).setVisibility(View.VISIBLE);
                    copyButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ButtonSoundPlayer
                                    .playButtonSound((byte) 1);
                            UiDrawUtil.copyToClipboard(occupiedText1.getText()
                                    .toString());
                            MainUi.getInstance().animToast
                                    .showToastResource(R.string.nv01s139);
                        }
                    });
                    ((View) lookButton1.getParent()).setVisibility(View.GONE);
                } else {
                    ((View) copyButton.getParent()).setVisibility(View.GONE);
                    ((View) lookButton1.getParent()).setVisibility(View.VISIBLE);
                    // Requests the owner's details by ownership id, with this window as the
                    // callback target.
                    lookButton1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ButtonSoundPlayer
                                    .playButtonSound((byte) 1);
                            new ShowDetailCommand(info.ownership,
                                    MapTileInfoWindow2.this).sendRequest();
                        }
                    });
                }

                final String cityname = info.occupiedOwner;
                // An owner name of "--" gets no city-panel button; any other name gets one that
                // opens the panel for info.openCityId.
                if (!cityname.equals("--")) {
                    ((View) lookButton2.getParent()).setVisibility(View.VISIBLE);
                    lookButton2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ButtonSoundPlayer
                                    .playButtonSound((byte) 1);
                            new OpenPanelCommand(info.openCityId,
                                    MapTileInfoWindow2.this).sendRequest();
                        }
                    });
                }
                occupiedText3.setText(cityname);
                occupiedText4.setText(info.occupiedDesc);

                setTileTypeText((MapTileData) info);
            }
        }
    }

    /**
     * Looks up every right-panel view first, because updateTile writes into them, then fills them
     * and attaches the item grid adapter.
     */
    @Override
    protected View createRightView() {
        final View layout = View.inflate(activity,
                                         R.layout.map_field_tile_info_layout_right,
                                         null);

        gridView = (NoScrollGridView) layout.findViewById(R.id.gridview);
        armyListView = (NoScrollListView) layout
                .findViewById(R.id.map_army_list);
        armyLayout = (LinearLayout) layout.findViewById(R.id.army_layout);
        commanderLayout = (LinearLayout) layout.findViewById(R.id.field_commander_layout);
        areaIcon = (ImageView) layout.findViewById(R.id.txt_area_icon);
        areaText = (TextView) layout.findViewById(R.id.textview_area);
        occupiedText1 = (TextView) layout
                .findViewById(R.id.dialog_map_occupiedzon_textview1);
        occupiedText2 = (TextView) layout
                .findViewById(R.id.dialog_map_occupiedzon_textview2);
        occupiedText3 = (TextView) layout
                .findViewById(R.id.dialog_map_occupiedzon_textview3);
        occupiedText4 = (TextView) layout
                .findViewById(R.id.dialog_map_occupiedzon_textview4);
        occupiedText5 = (TextView) layout
                .findViewById(R.id.dialog_map_occupiedzon_textview5);

        copyButton = (ImageView) layout
                .findViewById(R.id.dialog_map_occupiedzon_copy1);
        lookButton1 = (ImageView) layout
                .findViewById(R.id.dialog_map_occupiedzon_look1);
        lookButton2 = (ImageView) layout
                .findViewById(R.id.dialog_map_occupiedzon_look2);

        updateTile(tile);

        gridView.setAdapter(tileAdapter);

        return layout;
    }

    /**
     * Lists the tile's armies from armyData; the row count is heroCount, so heroes must hold at
     * least that many entries.
     */
    class ArmyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return armyData.heroCount;
        }

        @Override
        public Object getItem(int arg0) {
            // Returns the position itself; rows read their data from armyData.heroes directly.
            return arg0;
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @Override
        public View getView(int position, View layout, ViewGroup arg2) {
            ArmyViewHolder holder = null;
            // Row views are recycled: a new row is inflated and its views are cached in a holder
            // tag, while a reused row gets its holder back from the tag.
            if (layout == null) {
                layout = View.inflate(activity,
                                      R.layout.field_army_resident_item,
                                      null);
                holder = new ArmyViewHolder();
                holder.headIcon = (ImageView) layout.findViewById(R.id.head_icon);
                holder.officerText = (TextView) layout.findViewById(R.id.officer);
                holder.commanderText = (TextView) layout.findViewById(R.id.commander);
                holder.lookButton = (ImageView) layout.findViewById(R.id.map_field_enter_into_look);
                holder.callbackButton = (ImageView) layout.findViewById(R.id.map_field_enter_into_callback);
                layout.setTag(holder);
            } else {
                holder = (ArmyViewHolder) layout.getTag();
            }
            final UnitEntry unit = armyData.heroes.get(position);
            // unit.x is passed as the image id for the officer portrait.
            ImageLoader.loadImage(unit.x, ImageType.officer, holder.headIcon);

            String titleFix = null;
            // Kinds 0, 1 and 2 each select a label that is appended in brackets after the unit
            // title.
            switch (unit.kind) {
            case 0:
                titleFix = activity.getString(R.string.S11093);
                break;
            case 1:
                titleFix = activity.getString(R.string.S10272);
                break;
            case 2:
                titleFix = activity.getString(R.string.S10307);
                break;
            }

            holder.officerText.setText(unit.title + "(" + titleFix + ")");
            holder.commanderText.setText(unit.name);

            // Points command 19002 at this army, remembers the id for the reply check in
            // onCmmandFinished, and sends 19002, 19007 and 19008 behind the loading screen.
            holder.lookButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    ButtonSoundPlayer
                            .playButtonSound((byte) 1);
                    final ArmyInfo armyInfo = (ArmyInfo) CommandManager.getInstance().getCommand(
                            19002);
                    armyInfo.setArmyId(unit.id);
                    selectedArmyId = unit.id;

                    GameActivity.instance.showLoading();
                    CommandManager.getInstance().sendCommands(
                            MapTileInfoWindow2.this,
                            new int[] {19002,
                                    19007,
                                    19008 });
                }
            });

            // Only the player's own entry shows the buttons: recall is enabled for kind 0 only,
            // and look for any kind but 1; other rows hide both buttons but keep their space.
            if (hero.name.equals(unit.name)) {
                holder.callbackButton.setVisibility(View.VISIBLE);
                holder.callbackButton.setEnabled(unit.kind == 0);

                holder.lookButton.setVisibility(View.VISIBLE);
                holder.lookButton.setEnabled(unit.kind != 1);
            } else {
                holder.callbackButton.setVisibility(View.INVISIBLE);
                holder.lookButton.setVisibility(View.INVISIBLE);
            }

            // The listener is set on every row, visible or not; the recall request carries action
            // type 94, mode 1, this window and the tile position from armyData.
            holder.callbackButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    ButtonSoundPlayer
                            .playButtonSound((byte) 1);
                    ArmyActionData data = new ArmyActionData();
                    data.actionType = 94;
                    data.armyId = unit.id;
                    data.window = MapTileInfoWindow2.this;
                    data.posX = armyData.posX;
                    data.posY = armyData.posY;
                    data.mode = 1;

                    new ExpeditionRecallRequest(data, false).sendRequest();
                }
            });
            return layout;
        }

        class ArmyViewHolder {
            TextView commanderText, officerText;
            ImageView headIcon, lookButton, callbackButton;
        }

    }

    /**
     * Shows the tile's item icons; tiles starts as an empty list and takes tile.gridItems only
     * when that list is non-empty.
     */
    class TileGridAdapter extends BaseAdapter {

        @Override
        public View getView(int position, View layout, ViewGroup parent) {
            TileViewHolder holder;
            if (layout == null) {
                layout = LayoutInflater.from(activity).inflate(
                        R.layout.field_item_gridview_adapter, parent, false);
                holder = new TileViewHolder();
                holder.icon = (ImageView) layout.findViewById(R.id.icon);
                holder.specialIcon = (ImageView) layout
                        .findViewById(R.id.icon_specia);

                layout.setTag(holder);
            } else {
                holder = (TileViewHolder) layout.getTag();
            }

            final PlayerInfo.GridItem item = tiles.get(position);

            ImageLoader.loadImage(item.imageId,
                                 ImageType.cimelia,
                                 holder.icon);
            // Clicking an item opens a TreasureUseWindow2 with its name, kind, image and extra
            // value.
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ButtonSoundPlayer
                            .playButtonSound((byte) 0);
                    final TreasureUseWindow2 window = new TreasureUseWindow2(
                            MapTileInfoWindow2.this,
                            item.name,
                            item.kind,
                            item.imageId,
                            item.extra);
                    activity.windowManager.showWindow(window);
                }
            });

            // Visibility is set both ways because a recycled row may carry the previous item's
            // state.
            if (item.special) {
                holder.specialIcon.setVisibility(View.VISIBLE);
            } else {
                holder.specialIcon.setVisibility(View.GONE);
            }

            return layout;
        }

        /**
         * Initialised before the constructor body runs, so getCount returns 0 rather than failing
         * when gridItems is empty.
         */
        private ArrayList<PlayerInfo.GridItem> tiles = new ArrayList<PlayerInfo.GridItem>();

        public TileGridAdapter() {
            this.refreshItems();
        }

        /**
         * When gridItems is empty the current list is kept; otherwise the adapter shares the
         * tile's own list object rather than a copy.
         */
        public void refreshItems() {
            if (tile.gridItems.size() > 0) {
                tiles = tile.gridItems;
            }
        }

        @Override
        public int getCount() {
            return tiles.size();
        }

        @Override
        public Object getItem(int arg0) {
            return tiles.get(arg0);
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

    }

    class TileViewHolder {
        ImageView icon;
        ImageView specialIcon;
    }

    /**
     * Re-reads tileData, reloads the item grid, rewrites the panel and the stock timer, then calls
     * onHide, which re-shows the parent tab's current window.
     */
    @Override
    public void onRefresh() {
        super.onRefresh();
        this.tile = (PlayerInfo) this.tileData;
        tileAdapter.refreshItems();
        tileAdapter.notifyDataSetChanged();
        refreshContent();
        onHide();
    }

    private void refreshContent() {
        updateTile(tile);
        updateStockTimer();
    }

    @Override
    public void onEnter() {

    }

    @Override
    public void onShow() {

    }

    /**
     * Drops the timer-tick registration so update stops once the window is gone.
     */
    @Override
    public void onExit() {
        EventCenter2.getInstance().unregister(EventType.TIMER_TICK);
    }

    /**
     * The level is formatted into the S09988 pattern and appended to the tile name.
     */
    private String buildTitle() {
        final int level = tile.level;
        final String match = String.format(activity.getString(R.string.S09988),
                                           level);
        return tile.name + match;
    }

    /**
     * Unregisters first, so each call starts without a tick registration and only a tile in state
     * 2 registers again.
     */
    private void updateStockTimer() {
        EventCenter2.getInstance().unregister(EventType.TIMER_TICK);

        resStockValue.setText(Integer.toString(tile.stock));

        // Only state 2 counts down. The produced amount is the period in hours times accumulated
        // times (1 + bonusLevel/125), capped at min(limit, stock). Example: periodMillis 7,200,000
        // is 2 hours; with accumulated 50 and bonusLevel 25 that gives 2 × 50 × 1.2 = 120, which
        // limit 100 and stock 500 cap at 100, so 400 is shown.
        if (tile.state == 2) {
            //生产时间计算以小时为基准
            final double hours = tile.periodMillis / 3600.0 / 1000.0;
            final int limit = Math.min(tile.limit, tile.stock);
            final int val = (int) Math.min(hours
                                   * tile.accumulated
                                   * (1.0f + tile.bonusLevel / 125.0f), limit);

            resStockValue.setText(Integer.toString(tile.stock - val));

            EventCenter2.getInstance().register(EventType.TIMER_TICK, this);
        }
        else {
            EventCenter2.getInstance().unregister(EventType.TIMER_TICK);
        }
    }

    /**
     * Bit 0x20 of the command flags shows the abandon button, which is enabled only while the tile
     * state is 0.
     */
    @Override
    protected void applyCommand(int command) {
        super.applyCommand(command);

        if ((command & 0x20) == 32) {
            abandonButton.setVisibility(View.VISIBLE);
            abandonButton.setEnabled(tile.state == 0);
        }
    }

    /**
     * Abandon sends DismissTroopCommand for the tile's unit and coordinates, button7 sends
     * EnterMapCommand for the coordinates, and the march button starts a MarchStartTask of type 4
     * titled like this window.
     */
    @Override
    protected void bindButtonListeners() {
        super.bindButtonListeners();

        abandonButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ButtonSoundPlayer
                        .playButtonSound((byte) 0);

                new DismissTroopCommand(tile.unitId,
                                        tile.tileX,
                                        tile.tileY,
                                        MapTileInfoWindow2.this)
                        .sendRequest();
            }
        });

        button7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ButtonSoundPlayer
                        .playButtonSound((byte) 0);
                final int tileX = tile.tileX;
                final int tileY = tile.tileY;

                new EnterMapCommand(tileX,
                                    tileY,
                                    MapTileInfoWindow2.this)
                        .sendRequest();
            }
        });

        stratagemButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ButtonSoundPlayer
                        .playButtonSound((byte) 0);

                final MarchStartTask task = new MarchStartTask(
                        activity,
                        windowController.getCurrentWindow(),
                        4,
                        buildTitle(),
                        tile.tileX,
                        tile.tileY
                );

                task.reload();
            }
        });

        // Applied after the listeners are set, so an abandon button it reveals already has its
        // click handler.
        applyCommand(tileData.command);
    }

    /**
     * tile is reassigned after super.createContentView so the timer reads the current tileData;
     * updateStockTimer writes resStockValue, which onTileViewCreated must already have set.
     */
    @Override
    public View createContentView() {
        final View layout = super.createContentView();

        tile = (PlayerInfo) this.tileData;

        updateStockTimer();

        return layout;
    }

    /**
     * Binds the stock view used by updateStockTimer and update, and, when the tile has an extra
     * resource, shows its icon and a button that opens ResTypeWindow with its id, count, icon and
     * price.
     */
    @Override
    protected void onTileViewCreated(View layout) {

        tileAnimation
                .setAnimationData(tile.animId, "map");

        layout.findViewById(R.id.res_stock_view).setVisibility(View.VISIBLE);
        resStockValue = (TextView) layout.findViewById(R.id.res_stock_value);

        if (tile.hasExtra) {
            ImageView restypeIcon =
                    (ImageView) layout.findViewById(R.id.map_restype);
            ImageLoader.loadImage(tile.iconId,
                                 ImageType.cimelia,
                                 restypeIcon);
            restypeIcon.setVisibility(View.VISIBLE);

            final View restypeBtn =
                    layout.findViewById(R.id.map_restype_button);
            restypeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ButtonSoundPlayer
                            .playButtonSound((byte) 1);

                    final ResTypeWindow window = new ResTypeWindow(
                                                      MapTileInfoWindow2.this,
                                                      tile.itemId,
                                                      tile.itemCount,
                                                      tile.iconId,
    		                                          tile.itemPrice);
                    activity.windowManager.showWindow(window);
                }
            });
            restypeBtn.setVisibility(View.VISIBLE);

        }

        tileNameText.setText(tile.name);

        coordinateText.setText(formatCoords(tile.tileX, tile.tileY));
    }

    /**
     * Casts the parent to a tab host and re-shows its current tab; any exception, such as a parent
     * that is not a tab host or a missing current window, is dropped.
     */
    @Override
    public void onHide() {
        if (window != null) {
            try {
                ((TabHostWindow) window).getCurrentWindow().onShow();
            } catch (Exception e) {
                // 忽略
            }
        }
    }

    /**
     * Only 19008 is handled; the loading screen is hidden for any result, and the army window
     * opens only for code 1 outside scene type 3.
     */
    @Override
    public void onCmmandFinished(NetCommand command) {
        switch(command.protocolId) {
        case 19008:
            final ArmyCommand armyCommand = (ArmyCommand)command;

            GameActivity.instance.hideLoading();

            if (armyCommand.stateCode == 1
                    && GameActivity.instance.getSavedWindowState().getSceneType() != 3) {
                ArmyInfo armyInfo =
                        (ArmyInfo) CommandManager.getInstance().getCommand(19002);
                // The reply must be for the army last clicked; otherwise a not-found toast is
                // shown instead of the window.
                if (selectedArmyId != armyInfo.armyId) {
                    MainUi.getInstance().animToast.showToastResource(R.string.armyInfoNotFound);
                    return;
                }

                final ArmyInfoWindow2 window =
                        new ArmyInfoWindow2(this,
                    			            armyInfo.armyId,
                    			            1,
                    				        armyData.posX,
                    				        armyData.posY,
                    				        true);
                GameActivity.instance.windowManager.showWindow(window);
            }
        break;
        }
    }

    /**
     * Runs on each timer tick: adds 100 to tile.accumulated in place and redraws the remaining
     * stock with the same formula as updateStockTimer, except that kind 1 caps only at stock.
     * Example: with stock 500, kind 1, 2 hours, bonusLevel 0 and accumulated rising from 50 to
     * 150, the amount is 300, so 200 is shown.
     */
    @Override
    public void update(Observable observable, Object data) {
        tile.accumulated += 100;

        //生产时间计算以小时为基准
        final double hours = tile.periodMillis / 3600.0 / 1000.0;
        final int limit = tile.kind == 1 ? tile.stock : Math.min(tile.limit, tile.stock);
        final int v = (int) Math.min((hours
                                  * tile.accumulated
                                  * (1.0f + (float) tile.bonusLevel
                                     / 125.0f)), limit);

        resStockValue.setText(Integer.toString(tile.stock - v));
    }
}
