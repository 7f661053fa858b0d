/*
 * Shows a creep tile of the map. The left pane holds its animation, name, coordinates, a power bar
 * and a state countdown; the right pane holds its description, a grid of buffs and a grid of drops
 * taken from the cached 15017 command. Once the content view exists, the window observes
 * SECOND_TICK, and each tick reaches update, which counts the state and buff timers down by one
 * second and every few ticks swaps the creep animation. When a type 0 countdown reaches zero,
 * update sends a 15002 request for the tile. requestPending then stops ticking until
 * onCmmandFinished sees the reply and either refreshes through onRefresh or clears the flag.
 */
package com.belleria.war2victory.game.ui.map;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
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
import com.belleria.war2victory.data.net.model.ArmyInfo;
import com.belleria.war2victory.data.net.model.ArmyUnit;
import com.belleria.war2victory.data.net.model.ItemEntry;
import com.belleria.war2victory.data.net.model.ItemSortProtocol;
import com.belleria.war2victory.data.net.model.MapDataHolder;
import com.belleria.war2victory.game.effect.CreepHealthBar;
import com.belleria.war2victory.game.event.EventCenter;
import com.belleria.war2victory.game.event.EventType;
import com.belleria.war2victory.game.expedition.MarchStartTask;
import com.belleria.war2victory.game.ui.map.view.CreepPowerBar;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.layout.view.NetAnimationView;
import com.belleria.war2victory.render.ButtonSoundPlayer;
import com.belleria.war2victory.render.UiDrawUtil;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

/*
 * 地图龙(怪)界面
 */
public class CreepTileWindow extends MapTileInfoWindow implements
        CommandListener, Observer {
    private int tileX;
    private int tileY;
    /**
     * Set while a 15002 request is in flight. update ignores every tick while it is true, and
     * onRefresh or a reply with a stateCode other than 1 clears it.
     */
    private boolean requestPending;
    private TextView stateText;
    private TextView massTimeText;
    private TextView descText;
    private TextView powerPercentText;
    private CreepPowerBar powerBar;
    private LinearLayout buffLayout;
    private LinearLayout dropLayout;
    /**
     * Each adapter is built only when there is something to show (creepInfo.count above zero, or a
     * positive 15017 count), so either one may stay null.
     */
    private BuffAdapter buffAdapter;
    private DropAdapter dropAdapter;
    // 动画切换计数
    private int tickCounter;
    /**
     * Holds the same object as tileData, cast. refreshVisibility re-reads it, and update changes
     * its time and its buff remainTime values in place.
     */
    protected ArmyInfo creepInfo;
    // 龙模型
    private CreepHealthBar creep;

    /**
     * Reads tileData only after super(parentWindow) has run, builds the title from it and looks up
     * the label drawn at the tile. That label may be null, and both createLeftView and update
     * handle that case.
     */
    public CreepTileWindow(GameWindow parentWindow, int coordX, int coordY) {
        super(parentWindow);
        tileX = coordX;
        tileY = coordY;
        creepInfo = (ArmyInfo) tileData;
        String title = buildTitle();
        setTitle(title);
        requestPending = false;

        // 龙模型
        creep = GameActivity.instance.worldData.getMapManager()
                .getLabelAt(coordX, coordY);
    }

    /**
     * 坐标转换
     *
     * @param coordX
     * @param coordY
     * @return
     */
    private String formatCoordinate(int coordX, int coordY) {
        // For example, 12 and 34 give "[12,34]".
        return "[" + coordX + "," + coordY + "]";
    }

    private String buildTitle() {
        int x = creepInfo.level;
        // The level is put into the S09988 format string, and the result is appended straight
        // after the name with no separator added.
        String level = String.format(activity.getString(R.string.S09988),
                x);
        String title = creepInfo.name + level;
        return title;
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // When reached after a successful 15002 reply, this re-reads tileData and then clears the
        // pending flag so that ticking resumes.
        refreshVisibility();
        if (requestPending) {
            requestPending = false;
        }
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
    protected View createLeftView() {
        View view = View.inflate(activity, R.layout.dialog_map_creep_tile_left,
                null);

        tileAnimation = (NetAnimationView) view.findViewById(R.id.map_tile);

        // The animation key is the label's image key plus "1"; with no label, the fixed key "a1"
        // is used instead.
        if (creep != null) {
            tileAnimation.setAnimationData(creepInfo.alias, creep.imageKey
                    + "1", tileX, tileY);
        } else {
            tileAnimation.setAnimationData(creepInfo.alias, "a1", tileX, tileY);
        }

        tileNameText = (TextView) view.findViewById(R.id.map_tile_name);
        coordinateText = (TextView) view.findViewById(R.id.coordinate);
        collectButton = (ImageView) view.findViewById(R.id.map_collect);
        battleReportButton = (ImageView) view.findViewById(R.id.map_battlereport);
        powerPercentText = (TextView) view.findViewById(R.id.creep_power_percent);
        powerBar = (CreepPowerBar) view.findViewById(R.id.creep_power_progress);
        stateText = (TextView) view.findViewById(R.id.army_state_txt);
        massTimeText = (TextView) view.findViewById(R.id.army_mass_time);

        tileNameText.setText(creepInfo.name);
        coordinateText.setText(formatCoordinate(creepInfo.x,
                creepInfo.y));
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) powerBar
                .getLayoutParams();

        // The percent is creepInfo.y * 100 / creepInfo.x in integer arithmetic; for example, x 200
        // and y 50 give 25. An x of zero or less shows 0% and avoids a division by zero.
        if (creepInfo.x <= 0) {
            powerPercentText.setText("0%");
            powerBar.setPercent(params.width, 0);
        } else {
            int percent = creepInfo.y * 100 / creepInfo.x;
            powerPercentText.setText(percent + "%");
            powerBar.setPercent(params.width, percent);
        }

        // Type 0 always shows the nv01s295 state with its countdown, even when time has reached
        // zero. Other types show the S10274 state only while time is positive and otherwise hide
        // both texts. refreshVisibility and update repeat this choice.
        if (creepInfo.type == 0) {
            stateText.setVisibility(View.VISIBLE);
            String stateStr = GameActivity.instance
                    .getString(R.string.nv01s295);
            stateText.setText(stateStr);
            massTimeText.setVisibility(View.VISIBLE);
            massTimeText.setText(UiDrawUtil.formatDuration(creepInfo.time));
        } else if (creepInfo.time > 0) {
            stateText.setVisibility(View.VISIBLE);
            String stateStr = GameActivity.instance.getString(R.string.S10274);
            stateText.setText(stateStr);
            massTimeText.setVisibility(View.VISIBLE);
            massTimeText.setText(UiDrawUtil.formatDuration(creepInfo.time));
        } else {
            massTimeText.setVisibility(View.GONE);
            stateText.setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    protected View createRightView() {
        View view = View.inflate(activity, R.layout.creep_info_layout_right,
                null);
        descText = (TextView) view.findViewById(R.id.text_des);
        buffLayout = (LinearLayout) view.findViewById(R.id.txt_buff_layout);
        dropLayout = (LinearLayout) view.findViewById(R.id.creep_drop_layout);

        // Drops come from the cached 15017 command rather than from creepInfo. A count of zero or
        // less hides the whole drop section, and no DropAdapter is made.
        ItemSortProtocol protocol = (ItemSortProtocol) CommandManager.getInstance().getCommand(
                15017);
        if (protocol.count <= 0) {
            dropLayout.setVisibility(View.GONE);
        } else {
            GridView gridview = (GridView) view
                    .findViewById(R.id.creep_drop_gridview);
            dropAdapter = new DropAdapter();
            gridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
            gridview.setAdapter(dropAdapter);
        }

        // With no buffs the section is hidden and buffAdapter stays null, which is why
        // refreshVisibility and update check it before notifying.
        if (creepInfo.count <= 0) {
            buffLayout.setVisibility(View.GONE);
        } else {
            buffAdapter = new BuffAdapter();
            GridView gridview = (GridView) view.findViewById(R.id.gridview);
            gridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
            gridview.setAdapter(buffAdapter);
        }

        descText.setText(creepInfo.host);

        return view;
    }

    /**
     * Re-reads tileData into creepInfo and reapplies the same state rules as createLeftView. It
     * uses stateText, massTimeText and buffLayout, so it can only run after both panes have been
     * built.
     */
    public void refreshVisibility() {
        creepInfo = (ArmyInfo) tileData;
        if (creepInfo.type == 0) {
            stateText.setVisibility(View.VISIBLE);
            String stateStr = GameActivity.instance
                    .getString(R.string.nv01s295);
            stateText.setText(stateStr);
            massTimeText.setVisibility(View.VISIBLE);
            massTimeText.setText(UiDrawUtil.formatDuration(creepInfo.time));
        } else if (creepInfo.time > 0) {
            stateText.setVisibility(View.VISIBLE);
            String stateStr = GameActivity.instance.getString(R.string.S10274);
            stateText.setText(stateStr);
            massTimeText.setVisibility(View.VISIBLE);
            massTimeText.setText(UiDrawUtil.formatDuration(creepInfo.time));
        } else {
            massTimeText.setVisibility(View.GONE);
            stateText.setVisibility(View.GONE);
        }

        if (creepInfo.count <= 0) {
            buffLayout.setVisibility(View.GONE);
        } else {
            if (buffAdapter != null) {
                buffAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void bindButtonListeners() {
        super.bindButtonListeners();
        stratagemButton2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ButtonSoundPlayer.playButtonSound((byte) 0);
                // The march task gets the fixed value 4, the same title as this window, and
                // creepInfo's x and y; reload then runs it.
                new MarchStartTask(activity, windowController.getCurrentWindow(),
                        4, buildTitle(),
                        creepInfo.x, creepInfo.y)
                        .reload();
            }
        });
    }

    @Override
    public View createContentView() {

        View view = super.createContentView();

        // update uses the views found in createLeftView, so registration comes after
        // super.createContentView; onHide removes it.
        EventCenter.getInstance().register(EventType.SECOND_TICK, this);
        return view;
    }

    @Override
    public void onHide() {
        // Removes the registration by event type alone. With no ticks arriving, the state and buff
        // timers stop counting down while the window is hidden.
        EventCenter.getInstance().unregister(EventType.SECOND_TICK);
    }

    @Override
    public void onCmmandFinished(NetCommand command) {
        // hideLoading runs for every finished command, whatever its id, which pairs it with the
        // showLoading in update.
        GameActivity.instance.hideLoading();
        switch (command.protocolId) {
            case 15002:
                // A 15002 reply is acted on only while this window is waiting for one. stateCode 1
                // refreshes from the updated tile data. Any other code just clears the flag, so
                // the next tick, finding time still at zero or below, sends the request again.
                if (requestPending) {
                    MapDataHolder mapData = (MapDataHolder) command;
                    if (mapData.stateCode == 1) {
                        onRefresh();
                    } else {
                        requestPending = false;
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        // Runs once per SECOND_TICK; nothing at all happens while a 15002 request is pending,
        // including the buff countdown and the animation swap.
        if (!requestPending) {
            if (creepInfo.type == 0) {
                // For type 0, reaching zero sends exactly one 15002 request for this tile and sets
                // requestPending so that later ticks wait. Otherwise one second is taken off; for
                // example, 5000 becomes 4000 and is shown as the new duration.
                if (creepInfo.time <= 0) {
                    GameActivity.instance.showLoading();
                    requestPending = true;
                    MapDataHolder request = (MapDataHolder) CommandManager
                            .getInstance().getCommand(15002);
                    request.setPosition(tileX, tileY);
                    CommandManager.getInstance().sendCommands(this, new NetCommand[]{request});
                } else {
                    stateText.setVisibility(View.VISIBLE);
                    creepInfo.time -= 1000L;
                    massTimeText.setVisibility(View.VISIBLE);
                    massTimeText
                            .setText(UiDrawUtil.formatDuration(creepInfo.time));
                }
            } else {
                // Other types only count down, and they hide both texts once time is zero or
                // below; they never send a request.
                if (creepInfo.time > 0) {
                    stateText.setVisibility(View.VISIBLE);
                    creepInfo.time -= 1000L;
                    massTimeText.setVisibility(View.VISIBLE);
                    massTimeText
                            .setText(UiDrawUtil.formatDuration(creepInfo.time));
                } else {
                    massTimeText.setVisibility(View.GONE);
                    stateText.setVisibility(View.GONE);
                }
            }

            // Each tick also counts every buff timer down by 1000. An adapter that was never built
            // is skipped.
            if (creepInfo.count > 0) {
                // Expects items to hold at least count entries, because each one up to count is
                // read by index.
                for (int i = 0; i < creepInfo.count; i++) {
                    creepInfo.items.get(i).remainTime -= 1000L;
                }
                if (buffAdapter != null) {
                    buffAdapter.notifyDataSetChanged();
                }
            }

            // 每三次随机切换龙的动画
            if (tickCounter == 3) {
                // tickCounter starts at 0 and is incremented after the check. The first swap
                // therefore comes on the fourth tick and each later one every third tick: the
                // counter goes 1, 2, 3, then resets to 0 and is raised back to 1.
                String tempkey;
                // roll falls in 0 to 99; 50 to 99 picks "1" and 0 to 49 picks "2", an even split.
                int roll = (int) (Math.random() * 100);

                if (roll >= 50) {
                    tempkey = "1";
                } else {
                    tempkey = "2";
                }

                // Without a label no swap happens, but the counter is still reset.
                if (creep != null) {
                    tileAnimation.setAnimationData(creepInfo.alias, creep.imageKey + tempkey, tileX, tileY);
                }
                tickCounter = 0;
            }
            tickCounter++;

        }
    }

    /**
     * Lists creepInfo.items. getCount uses the list size rather than creepInfo.count, and getItem
     * returns only the position.
     */
    class BuffAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return creepInfo.items != null ? creepInfo.items
                    .size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            BuffViewHolder holder;
            // Each row view is inflated once and its children are cached in the tag; recycled rows
            // reuse them.
            if (convertView == null) {
                convertView = View.inflate(activity, R.layout.creep_buff_item,
                        null);
                holder = new BuffViewHolder();
                holder.nameText = (TextView) convertView
                        .findViewById(R.id.buff_item_name);
                holder.timeText = (TextView) convertView
                        .findViewById(R.id.buff_item_time);
                holder.icon = (ImageView) convertView
                        .findViewById(R.id.buff_item_icon);
                convertView.setTag(holder);
            } else {
                holder = (BuffViewHolder) convertView.getTag();
            }

            final ArmyUnit buff = creepInfo.items.get(position);
            ImageLoader.showImage(buff.imageKey, ImageType.bossbuff, holder.icon);

            // A new listener is attached on every bind, so a recycled row opens the buff it
            // currently shows.
            holder.icon.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ButtonSoundPlayer
                            .playButtonSound((byte) 1);
                    // Uses the key-based TreasureUseWindow constructor, which puts that window in
                    // buff mode.
                    TreasureUseWindow useWindow = new TreasureUseWindow(
                            CreepTileWindow.this, buff.name, buff.imageKey,
                            buff.description);
                    activity.windowManager.showWindow(useWindow);
                }
            });

            holder.nameText.setText(buff.name);
            // For a type 0 creep, the first buff row shows the creep's own countdown instead of
            // that buff's remainTime.
            if (creepInfo.type == 0 && position == 0) {
                holder.timeText.setText(UiDrawUtil
                        .formatDuration(creepInfo.time));
            } else {
                holder.timeText.setText(UiDrawUtil
                        .formatDuration(buff.remainTime));
            }

            return convertView;
        }

        class BuffViewHolder {
            TextView nameText;
            TextView timeText;
            ImageView icon;
        }
    }

    /**
     * Shows the 15017 drop entries. drops starts as an empty list and is replaced by the command's
     * entries only when its count is positive.
     */
    class DropAdapter extends BaseAdapter {

        private ArrayList<ItemEntry> drops = new ArrayList<ItemEntry>();
        private int[] dropColors = {5624390, 4122367, 16216316};

        public DropAdapter() {
            refreshDrops();
        }

        @Override
        public int getCount() {
            return drops != null ? drops.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public void refreshDrops() {
            ItemSortProtocol protocol = (ItemSortProtocol) CommandManager.getInstance().getCommand(
                    15017);
            if (protocol.count > 0) {
                // Keeps a reference to protocol.entries itself, so the grid reads whatever that
                // list holds at each bind.
                drops = protocol.entries;
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewgroup) {
            DropItemHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(
                        R.layout.treasure_item_creep, null);
                holder = new DropItemHolder();
                holder.nameText = (TextView) convertView
                        .findViewById(R.id.treasure_item_name);
                holder.countText = (TextView) convertView
                        .findViewById(R.id.treasure_item_count);
                holder.icon = (ImageView) convertView
                        .findViewById(R.id.treasure_item_icon);
                convertView.setTag(holder);
            } else {
                holder = (DropItemHolder) convertView.getTag();
            }
            final ItemEntry entry = drops.get(position);
            holder.nameText.setText(entry.name);
            // order picks the label and colour: 2500 and up gives green nv01s290, 101 to 2499
            // gives cyan nv01s291, 0 to 100 gives magenta nv01s289, and exactly -1 gives yellow
            // nv01s302. For example, order 100 falls in the third band. Any other negative value
            // sets neither colour nor text.
            if (entry.order >= 2500) {
                holder.countText.setTextColor(Color.rgb(85, 210, 70));
                holder.countText.setText(R.string.nv01s290);
            } else if (entry.order > 100 && entry.order < 2500) {
                holder.countText.setTextColor(Color.rgb(62, 230, 255));
                holder.countText.setText(R.string.nv01s291);
            } else if (entry.order >= 0 && entry.order <= 100) {
                holder.countText.setTextColor(Color.rgb(247, 112, 252));
                holder.countText.setText(R.string.nv01s289);
            } else if (entry.order == -1) {
                holder.countText.setTextColor(Color.rgb(255, 216, 0));
                holder.countText.setText(R.string.nv01s302);
            }

            // Unlike the buff icons, drop icons are loaded by numeric index under the cimelia
            // type.
            ImageLoader.loadImage(entry.index, ImageType.cimelia, holder.icon);
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ButtonSoundPlayer.playButtonSound((byte) 0);
                    // order is passed as the kind, so TreasureUseWindow shows the amount only for
                    // entries whose order is -1.
                    TreasureUseWindow useWindow = new TreasureUseWindow(
                            CreepTileWindow.this, entry.name, entry.index,
                            entry.title, entry.order, entry.value);
                    activity.windowManager.showWindow(useWindow);
                }
            });
            return convertView;
        }

        class DropItemHolder {
            TextView nameText;
            TextView countText;
            ImageView icon;
        }

    }
}
