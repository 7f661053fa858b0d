/*
 * Lists the armies from the cached command 2003 as rows of icon, name and count inside a
 * pull-refresh pager, and lets a tap on a row start sending that army when a requirement is met.
 * createContentView must run before the window is shown, because it fills armyList and builds the
 * pager that onShow later refreshes. The inner adapter reads armyList for both the row count and
 * each row. Pulling is turned off, so the list only changes when the content view is built again.
 */
package com.belleria.war2victory.game.ui.cityinfo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belleria.framework.view.WSPullRefreshViewPager;
import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.ImageLoader;
import com.belleria.war2victory.data.ImageType;
import com.belleria.war2victory.data.net.city.ArmyCount;
import com.belleria.war2victory.data.net.city.ArmyListRequest;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.CommandRegistry;
import com.belleria.war2victory.data.net.SessionState;
import com.belleria.war2victory.game.battle.TileUtils;
import com.belleria.war2victory.game.util.RequirementChecker;
import com.belleria.war2victory.game.timing.command.FieldTargetCommand;
import com.belleria.war2victory.game.ui.mainui.MainUi;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.render.ButtonSoundPlayer;
import com.belleria.war2victory.render.UiDrawUtil;

import java.util.ArrayList;

public class CityArmyListWindow extends GameWindow {
    /**
     * Created in createContentView; refreshPager, and so onShow, assume it is already set.
     */
    private WSPullRefreshViewPager pullRefreshPager;
    /**
     * Filled once per content build from getArmies((byte) 2); the adapter indexes it by row
     * position.
     */
    ArrayList<ArmyCount> armyList;

    public CityArmyListWindow(int titleResId) {
        super(GameActivity.instance);
        setTitle(titleResId);
    }

    @Override
    public void onRefresh() {
    }

    private void refreshPager() {
        pullRefreshPager.refresh();
    }

    @Override
    public void onEnter() {
    }

    @Override
    public void onShow() {
        refreshPager();
    }

    @Override
    public void onHide() {
    }

    @Override
    public void onExit() {
    }

    @Override
    public View createContentView() {
        // The result is cast without a check, so the command stored under 2003 must be an
        // ArmyListRequest.
        ArmyListRequest response = (ArmyListRequest) CommandManager.getInstance().getCommand(
                2003);
        armyList = response.getArmies((byte)2);

        ArmyAdapter adapter = new ArmyAdapter();

        pullRefreshPager = new WSPullRefreshViewPager(GameActivity.instance,
                2, adapter);
        pullRefreshPager.setEmptyText(R.string.nv01s026);
        // The pager's item count is fixed from the list size at build time, while the adapter
        // reads armyList on each call.
        pullRefreshPager.setItemCount(adapter.getCount());
        pullRefreshPager.setPullEnabled(false);

        return pullRefreshPager.getView();
    }

    @Override
    public View createBottomView() {
        return null;
    }

    class ArmyAdapter implements WSPullRefreshViewPager.PullPagerAdapter {
        @Override
        public int getCount() {
            return armyList.size();
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // A new row inflates the layout and caches its three views in a holder kept as the
            // view tag; a reused row gets that holder back and skips the lookups.
            ArmyItemHolder holder;
            if (view == null) {
                view = LayoutInflater.from(activity).inflate(
                        R.layout.cityinfo_list_item_army_and_city_defense, null);
                holder = new ArmyItemHolder();
                holder.icon = (ImageView) view
                        .findViewById(R.id.cityinfo_list_image_army);
                holder.nameText = (TextView) view
                        .findViewById(R.id.cityinfo_list_army_name);
                holder.countText = (TextView) view
                        .findViewById(R.id.cityinfo_list_army_num);
                view.setTag(holder);
            } else {
                holder = (ArmyItemHolder) view.getTag();
            }
            // The icon key combines the army type with the player's faction, and the name comes
            // from the same id. The same type can therefore look different for each faction.
            int rank = SessionState.faction;
            final ArmyCount army = armyList.get(position);

            ImageLoader.showImage(
                    TileUtils.keyOf(army.armyId, rank),
                    ImageType.army,
                    holder.icon);

            holder.nameText.setText(CommandRegistry.getDetail(
                    SessionState.faction, army.armyId));

            // The char 'x' joined to the formatted String gives text made of "x" followed by the
            // count in thousands form.
            holder.countText.setText('x' + UiDrawUtil.formatThousands(army.count));

            // The listener is replaced on each bind so that a reused row acts on the army it now
            // shows, captured here as the final army.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ButtonSoundPlayer.playButtonSound((byte) 0);
                    // 7 is the requirement checked before troops can be sent
                    if (RequirementChecker.getHighestLevel(7) > 0) {
                        // Sends the row's army id together with the same requirement id 7 and this
                        // window's tab info.
                        new FieldTargetCommand(army.armyId, 7, getTabInfo()).reload();
                    } else {
                        MainUi.getInstance().animToast.showToastResource(R.string.nv01s256);
                    }
                }
            });
            return view;
        }

        /**
         * Holds one row's views so that reuse avoids repeated findViewById calls.
         */
        class ArmyItemHolder {
            ImageView icon;
            TextView nameText;
            TextView countText;
        }

    }
}
