/*
 * Shows a paged, pull-to-refresh list of army intelligence for one category: enemy when type is 1,
 * allied otherwise. The data is the shared command 19010, which this window reads directly. The
 * adapter draws rows from the entries for the window's type and attaches click handlers that send
 * expedition or action requests. Pull gestures and the page jump bar set category and page on
 * 19010 and resend it. onCmmandFinished then refreshes the rows and the paging controls.
 * Registered for INTEL_CHANGED, update counts remaining times down and reloads page 1 when a march
 * ends. createContentView must run before createBottomView, which uses pullToRefresh.
 */
package com.belleria.war2victory.game.ui.intelligence;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.belleria.framework.view.PullListView;
import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.ImageLoader;
import com.belleria.war2victory.data.ImageType;
import com.belleria.war2victory.data.net.CommandListener;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.city.BuffInfo;
import com.belleria.war2victory.protocol.message.ArmyEntry;
import com.belleria.war2victory.protocol.message.TroopListProtocol;
import com.belleria.war2victory.data.net.model.CityListData;
import com.belleria.war2victory.data.net.model.CityListItem;
import com.belleria.war2victory.game.util.ResourceTables;
import com.belleria.war2victory.game.model.action.ArmyActionData;
import com.belleria.war2victory.game.event.EventCenter;
import com.belleria.war2victory.game.event.EventType;
import com.belleria.war2victory.game.tasks.manager.action.ActionSender;
import com.belleria.war2victory.game.tasks.manager.action.ExpeditionInfoRequest;
import com.belleria.war2victory.game.ui.mainui.MainUi;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.layout.view.PageJumpBar;
import com.belleria.war2victory.render.ButtonSoundPlayer;
import com.belleria.war2victory.render.UiDrawUtil;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

/**
 * 情报列表
 */
public class IntelligenceListWindow2 extends GameWindow
    implements CommandListener, Observer{
    private IntelAdapter adapter;
    private PullListView pullToRefresh;
    private PageJumpBar listLayout;
    /**
     * Selects which list in intelData.itemsByCategory the adapter reads. It also picks the title
     * and the empty-list text.
     */
    private byte type; //类型（1:敌军，其他:盟军）
    /**
     * The same object CommandManager returns for 19010, so a reply to that command changes what
     * this window displays.
     */
    private TroopListProtocol intelData; //包含列表数据

    /**
     * Rows are drawn straight from intelData. getCount relies on itemCount matching the size of
     * the list for the window's type.
     */
    class IntelAdapter extends BaseAdapter {

        class ViewHolder {
            ImageView iconView;
            TextView  typeView;
            TextView  stateView;
            ImageView targetIconView;
            TextView  targetTypeView;
            TextView  posView;
            TextView  remainTimeView;
            public View remainTimeLayout;
        }

        @Override
        public int getCount() {
            return intelData.itemCount;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses recycled rows through the ViewHolder in the tag. Every view is reset on each
         * call, so a recycled row keeps nothing from its previous entry.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            Context context = activity;

            if (convertView == null) {
                convertView = View.inflate(context, R.layout.intelligence_list_item_army, null);
                holder = new ViewHolder();
                holder.iconView = (ImageView) convertView.findViewById(R.id.img_intell_icon);
                holder.typeView = (TextView) convertView.findViewById(R.id.txt_intell_type);
                holder.stateView = (TextView) convertView.findViewById(R.id.txt_intell_state);
                holder.targetIconView = (ImageView) convertView.findViewById(R.id.img_target_icon);
                holder.targetTypeView = (TextView) convertView.findViewById(R.id.txt_target_type);
                holder.posView = (TextView) convertView.findViewById(R.id.txt_target_pos);
                holder.remainTimeLayout = convertView.findViewById(R.id.llayout_remain_time);
                holder.remainTimeView = (TextView) convertView.findViewById(R.id.txt_remain_time);

                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final ArmyEntry entry = intelData.itemsByCategory.get(type).get(position);
            int[] categoryIds = ResourceTables.categoryIds;
            String[] spriteKeys = ResourceTables.spriteKeys;
            // typeIndex indexes the parallel arrays spriteKeys and categoryIds. A negative value
            // means unknown: the row shows S10198 and the default image.
            if (entry.typeIndex >= 0) {
                ImageLoader.showImage(spriteKeys[entry.typeIndex],
                                         ImageType.intelligence, holder.iconView);
                holder.typeView.setText(categoryIds[entry.typeIndex]);

            } else {
                holder.typeView.setText(R.string.S10198);
                holder.iconView.setImageResource(R.drawable.net_img_default);
            }

            //加载目标图标
            IntelligenceViews.loadMapImage(holder.targetIconView, entry.targetKind, entry.targetIcon);

            String targetType;
            String pos;
            // A negative targetKind shows the unknown text S10198 instead of the target name.
            if (entry.targetKind >= 0) {
                targetType = entry.targetName;
            } else {
                targetType = context.getText(R.string.S10198).toString();
            }
            // Coordinates appear only when targetX is positive. For example, targetX 120 and
            // targetY 45 give "[120,45]", while 0 gives an empty string.
            if (entry.targetX > 0) {
                pos = "[" + entry.targetX + "," + entry.targetY + "]";
            } else {
                pos = "";
            }

            holder.targetTypeView.setText(targetType);
            holder.posView.setText(pos);
            
            // remainTime is in seconds and is turned into milliseconds, so 90 becomes 90000 before
            // formatting.
            holder.remainTimeView.setText(UiDrawUtil.formatDuration(entry.remainTime * 1000L));
            // The countdown shows only for a positive time on a known type. The text becomes
            // INVISIBLE, but its layout is GONE and frees the space.
            if (entry.remainTime > 0 && entry.typeIndex >= 0) {
                holder.remainTimeView.setVisibility(View.VISIBLE);
                holder.remainTimeLayout.setVisibility(View.VISIBLE);
            } else {
                holder.remainTimeView.setVisibility(View.INVISIBLE);
                holder.remainTimeLayout.setVisibility(View.GONE);
            }

            int[] typeNameIds = ResourceTables.typeNameIds;
            // stateIndex indexes typeNameIds. A negative state falls back to entry 4 of that
            // array.
            if (entry.stateIndex >= 0) {
                holder.stateView.setText(typeNameIds[entry.stateIndex]);
                
            } else {
                holder.stateView.setText(typeNameIds[4]);
            }
            
            // State 2 rows get red text and by default send expedition request 93 without a window
            // reference. The ownership checks below may replace this listener.
            if (entry.stateIndex == 2) {
                convertView.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        ButtonSoundPlayer.playButtonSound((byte)0);
                        ArmyActionData data = new ArmyActionData();
                        data.actionType = 93;
                        data.armyId = entry.armyId;
                        data.mode = 0;
                        new ExpeditionInfoRequest(data).sendRequest();                     
                    }
                });
                setTextColors(holder, context.getResources().getColor(R.color.red));
                
                //按坐标匹配目标与出发地
                BuffInfo buffInfo = (BuffInfo)CommandManager.getInstance().getCommand(2001);
                CityListData cityListData = (CityListData)CommandManager.getInstance().getCommand(15006);
                
                // Each non-matching city sets targetOwned to false and the first match sets true
                // and stops. If cityCount is 0, the flag keeps its previous value on the entry.
                for (int i = 0; i < buffInfo.cityCount; i++) {
                    com.belleria.war2victory.data.net.city.CityListItem buff = buffInfo.cities.get(i);
                    if (buff.x == entry.targetX && buff.y == entry.targetY) {
                        entry.targetOwned = true;
                        break;
                    } else {
                        entry.targetOwned = false;
                    }                    
                }
                // The second list is searched only when the first had no city at the target.
                if (!entry.targetOwned) {
                    for (int i = 0; i < cityListData.count; i++) {                    
                        CityListItem city = cityListData.items.get(i);
                        if (city.x == entry.targetX && city.y == entry.targetY) {
                            entry.targetOwned = true;
                            break;
                        } else {
                            entry.targetOwned = false;
                        }
                    }                
                }
                
                // The source is checked only against the 2001 list, not 15006.
                for (int i = 0; i < buffInfo.cityCount; i++) {
                    com.belleria.war2victory.data.net.city.CityListItem buff = buffInfo.cities.get(i);
                    if (buff.x == entry.sourceX && buff.y == entry.sourceY) {
                        entry.sourceOwned = true;
                        break;
                    } else {
                        entry.sourceOwned = false;
                    }                    
                }
                
                // If either end matches, the listener is replaced. Clicks then close this window
                // and send action 95 for the entry's cityId.
                if (entry.sourceOwned || entry.targetOwned) {
                    convertView.setOnClickListener(new View.OnClickListener() {
                    
                        @Override
                        public void onClick(View v) {
                            ButtonSoundPlayer.playButtonSound((byte)0);
                            ArmyActionData data = new ArmyActionData();
                            data.cityId = entry.cityId;
                            data.actionType = 95;
                            windowController.close();
                            new ActionSender(data).sendRequest();                    

                        }
                    });
                }
                
                // For state 2 the countdown text is always hidden, even if the check above made it
                // visible. Its layout visibility stays as set there.
                holder.remainTimeView.setVisibility(View.INVISIBLE);
                
            } else {
                // Other states get white text with a golden type. The golden colour is set after
                // setTextColors so that it overrides the white.
                setTextColors(holder, context.getResources().getColor(R.color.white));
                holder.typeView.setTextColor(context.getResources().getColor(R.color.golden));
                convertView.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        ButtonSoundPlayer.playButtonSound((byte)0);
                        ArmyActionData data = new ArmyActionData();
                        data.actionType = 93;
                        data.armyId = entry.armyId;
                        // Unlike the state 2 handler, this request carries the window in
                        // data.window.
                        data.window = IntelligenceListWindow2.this;
                        data.mode = 0;
                        new ExpeditionInfoRequest(data).sendRequest();                     
                    }
                });
            }     
            
            

            return convertView;
        }

        /**
         * Colours only the type, state and target-name views. The position and countdown keep
         * their layout colours.
         */
        private void setTextColors(ViewHolder holder, int color) {
            holder.typeView.setTextColor(color);
            holder.stateView.setTextColor(color);
            holder.targetTypeView.setTextColor(color);
        }
    }

    /**
     * The title and the stored type come from the same test on type. The constructor subscribes to
     * INTEL_CHANGED, and onHide removes that subscription.
     */
    public IntelligenceListWindow2(GameWindow parentWindow, byte type) {
        super(GameActivity.instance, parentWindow);
        if (type == 1) {
            setTitle(R.string.S370);
        } else {
            setTitle(R.string.S10018);
        }
        this.type = type;
        this.intelData =
            (TroopListProtocol) CommandManager.getInstance().getCommand(19010);

        EventCenter.getInstance().register(EventType.INTEL_CHANGED, this);
    }


    /**
     * Here total acts as the current page and pageSize as the page count, matching onRefresh.
     * Pulling down loads the previous page and pulling up the next. For example, 1 of 1 disables
     * pulling, 1 of 3 allows only pulling up, 2 of 3 allows both, and 3 of 3 allows only pulling
     * down.
     */
    private void updateRefreshMode() {
        if (intelData.total <= 1) {
            if (intelData.total >= intelData.pageSize) {
                pullToRefresh.setRefreshMode(PullToRefreshBase.Mode.DISABLED);

            } else {
                pullToRefresh.setRefreshMode(PullToRefreshBase.Mode.PULL_FROM_END);
            }

        } else {
            if (intelData.total < intelData.pageSize) {
                pullToRefresh.setRefreshMode(PullToRefreshBase.Mode.BOTH);

            } else {
                pullToRefresh.setRefreshMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
        }
    }

    /**
     * Syncs the jump bar and the pull mode with the page numbers from the latest 19010 reply.
     */
    @Override
    public void onRefresh() {
        listLayout.setCurrentPage(intelData.total);
        listLayout.setTotalPages(intelData.pageSize);
        updateRefreshMode();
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

    /**
     * Creates adapter and pullToRefresh together, so a null pullToRefresh also means the adapter
     * is not built yet. updateVisibility lets the list show the empty text when there are no rows.
     */
    @Override
    public View createContentView() {
        pullToRefresh = new PullListView();
        adapter = new IntelAdapter();
        pullToRefresh.setAdapter(adapter);

        if (type == 1) {
            pullToRefresh.setEmptyTextRes(R.string.no_enemy_info);
        } else {
            pullToRefresh.setEmptyTextRes(R.string.no_alliance_info);
        }

        pullToRefresh.updateVisibility();

        return pullToRefresh.getRootView();
    }

    @Override
    public void onHide() {
        // Stops the countdown ticks once the window is hidden.
        EventCenter.getInstance().deleteObserver(this);
    }

    @Override
    public View createBottomView() {
        listLayout = new PageJumpBar(activity);

        // Each gesture writes the category and target page onto the shared 19010 command before
        // sending. onCmmandFinished later handles the reply.
        pullToRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                TroopListProtocol cmd =
                    (TroopListProtocol)CommandManager.getInstance().getCommand(19010);
                // With current page 3, pulling down asks for page 2.
                cmd.setCategoryAndTarget(type, cmd.total - 1);
                GameActivity.instance.showLoading();
                CommandManager.getInstance().sendCommands(IntelligenceListWindow2.this, new int[]{
                    19010
                });
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                TroopListProtocol cmd =
                    (TroopListProtocol)CommandManager.getInstance().getCommand(19010);
                // With current page 1, pulling up asks for page 2.
                cmd.setCategoryAndTarget(type, cmd.total + 1);
                GameActivity.instance.showLoading();
                CommandManager.getInstance().sendCommands(IntelligenceListWindow2.this, new int[]{
                    19010
                });
            }
        });

        // This runs here because pullToRefresh already exists, having been created in
        // createContentView.
        updateRefreshMode();

        listLayout.setListener(new PageJumpBar.OnPageJumpListener(){
            @Override
            public void onPageJump(int page) {
                TroopListProtocol cmd =
                    (TroopListProtocol)CommandManager.getInstance().getCommand(19010);
                cmd.setCategoryAndTarget(type, page);
                GameActivity.instance.showLoading();
                CommandManager.getInstance().sendCommands(IntelligenceListWindow2.this, new int[]{
                    19010
                });
            }
        });
        listLayout.setCurrentPage(intelData.total);
        listLayout.setTotalPages(intelData.pageSize);

        return listLayout.getRoot();
    }

    /**
     * The pull indicator and loading are cleared on success and failure alike. Only stateCode 1
     * refreshes rows and paging; otherwise the server message is shown as a toast.
     */
    @Override
    public void onCmmandFinished(NetCommand command) {
        switch(command.protocolId) {
        case 19010:
            pullToRefresh.onRefreshDone();
            
            GameActivity.instance.hideLoading();
            if(command.stateCode == 1){
                adapter.notifyDataSetChanged();
                pullToRefresh.updateVisibility();
                onRefresh();
            } else {
                MainUi.getInstance().animToast.showToast(command.errorMessage);
            }
            break;

        default:
            break;
        }
    }

    /**
     * Each tick lowers remainTime by one for every known-type entry still at 0 or above, in
     * categories 0 to 3. Null categories are skipped.
     */
    @Override
    public void update(Observable o, Object arg) {
        for (int index = 0; index <= 3; index++) {
            ArrayList<ArmyEntry> items = intelData.itemsByCategory.get(index);
            if (items == null) {
                continue;
            }
            int count = items.size();
            //如果存在倒计时，都刷新
            for (int subIndex = 0; subIndex < count; subIndex++) {
                ArmyEntry entry = items.get(subIndex);
                if (entry.remainTime >= 0 && entry.typeIndex >= 0) {
                    // An entry that goes from 0 to -1 has finished marching. At -1 it fails the
                    // test above and is not decremented again.
                    items.get(subIndex).remainTime -= 1;

                    if (items.get(subIndex).remainTime < 0) {
                        //行军结束需要从服务器刷一下全部
                        if (pullToRefresh != null) {
                            adapter.notifyDataSetChanged();
                            pullToRefresh.updateVisibility();
                        }
                        TroopListProtocol cmd = (TroopListProtocol)CommandManager
                            .getInstance().getCommand(19010);
                        // Asks for page 1 of this window's category to reload the list after a
                        // march ends.
                        cmd.setCategoryAndTarget(type, 1);
                        GameActivity.instance.showLoading();
                        CommandManager.getInstance().sendCommands(IntelligenceListWindow2.this, new int[]{
                            19010
                        });
                        // Returning stops this tick, so entries after the finished one are not
                        // decremented until the next event.
                        return;
                    }
                }
            }
        }

        // Redraws once after all countdowns have moved, so the visible times stay current.
        if (pullToRefresh != null) {
            adapter.notifyDataSetChanged();
            pullToRefresh.updateVisibility();
        }
    }

}
