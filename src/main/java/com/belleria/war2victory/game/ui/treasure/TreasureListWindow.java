/*
 * Window listing the player's items of one type in a paged view. TreasureAdapter reads the list
 * from TroopLookup for treasureType. Each onShow or onRefresh reloads that list, resets the pager
 * and sets the new item count. Tapping an entry opens AtomicBombWindow for kind 3 and
 * TreasureItemWindow for any other kind, and the bottom bar opens the code-redeem dialog. Each
 * bound row view is also stored in viewCache by position, so getCachedView can return it.
 */
package com.belleria.war2victory.game.ui.treasure;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.belleria.framework.view.WSPullRefreshViewPager;
import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.ImageLoader;
import com.belleria.war2victory.data.ImageType;
import com.belleria.war2victory.data.net.item.ArmyEntry;
import com.belleria.war2victory.game.troop.TroopLookup;
import com.belleria.war2victory.game.ui.alert.AlertManager;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.render.ButtonSoundPlayer;
import com.belleria.war2victory.render.UiDrawUtil;

import java.util.ArrayList;
import java.util.List;

public class TreasureListWindow extends GameWindow {
    private WSPullRefreshViewPager pager;
    private TreasureAdapter adapter;
    private final int treasureType;
    /**
     * Maps each position to the last view bound there; filled by TreasureAdapter.getView.
     */
    private SparseArray<View> viewCache;

    public TreasureListWindow(final int titleId, final int type) {
        super(GameActivity.instance);
        this.setTitle(titleId);
        this.treasureType = type;
        this.viewCache = new SparseArray<View>();
    }

    private View createItemBottomView(final int treasureType, final boolean windowCheck) {
        final View view = View.inflate(this.activity, R.layout.treasure_bottom, null);
        final Button reward = (Button)view.findViewById(R.id.button_reword);
        reward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View clicked) {
                ButtonSoundPlayer.playButtonSound((byte)0);
                AlertManager.show(TreasureListWindow.this.activity, new TreasureCodeConvertDialog(TreasureListWindow.this.activity));
            }
        });
        return view;
    }

    /**
     * The adapter must reload before the pager is reset and given the count, otherwise the pager
     * would be sized from the old list.
     */
    private void refreshPager() {
        this.adapter.loadItems();
        this.pager.reset();
        this.pager.setItemCount(this.adapter.getCount());
    }

    public View getCachedView(final int index) {
        // Returns null when no view has been bound at that index.
        return (this.viewCache == null) ? null : this.viewCache.get(index);
    }

    @Override
    public void onRefresh() {
        this.onShow();
    }

    @Override
    public void onEnter() {
    }

    @Override
    public void onShow() {
        this.refreshPager();
    }

    @Override
    public void onExit() {
    }

    /**
     * Reads the list fresh from TroopLookup rather than from the adapter, and does nothing when
     * the list is empty.
     */
    public void openFirstItem() {
        final ArrayList<ArmyEntry> items = (ArrayList<ArmyEntry>)TroopLookup.getUnitList(this.treasureType);
        if (items.size() > 0) {
            final TreasureItemWindow nextWindow = new TreasureItemWindow(this.getTabInfo(), items.get(0));
            GameActivity.instance.windowManager.showWindow(nextWindow);
        }
    }

    @Override
    protected View createContentView() {
        // The adapter loads its list in its constructor, so getCount already returns the real size
        // when the pager is given it.
        this.adapter = new TreasureAdapter();
        (this.pager = new WSPullRefreshViewPager(GameActivity.instance, 2, this.adapter)).setEmptyText(R.string.S10906);
        // Pulling is turned off; the list changes only through refreshPager.
        this.pager.setPullEnabled(false);
        this.pager.setItemCount(this.adapter.getCount());
        return this.pager.getView();
    }

    @Override
    public void onHide() {
    }

    @Override
    protected View createBottomView() {
        return this.createItemBottomView(this.treasureType, true);
    }

    class TreasureAdapter implements WSPullRefreshViewPager.PullPagerAdapter
    {
        private List<ArmyEntry> items;
        private Context context;

        public TreasureAdapter() {
            this.context = GameActivity.instance;
            this.loadItems();
        }

        @Override
        public int getCount() {
            // Returns 0 while the list is null.
            return (this.items != null) ? this.items.size() : 0;
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            TreasureViewHolder holder;
            // Inflates the row and looks up its child views only for a new row; a recycled row
            // brings its holder back through the view tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(this.context).inflate(R.layout.treasure_item, null);
                holder = new TreasureViewHolder(convertView);
                holder.textViews[0] = (TextView)convertView.findViewById(R.id.treasure_item_name);
                holder.textViews[1] = (TextView)convertView.findViewById(R.id.treasure_item_count);
                holder.imageViews[0] = (ImageView)convertView.findViewById(R.id.treasure_item_icon);
                convertView.setTag(holder);
            }
            else {
                holder = (TreasureViewHolder)convertView.getTag();
            }
            final ArmyEntry item = this.items.get(position);
            holder.textViews[0].setText(item.name);
            // The count is formatted with thousands grouping by UiDrawUtil and prefixed with "x".
            holder.textViews[1].setText("x" + UiDrawUtil.formatThousands((long)item.count));
            ImageLoader.showImage(item.iconPath, ImageType.cimelia, holder.imageViews[0]);
            // The listener is set on every bind, so a recycled row acts for the position it now
            // shows.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View clicked) {
                    ButtonSoundPlayer.playButtonSound((byte)0);
                    if (item.kind == 3) {
                        final AtomicBombWindow tswindow = new AtomicBombWindow(TreasureListWindow.this.activity, TreasureListWindow.this.getTabInfo(), item);
                        GameActivity.instance.windowManager.showWindow(tswindow);
                    }
                    else {
                        final TreasureItemWindow nextWindow = new TreasureItemWindow(TreasureListWindow.this.getTabInfo(), TreasureAdapter.this.items.get(position));
                        GameActivity.instance.windowManager.showWindow(nextWindow);
                    }
                }
            });
            TreasureListWindow.this.viewCache.put(position, convertView);
            return convertView;
        }

        public void loadItems() {
            this.items = TroopLookup.getUnitList(TreasureListWindow.this.treasureType);
        }
    }
}
