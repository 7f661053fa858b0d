/*
 * Shows the armies returned by getArmies((byte) 1) on the request for command 2003 in a two-column
 * pager with pulling turned off. The list is loaded in createContentView, and onShow only redraws,
 * so the rows stay the same while the window stays open. Tapping a row sends a FieldTargetCommand
 * for that army with 14 and the window's tab info.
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
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.CommandRegistry;
import com.belleria.war2victory.data.net.SessionState;
import com.belleria.war2victory.data.net.city.ArmyCount;
import com.belleria.war2victory.data.net.city.ArmyListRequest;
import com.belleria.war2victory.game.battle.TileUtils;
import com.belleria.war2victory.game.timing.command.FieldTargetCommand;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.render.ButtonSoundPlayer;
import com.belleria.war2victory.render.UiDrawUtil;

import java.util.ArrayList;

/**
 * The armies field must be set in createContentView before the adapter's getCount is first called.
 */
public class ArmyListWindow extends GameWindow {

    class ArmyListAdapter implements WSPullRefreshViewPager.PullPagerAdapter {
        /**
         * Each holder is its row's click listener and keeps the ArmyCount last bound to that row.
         */
        class ArmyListRowHolder implements View.OnClickListener {
            ArmyCount army;
            ImageView icon;
            TextView nameText;
            TextView numText;

            @Override
            public void onClick(View v) {
                ButtonSoundPlayer.playButtonSound((byte) 0);
                // Reads army from the holder at click time, so it sends the army now shown, not
                // the one shown when the row was inflated.
                new FieldTargetCommand(army.armyId, 14, getTabInfo()).reload();
            }
        }

        /**
         * The faction is taken once, when the adapter is built, and used for both image keys and
         * names.
         */
        private int armyType = SessionState.faction;

        @Override
        public int getCount() {
            return armies.size();
        }

        /**
         * Inflates with the parent but without attaching, so the layout's parameters apply.
         */
        @Override
        public View getView(int index, View convert, ViewGroup parent) {
            View result;
            ArmyListRowHolder holder;

            if (convert == null) {
                result = LayoutInflater.from(activity).inflate(R.layout.cityinfo_list_item_army_and_city_defense, parent, false);
                holder = new ArmyListRowHolder();

                holder.icon = (ImageView) result.findViewById(R.id.cityinfo_list_image_army);
                holder.nameText = (TextView) result.findViewById(R.id.cityinfo_list_army_name);
                holder.numText = (TextView) result.findViewById(R.id.cityinfo_list_army_num);
                result.setTag(holder);
            } else {
                result = convert;
                holder = (ArmyListRowHolder) result.getTag();
            }

            ArmyCount army = armies.get(index);
            // Must be set on every bind, because the holder's click handler reads it.
            holder.army = army;

            // Images use the army key built from armyId itself, unlike ArmyAdapter's armyId - 1
            // battlefield key.
            ImageLoader.showImage(TileUtils.keyOf(army.armyId, armyType), ImageType.army, holder.icon);
            holder.nameText.setText(CommandRegistry.getDetail(armyType, army.armyId));
            holder.numText.setText("x" + UiDrawUtil.formatThousands((long) army.count));

            // Set on every bind; the same holder object is reused as the listener.
            result.setOnClickListener(holder);

            return result;
        }
    }

    /**
     * Filled once in createContentView and never reloaded, so pager.refresh() only redraws this
     * same list.
     */
    private ArrayList<ArmyCount> armies;

    private WSPullRefreshViewPager pager;

    public ArmyListWindow(int titleRes) {
        super(GameActivity.instance);

        setTitle(titleRes);

    }

    private void refreshPager() {
        pager.refresh();
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onEnter() {
    }

    /**
     * Redraws the pager from the list already loaded, without fetching again.
     */
    @Override
    public void onShow() {
        refreshPager();
    }

    @Override
    public void onExit() {
    }

    @Override
    public View createContentView() {
        ArmyListRequest data = (ArmyListRequest) CommandManager.getInstance().getCommand(2003);
        armies = data.getArmies((byte) 1);
        ArmyListAdapter adapter = new ArmyListAdapter();

        pager = new WSPullRefreshViewPager(GameActivity.instance, 2, adapter);
        pager.setEmptyText(R.string.nv01s025);
        // The item count is fixed here; refreshPager does not update it if the list changes.
        pager.setItemCount(adapter.getCount());
        pager.setPullEnabled(false);

        return pager.getView();
    }

    @Override
    public void onHide() {
    }

    @Override
    public View createBottomView() {
        return null;
    }

}
