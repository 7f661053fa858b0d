/*
 * Lets the player choose how many of each entry in the ArmyGroupData held under command 5057 to
 * send to targetId. Entries are paged locally, ten per page. Pulling the list or using the page
 * bar changes currentPage; after a 300 ms delay, updatePageBar sets the allowed pull directions
 * and refreshPage rebuilds armyList for that page. Releasing a seek bar stores the count both in
 * selectedArmies and in the adapter's selectedCounts, so choices survive paging. The bottom button
 * confirms the non-zero counts and sends 5058, then 5057 is re-requested. That reply closes the
 * window and clears the owner's treasure tab icon when nothing remains.
 */
package com.belleria.war2victory.game.ui.union;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.belleria.framework.view.PullListView;
import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.ImageLoader;
import com.belleria.war2victory.data.ImageType;
import com.belleria.war2victory.data.net.CommandListener;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.item.ArmyEntry;
import com.belleria.war2victory.protocol.message2.ArmyGroupData;
import com.belleria.war2victory.protocol.message2.ArmyGroupSubmit;
import com.belleria.war2victory.game.ui.mainui.MainUi;
import com.belleria.war2victory.game.ui.widget.GameSeekBar;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.layout.view.PageJumpBar;
import com.belleria.war2victory.render.ButtonSoundPlayer;
import com.belleria.war2victory.render.DialogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * @description 军团派驻军队选择窗口
 */
public class ArmySelectWindow extends GameWindow implements CommandListener
{

    /**
     * Created in createContentView. createBottomView and refreshPage both use it, so the content
     * view must be built first.
     */
    private PullListView pullLayout;

    private PageJumpBar pageBar;

    /**
     * Holds only the rows of the current page. loadPage clears and refills this same list object,
     * and the adapter reads it.
     */
    private ArrayList<ArmyEntry> armyList;

    private ArmyListAdapter adapter;

    // 被选中的军队 key为军队id value为记录选中数量的军队
    private HashMap<Integer, ArmyEntry> selectedArmies = new HashMap<Integer, ArmyEntry>();

    // 当前页
    private int currentPage = 0;

    // 页面大小
    private int pageSize = 10;

    // 派遣目标
    private long targetId;

    // 页数
    private int pageCount;

    /**
     * Tab container whose treasure tab icon is hidden once the 5057 reply reports no entries.
     */
    private HomeTabWindow owner;

    /**
     * 构造函数
     * 
     * @param activity
     * @param parent
     */
    public ArmySelectWindow(GameActivity activity, GameWindow parent, long targetId, HomeTabWindow owner)
    {
        super(activity, parent);

        this.setTitle(R.string.nv01s753);

        this.armyList = new ArrayList<ArmyEntry>();

        final ArmyGroupData message = (ArmyGroupData) CommandManager.getInstance().getCommand(5057);

        // Pages are entries divided by pageSize, rounded up, with at least 1 page. For example, 25
        // entries give 3 pages and 10 entries give 1 page.
        this.pageCount = (message.entries.size() - 1) / this.pageSize + 1;

        currentPage = 0;

        this.targetId = targetId;

        // Fills armyList with the first page now, so the adapter has rows before onShow refreshes.
        this.loadPage(currentPage);

        // One zero-count copy per id is kept, so chosen amounts are tracked apart from the source
        // entries. The loop runs to entryCount, which must not exceed entries.size(). A repeated
        // id keeps only its last copy.
        for (int i = 0; i < message.entryCount; i++)
        {
            ArmyEntry source = message.entries.get(i);
            ArmyEntry copy = new ArmyEntry();
            // 只需要id 名字和数量
            copy.id = source.id;
            copy.name = source.name;
            copy.count = 0;
            this.selectedArmies.put(source.id, copy);
        }
        this.owner = owner;
    }

    /**
     * Ends any running pull animation, reloads the rows for currentPage, redraws the list and
     * scrolls back to the first row when there is one.
     */
    private void refreshPage()
    {
        this.pullLayout.onRefreshDone();
        this.loadPage(currentPage);
        this.pullLayout.refresh();
        if (this.pullLayout.getCount() > 0)
        {
            this.pullLayout.setSelection(0);
        }
    }

    /**
     * Copies the slice from pageSize * page up to, but not including, pageSize * (page + 1) of the
     * current 5057 entries into armyList, skipping indices past the end. With 25 entries and page
     * 2, this reads indices 20 to 29 and adds only 20 to 24, giving 5 rows. A page beyond the data
     * leaves armyList empty.
     */
    public void loadPage(int page)
    {
        ArmyGroupData message = (ArmyGroupData) CommandManager.getInstance().getCommand(5057);
        this.armyList.clear();
        for (int i = this.pageSize * page; i < this.pageSize * (page + 1); i++)
        {
            if (i < message.entries.size())
            {
                armyList.add(message.entries.get(i));
            }
        }
    }

    /**
     * 刷新方法
     * 
     * @see com.belleria.war2victory.game.ui.window.GameWindow#onRefresh()
     */
    @Override
    public void onRefresh()
    {
        this.pullLayout.refresh();
    }

    /**
     * 进入窗口前执行的方法
     * 
     * @see com.belleria.war2victory.game.ui.window.GameWindow#onEnter()
     */
    @Override
    public void onEnter()
    {
    }

    /**
     * 显示窗口时执行的方法
     * 
     * @see com.belleria.war2victory.game.ui.window.GameWindow#onShow()
     */
    @Override
    public void onShow()
    {
        this.refreshPage();
    }

    /**
     * 退出窗口前执行的方法
     * 
     * @see com.belleria.war2victory.game.ui.window.GameWindow#onExit()
     */
    @Override
    public void onExit()
    {
    }

    /**
     * Pull-to-refresh is used for paging here: pulling from the end goes forward and pulling from
     * the start goes back. The mode allows only the directions that lead to an existing page. With
     * 3 pages, index 0 gets PULL_FROM_END, 1 gets BOTH and 2 gets PULL_FROM_START.
     */
    public void updatePageBar()
    {
        // 更新页面跳转条
        this.pageBar.resetInput();

        if (this.currentPage == 0)
        {
            // With a single page, page 0 is also the last, so pulling is turned off. No entries
            // also gives this case, since (0 - 1) / 10 + 1 is 1 under integer division.
            if (this.currentPage == this.pageCount - 1)
            {
                this.pullLayout.setRefreshMode(PullToRefreshBase.Mode.DISABLED);
            }
            else
            {
                this.pullLayout.setRefreshMode(PullToRefreshBase.Mode.PULL_FROM_END);
            }
        }
        else if (this.currentPage < this.pageCount - 1)
        {
            this.pullLayout.setRefreshMode(PullToRefreshBase.Mode.BOTH);
        }
        else
        {
            this.pullLayout.setRefreshMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }

        // The page bar counts from 1, while currentPage counts from 0.
        this.pageBar.setCurrentPage(this.currentPage + 1);
        this.pageBar.setTotalPages(this.pageCount);
    }

    /**
     * 创建内容View
     * 
     * @see com.belleria.war2victory.game.ui.window.GameWindow#createContentView()
     */
    @Override
    protected View createContentView()
    {
        // The adapter is built before the list and reads armyList, which the constructor has
        // already filled.
        this.adapter = new ArmyListAdapter();
        this.pullLayout = new PullListView();
        this.pullLayout.setDividerHeight(0);
        this.pullLayout.setAdapter(this.adapter);
        return pullLayout.getRootView();
    }

    /**
     * 隐藏窗口前执行的方法
     * 
     * @see com.belleria.war2victory.game.ui.window.GameWindow#onHide()
     */
    @Override
    public void onHide()
    {

    }

    /**
     * 创建底部按钮View
     * 
     * @see com.belleria.war2victory.game.ui.window.GameWindow#createBottomView()
     */
    @Override
    protected View createBottomView()
    {
        // The page bar wraps the bottom button row. It is created first because the jump listener
        // and the initial updatePageBar call below both need it.
        this.pageBar = new PageJumpBar(this.activity);

        // 底部主要按钮
        View bottomView = View.inflate(activity, R.layout.army_group_bottom, null);
        Button bottomMyArmyGroupButton = (Button) bottomView.findViewById(R.id.my_army_group_button);
        Button bottomFindByRankButton = (Button) bottomView.findViewById(R.id.find_by_rank);
        Button bottomFindByNameButton = (Button) bottomView.findViewById(R.id.find_by_name);
        // Of the three bottom buttons in the layout, only the find-by-name one is shown. It is
        // relabelled with the title string and used as the confirm button.
        bottomMyArmyGroupButton.setVisibility(View.GONE);
        bottomFindByRankButton.setVisibility(View.GONE);
        bottomFindByNameButton.setVisibility(View.VISIBLE);
        bottomFindByNameButton.setText(R.string.nv01s753);

        bottomFindByNameButton.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // Only entries with a non-zero count are collected; the values are the same
                // ArmyEntry objects held in selectedArmies.
                final HashMap<Integer, ArmyEntry> selected = new HashMap<Integer, ArmyEntry>();

                String str = "\n";
                for (Map.Entry<Integer, ArmyEntry> e : ArmySelectWindow.this.selectedArmies.entrySet())
                {
                    int c = e.getValue().count;
                    if (c != 0)
                    {
                        selected.put(e.getKey(), e.getValue());
                        String name = e.getValue().name;
                        // Each chosen entry adds one line of name, '*' and count, so a count of 3
                        // adds name*3. The line order follows HashMap iteration and is not fixed.
                        str += name + "*" + String.valueOf(c) + "\n";
                    }
                }

                if (selected.size() == 0)
                {
                    // With nothing chosen, a dialog is shown and no command is sent.
                    DialogUtils.showDialogResource(R.string.nv01s760, null);
                }
                else
                {
                    // All the lines are formatted into the string resource nv01s761 before the
                    // confirmation dialog is shown.
                    str = String.format(ArmySelectWindow.this.activity.getResources().getString(R.string.nv01s761), str);
                    DialogUtils.showSimpleDialog(str, new View.OnClickListener()
                    {

                        @Override
                        public void onClick(View v)
                        {
                            // 派遣军队
                            ButtonSoundPlayer.playButtonSound((byte) 0);
                            // Loading stays up across the 5058 send and the 5057 request that
                            // follows; only the 5057 reply hides it.
                            ArmySelectWindow.this.activity.showLoading();
                            ((ArmyGroupSubmit) CommandManager.getInstance().getCommand(5058)).setData(ArmySelectWindow.this.targetId, selected);
                            CommandManager.getInstance().sendCommands(ArmySelectWindow.this, new int[] { 5058 });
                        }
                    });
                }
            }
        });

        this.pullLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>()
        {
            // Pull down moves back one page. The index changes at once, while the page bar and
            // rows update after 300 ms, with loading shown meanwhile. For pulls, the mode set by
            // updatePageBar decides which direction is offered.
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
            {
                // 上一页
                ArmySelectWindow.this.currentPage--;
                GameActivity.instance.showLoading();
                new Handler().postDelayed(new Runnable()
                {
                    public void run()
                    {
                        GameActivity.instance.hideLoading();
                        ArmySelectWindow.this.updatePageBar();
                        ArmySelectWindow.this.refreshPage();
                    }
                }, 300L);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
            {
                // 下一页
                ArmySelectWindow.this.currentPage++;
                GameActivity.instance.showLoading();
                new Handler().postDelayed(new Runnable()
                {
                    public void run()
                    {
                        GameActivity.instance.hideLoading();
                        ArmySelectWindow.this.updatePageBar();
                        ArmySelectWindow.this.refreshPage();
                    }
                }, 300L);
            }
        });

        // 设置跳页监听器
        this.pageBar.setListener(new PageJumpBar.OnPageJumpListener()
        {
            @Override
            public void onPageJump(int page)
            {
                // PageJumpBar reports a 1-based page, so a jump to page 3 sets index 2.
                ArmySelectWindow.this.currentPage = page - 1;
                GameActivity.instance.showLoading();
                new Handler().postDelayed(new Runnable()
                {
                    public void run()
                    {
                        GameActivity.instance.hideLoading();
                        ArmySelectWindow.this.updatePageBar();
                        ArmySelectWindow.this.refreshPage();
                    }
                }, 300L);
            }
        });

        // Sets the initial pull mode and page display for page 0.
        this.updatePageBar();

        this.pageBar.setContent(bottomView);

        return this.pageBar.getRoot();
    }

    /**
     * 命令完成后回调函数
     * 
     * @see com.belleria.war2victory.data.net.CommandListener#onCmmandFinished(com.belleria.war2victory.data.net.NetCommand)
     */
    @Override
    public void onCmmandFinished(NetCommand command)
    {
        switch (command.protocolId)
        {
        case 5058:// 驻军回复
        {
            // A 5058 reply is followed by a fresh 5057 request, so the army data is reloaded
            // before the window closes.
            CommandManager.getInstance().sendCommands(this, new int[] { 5057 });
        }
            break;

        case 5057:
        {
            this.activity.hideLoading();
            this.windowController.back();
            MainUi.getInstance().animToast.showToastResource(R.string.nv01s762);
            ArmyGroupData message = (ArmyGroupData) command;
            // When the reloaded data has no entries, the treasure tab's icon is turned off;
            // TreasureWindow.getTabView only ever turns it on.
            if (message.entryCount == 0)
            {
                this.owner.getTreasureTab().setIconVisible(false);
            }
        }
            break;

        default:
            break;
        }
    }

    // 移动部队列表适配器
    public class ArmyListAdapter extends BaseAdapter
    {
        /**
         * The last released seek bar value per army id. It restores a row's position when the row
         * is bound again after paging or recycling.
         */
        HashMap<Integer, Integer> selectedCounts;

        public ArmyListAdapter()
        {
            selectedCounts = new HashMap<Integer, Integer>();
        }

        public int getCount()
        {
            if (ArmySelectWindow.this.armyList == null)
            {
                return 0;
            }
            else
            {
                return ArmySelectWindow.this.armyList.size();
            }
        }

        public Object getItem(int position)
        {
            if (ArmySelectWindow.this.armyList == null)
            {
                return null;
            }
            else
            {
                return ArmySelectWindow.this.armyList.get(position);
            }
        }

        public long getItemId(int position)
        {
            return position;
        }

        /**
         * Holder for one row that also listens to its seek bar. Its army is replaced on each bind,
         * so events apply to the entry the row currently shows.
         */
        class ArmyItemHolder implements GameSeekBar.SeekBarListener
        {
            ImageView portrait;

            GameSeekBar seekBar;

            CheckBox checkBox;

            ArmyEntry army;

            public ArmyItemHolder(ArmyEntry army)
            {
                this.army = army;
            }

            @Override
            public void onValueChanged(long value)
            {
                // While dragging, only the label changes; counts are stored on release.
                this.seekBar.setRightLabel1Text(String.valueOf(value));
            }

            @Override
            public void onSeekBarStopped(SeekBar seekBar)
            {
                // The id must be present in selectedArmies, that is, among the first entryCount
                // entries, or e is null. The progress is written to both maps, so the submit
                // button and the rebinding code see the same value.
                ArmyEntry e = ArmySelectWindow.this.selectedArmies.get(this.army.id);
                e.count = seekBar.getProgress();
                ArmyListAdapter.this.selectedCounts.put(this.army.id, seekBar.getProgress());
            }

            /**
             * 设置army
             * 
             * @param army
             */
            public void setArmy(ArmyEntry army)
            {
                this.army = army;
            }
        }

        public View getView(int position, View convertView, ViewGroup parent)
        {
            ArmyEntry army = ArmySelectWindow.this.armyList.get(position);
            ArmyItemHolder holder;

            if (convertView == null)
            {
                convertView = View.inflate(ArmySelectWindow.this.activity, R.layout.dialog_map_expedition_content_army_list_item, null);
                holder = new ArmyItemHolder(army);

                holder.portrait = (ImageView) convertView
                        .findViewById(R.id.dialog_map_expedition_army_list_item_imageview_army_head_portrait);
                LinearLayout seekbarLayout = (LinearLayout) convertView
                        .findViewById(R.id.dialog_map_expedition_army_list_item_linearlayout_seekbar_army_amount);
                // The seek bar is created once per inflated row with the first army's range. Its
                // range, label and listener are reset for each bind below.
                holder.seekBar = new GameSeekBar(ArmySelectWindow.this.activity, holder, 0, army.count);
                holder.seekBar.setProgress(0);
                holder.seekBar.setRightLabel1Text("0");
                holder.seekBar.setMinText("");
                seekbarLayout.addView(holder.seekBar);

                holder.checkBox = (CheckBox) convertView.findViewById(R.id.distribution_button);
                holder.checkBox.setVisibility(View.GONE);

                convertView.setTag(holder);
            }
            else
            {
                holder = (ArmyItemHolder) convertView.getTag();
            }
            holder.setArmy(army);
            holder.seekBar.setSeekBarChangeListener(holder);

            holder.seekBar.setLeftLabel1Text(army.name);

            holder.seekBar.setMinMax(0, army.count);
            holder.seekBar.setMinText("");
            // A remembered value wins; otherwise the count from selectedArmies is used, which
            // starts at 0.
            if (this.selectedCounts.containsKey(army.id))
            {
                holder.seekBar.setProgress(this.selectedCounts.get(army.id));
            }
            else
            {
                holder.seekBar.setProgress(ArmySelectWindow.this.selectedArmies.get(holder.army.id).count);
            }
            // The label is set from the bar's progress after setProgress, so label and bar agree
            // after rebinding.
            holder.seekBar.setRightLabel1Text(String.valueOf(holder.seekBar.getProgress()));
            ImageLoader.loadImage(army.icon, ImageType.cimelia, holder.portrait);

            return convertView;
        }
    }
}
