/*
 * Shows the entries of the ArmyGroupData held under command 5057 as items in a
 * WSPullRefreshViewPager, each with a name, count and icon. TreasureAdapter keeps the entries
 * list. refreshTreasures reloads it on onShow and onRefresh, then resets the pager and updates its
 * item count. Tapping an item opens TreasureDetailWindow with that entry's name, count, icon and
 * description. getTabView turns the tab icon on when entries exist, and ArmySelectWindow turns it
 * off after a dispatch empties the list.
 */
package com.belleria.war2victory.game.ui.union;

import android.content.Context;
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
import com.belleria.war2victory.data.net.item.ArmyEntry;
import com.belleria.war2victory.protocol.message2.ArmyGroupData;
import com.belleria.war2victory.game.ui.treasure.TreasureDetailWindow;
import com.belleria.war2victory.game.ui.treasure.TreasureViewHolder;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.render.ButtonSoundPlayer;
import com.belleria.war2victory.render.UiDrawUtil;

import java.util.List;

public class TreasureWindow extends GameWindow
{
    private TreasureAdapter adapter;

    private WSPullRefreshViewPager viewPager;

    public TreasureWindow(GameActivity activity)
    {
        super(activity);
        this.setTitle(R.string.nv01s751);
    }

    private void refreshTreasures()
    {
        // The adapter reloads first so the item count passed to the pager matches the new list.
        // This needs createContentView to have run, since adapter and viewPager are created there.
        this.adapter.loadTreasures();
        this.viewPager.reset();
        this.viewPager.setItemCount(this.adapter.getCount());
    }

    /**
     * @see com.belleria.war2victory.game.ui.window.GameWindow#getTabView(boolean)
     */
    @Override
    public View getTabView(boolean flag)
    {
        View tabView = super.getTabView(flag);
        ArmyGroupData data = (ArmyGroupData) CommandManager.getInstance().getCommand(5057);
        // This only ever shows the icon. Hiding it is left to ArmySelectWindow, after its 5057
        // reply has no entries.
        if (data.entries.size() > 0)
        {
            this.setIconVisible(true);
        }
        return tabView;
    }

    /**
     * @see com.belleria.war2victory.game.ui.window.GameWindow#onRefresh()
     */
    @Override
    public void onRefresh()
    {
        this.refreshTreasures();
    }

    /**
     * @see com.belleria.war2victory.game.ui.window.GameWindow#onEnter()
     */
    @Override
    public void onEnter()
    {
    }

    /**
     * @see com.belleria.war2victory.game.ui.window.GameWindow#onShow()
     */
    @Override
    public void onShow()
    {
        this.refreshTreasures();
    }

    /**
     * @see com.belleria.war2victory.game.ui.window.GameWindow#onExit()
     */
    @Override
    public void onExit()
    {
    }

    /**
     * @see com.belleria.war2victory.game.ui.window.GameWindow#createContentView()
     */
    @Override
    protected View createContentView()
    {
        this.adapter = new TreasureAdapter();
        this.viewPager = new WSPullRefreshViewPager(GameActivity.instance, 2, this.adapter);
        this.viewPager.setEmptyText(R.string.S10906);
        // Pull-to-refresh is turned off. The initial item count comes from the list the adapter
        // loaded in its constructor.
        this.viewPager.setPullEnabled(false);
        this.viewPager.setItemCount(this.adapter.getCount());
        return this.viewPager.getView();
    }

    /**
     * @see com.belleria.war2victory.game.ui.window.GameWindow#onHide()
     */
    @Override
    public void onHide()
    {
    }

    /**
     * @see com.belleria.war2victory.game.ui.window.GameWindow#createBottomView()
     */
    @Override
    protected View createBottomView()
    {
        return null;
    }

    class TreasureAdapter implements WSPullRefreshViewPager.PullPagerAdapter
    {
        /**
         * Points at the 5057 data's own entries list, not a copy, until loadTreasures assigns the
         * list again.
         */
        private List<ArmyEntry> treasures;

        private Context context;

        public TreasureAdapter()
        {
            this.context = GameActivity.instance;
            // Loads at construction so getCount is valid when createContentView sets the first
            // item count.
            this.loadTreasures();
        }

        /**
         * @see com.belleria.framework.view.WSPullRefreshViewPager.PullPagerAdapter#getCount()
         */
        @Override
        public int getCount()
        {
            // A null list counts as zero items.
            if (this.treasures != null)
            {
                return this.treasures.size();
            }
            else
            {
                return 0;
            }
        }

        /**
         * @see com.belleria.framework.view.WSPullRefreshViewPager.PullPagerAdapter#getView(int, android.view.View, android.view.ViewGroup)
         */
        @Override
        public View getView(int index, View convertView, ViewGroup parents)
        {
            // The holder keeps the name, count and icon views, found once per inflated item.
            TreasureViewHolder holder;
            if (convertView == null)
            {
                convertView = LayoutInflater.from(this.context).inflate(R.layout.treasure_item, null);
                holder = new TreasureViewHolder(convertView);
                holder.textViews[0] = (TextView) convertView.findViewById(R.id.treasure_item_name);
                holder.textViews[1] = (TextView) convertView.findViewById(R.id.treasure_item_count);
                holder.imageViews[0] = (ImageView) convertView.findViewById(R.id.treasure_item_icon);
                convertView.setTag(holder);
            }
            else
            {
                holder = (TreasureViewHolder) convertView.getTag();
            }

            final ArmyEntry treasure = this.treasures.get(index);
            holder.textViews[0].setText(treasure.name);
            // The count is formatted with thousands grouping and prefixed with x.
            holder.textViews[1].setText("x" + UiDrawUtil.formatThousands(treasure.count));
            ImageLoader.loadImage(treasure.icon, ImageType.cimelia, holder.imageViews[0]);
            // The listener is replaced on every bind, so a recycled view opens the detail of the
            // entry it now shows.
            convertView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    ButtonSoundPlayer.playButtonSound((byte) 0);
                    TreasureDetailWindow detail = new TreasureDetailWindow(TreasureWindow.this.activity,
                            TreasureWindow.this.getTabInfo(), treasure.name, treasure.count, treasure.icon, treasure.description);

                    TreasureWindow.this.windowController.showWindow(detail);
                }
            });
            return convertView;
        }

        public void loadTreasures()
        {
            // Reads the 5057 command at call time, so each refresh picks up the object
            // CommandManager currently holds.
            ArmyGroupData data = (ArmyGroupData) CommandManager.getInstance().getCommand(5057);
            this.treasures = data.entries;
        }
    }
}
