/*
 * A network window that lists treasures from the command with protocol 12001 in a pull-to-refresh
 * pager. Its bottom bar switches between normal mode (redeem code, edit) and edit mode (finish,
 * recycle, check all). Data arrives in onCmmandFinished: the first 12001 result builds the pager,
 * and later ones go through refreshPager, which also returns the bar to normal mode. Edit mode is
 * represented by the pager's sliding being disabled; in that state a row click toggles its
 * checkbox instead of opening TreasureItemWindow. Checkbox actions visit the eight positions
 * starting at currentPage * 8 through the inner adapter's viewMap. A confirmed recycle sends
 * protocol 12045 and then reloads the list.
 */
package com.belleria.war2victory.game.ui.treasure;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.belleria.framework.view.WSPullRefreshViewPager;
import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.ImageLoader;
import com.belleria.war2victory.data.ImageType;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.treasure.TreasureListCommand;
import com.belleria.war2victory.data.net.treasure.TreasureRecycleCommand;
import com.belleria.war2victory.data.net.item.ArmyEntry;
import com.belleria.war2victory.game.troop.TroopLookup;
import com.belleria.war2victory.game.ui.alert.AlertManager;
import com.belleria.war2victory.game.ui.dialog.InfoAlert;
import com.belleria.war2victory.game.ui.mainui.MainUi;
import com.belleria.war2victory.game.ui.window.NetWindow;
import com.belleria.war2victory.render.ButtonSoundPlayer;
import com.belleria.war2victory.render.DialogUtils;
import com.belleria.war2victory.render.UiDrawUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

/**
 * 该类表示宝物背包界面
 */
public class TreasureBagWindow extends NetWindow implements WSPullRefreshViewPager.OnRefreshListener {

    private WSPullRefreshViewPager pager;
    private TreasureListPagerAdapter itemAdapter;
    /**
     * Page number from the latest 12001 result; onLoadNextPage compares it with totalPages. This
     * is separate from the pager's own page index.
     */
    private int currentPage;
    /**
     * 0 means the next check-all press checks every row, 1 means it unchecks them; entering edit
     * mode resets it to 0.
     */
    private byte checkAllState;
    private Button recoveryButton;
    private Button rewardButton;
    private Button editButton;
    private Button finishButton;
    private Button checkAllButton;

    /**
     * The pager is not built here; initPager runs when the first 12001 result arrives.
     */
    public TreasureBagWindow() {
        //设置该页面的标题
        setTitle(R.string.S10115);
    }

    /**
     * 初始化分页控件
     */
    private void initPager() {
        //创建分页页面的适配器
        itemAdapter = new TreasureListPagerAdapter();
        //创建分页控件
        pager = new WSPullRefreshViewPager(GameActivity.instance, 2, itemAdapter);
        //设置分页控件的空提示文字
        pager.setEmptyText(R.string.S10906);
        //注册刷新事件处理器
        pager.setOnRefreshListener(this);
        //获取宝物列表数据
        TreasureListCommand treasureCommand = (TreasureListCommand) CommandManager.getInstance().getCommand(12001);
        //设置当前页签
        pager.setCategory(treasureCommand.category);
        //设置子视图内容
        setChildView(pager.getView());
    }

    /**
     * 刷新分页控件的数据
     */
    private void refreshPager() {
        // Does nothing before initPager has run.
        if (itemAdapter != null) {
            //如果页面数据适配器不为空，同步页面数量
            itemAdapter.syncPageCount();
            // Clearing the holder map means getItem returns null until getView binds rows again,
            // so checkbox actions cannot reach rows bound before the refresh.
            if (itemAdapter.viewMap != null) {
                //清空页签项目的缓存
                itemAdapter.viewMap.clear();
            }
            //获取宝物列表数据
            TreasureListCommand treasureCommand = (TreasureListCommand) CommandManager.getInstance().getCommand(12001);
            //停止页面刷新
            pager.stopRefresh();
            //刷新完成
            pager.refreshView.onRefreshComplete();
            // Re-enabling sliding leaves edit mode; the button visibilities below are reset to
            // normal mode to match.
            pager.refreshView.setSlidingEnable(true);
            //重新设置当前页
            pager.setCurrentPage(pager.getCurrentPage());
            //显示指定页签
            pager.setCategory(treasureCommand.category);
            //如果总数大于0
            if (treasureCommand.totalCount > 0) {
                //显示当前页签
                pager.getIndicator().setCurrentItem(pager.getCurrentPage());
            }
            //设置底部按钮状态
            checkAllButton.setText(R.string.S60020);
            rewardButton.setVisibility(View.VISIBLE);
            editButton.setVisibility(View.VISIBLE);
            finishButton.setVisibility(View.GONE);
            recoveryButton.setVisibility(View.GONE);
            checkAllButton.setVisibility(View.GONE);
        }
    }

    /**
     * 当该页有刷新事件时
     */
    @Override
    public void onRefresh() {
        //如果需要加载数据并且未处于加载中状态
        if (needsLoad && !loading) {
            //显示等待提示
            showLoading();
            //将需要加载数据设置为否
            needsLoad = false;
            //加载界面数据
            loadData();
        } else {
            //刷新页面数据
            refreshPager();
        }
    }

    /**
     * 当进入宝物背包界面时
     */
    @Override
    public void onEnter() {
        // Resets the bottom bar to normal mode but leaves the pager's sliding state as it is;
        // loading itself is deferred to onRefresh.
        markNeedsLoad();
        rewardButton.setVisibility(View.VISIBLE);
        editButton.setVisibility(View.VISIBLE);
        finishButton.setVisibility(View.GONE);
        recoveryButton.setVisibility(View.GONE);
        checkAllButton.setVisibility(View.GONE);
    }

    /**
     * 当退出宝物背包界面时
     */
    @Override
    public void onExit() {
    }

    /**
     * 获取当前选中的宝物
     *
     * @return 返回宝物列表
     */
    public ArrayList<ArmyEntry> getCheckedItems() {
        // Only the eight positions of the current pager page are checked, e.g. page 2 covers
        // positions 16 to 23, and only rows present in viewMap count.
        ArrayList<ArmyEntry> items = new ArrayList<ArmyEntry>();
        //每页有8个元素
        for (int i = 0; i < 8; i++) {
            TreasureViewHolder t = (TreasureViewHolder) itemAdapter.getItem(pager.getCurrentPage() * 8 + i);
            if (t != null && t.checkBox.isChecked()) {
                //往列表中添加选中的宝物
                items.add(t.item);
            }
        }
        return items;
    }

    /**
     * 当使用下一页滑动手势翻页时
     */
    @Override
    public void onLoadNextPage() {
        // Requests the next server page while one remains, e.g. currentPage 3 of 5 requests page
        // 4; on the last page it only ends the pull animation.
        TreasureListCommand treasureCommand = (TreasureListCommand) CommandManager.getInstance().getCommand(12001);
        //如果当前页小于后台返回的宝物总页数
        if (currentPage < treasureCommand.totalPages) {
            //将页数设置为当前页的下一页
            treasureCommand.setPage(currentPage + 1);
            //请求数据
            CommandManager.getInstance().sendCommands(this, new int[]{12001});
        } else {
            //设置刷新完成
            pager.refreshView.onRefreshComplete();
        }
    }

    @Override
    public void onHide() {
    }

    @Override
    protected View createBottomView() {
        //填充底部视图
        View bottomView = View.inflate(activity, R.layout.treasure_bottom, null);
        rewardButton = (Button) bottomView.findViewById(R.id.button_reword);
        editButton = (Button) bottomView.findViewById(R.id.button_edit);
        finishButton = (Button) bottomView.findViewById(R.id.button_finish);
        recoveryButton = (Button) bottomView.findViewById(R.id.button_recovery);
        checkAllButton = (Button) bottomView.findViewById(R.id.button_check_all);
        // Normal mode is the starting layout, with the edit button shown.
        editButton.setVisibility(View.VISIBLE);
        //设置激活兑换码对话框按钮
        rewardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ButtonSoundPlayer.playButtonSound((byte) 0);
                //弹出兑换码对话框
                TreasureCodeConvertDialog dialog = new TreasureCodeConvertDialog(activity);
                AlertManager.show(activity, dialog);
            }
        });
        //设置编辑按钮
        editButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ButtonSoundPlayer.playButtonSound((byte) 0);
                // Resetting the state makes the first check-all press in this edit session check
                // every row.
                checkAllState = 0;
                //设置底部按钮的状态
                rewardButton.setVisibility(View.GONE);
                editButton.setVisibility(View.GONE);
                finishButton.setVisibility(View.VISIBLE);
                recoveryButton.setVisibility(View.VISIBLE);
                checkAllButton.setVisibility(View.VISIBLE);
                //显示所有宝物的选择框
                for (int i = 0; i < 8; i++) {
                    TreasureViewHolder treasure = (TreasureViewHolder) itemAdapter.getItem(pager.getCurrentPage() * 8 + i);
                    if (treasure != null) {
                        treasure.checkBox.setVisibility(View.VISIBLE);
                    }
                }
                // Disabling sliding is what switches row clicks from opening a window to toggling
                // the checkbox.
                pager.refreshView.setSlidingEnable(false);
            }
        });
        //设置完成按钮
        finishButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ButtonSoundPlayer.playButtonSound((byte) 0);
                //设置底部按钮的状态
                checkAllButton.setText(R.string.S60020);
                rewardButton.setVisibility(View.VISIBLE);
                editButton.setVisibility(View.VISIBLE);
                finishButton.setVisibility(View.GONE);
                recoveryButton.setVisibility(View.GONE);
                checkAllButton.setVisibility(View.GONE);
                //设置每项宝物选择框的状态
                for (int i = 0; i < 8; i++) {
                    // Clears and hides the checkboxes on the current page only, before sliding is
                    // re-enabled.
                    TreasureViewHolder t = (TreasureViewHolder) itemAdapter.getItem(pager.getCurrentPage() * 8 + i);
                    if (t != null) {
                        t.checkBox.setChecked(false);
                        t.checkBox.setVisibility(View.GONE);
                    }
                }
                pager.refreshView.setSlidingEnable(true);
            }
        });
        //设置回收按钮
        recoveryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //获取所有选中的宝物
                final ArrayList<ArmyEntry> selected = getCheckedItems();
                //播放点击音效
                ButtonSoundPlayer.playButtonSound((byte) 0);
                //如果有选中的宝物
                if (selected.size() != 0) {
                    // Sums the positive recycle prices and notes any entry without one. For
                    // example, prices 100, 0 and 50 give 150 with isAllRecyclable false, which
                    // selects the nv01s728 text.
                    boolean isAllRecyclable = true;
                    int recyclePrice = 0;
                    int selectedSize = selected.size();
                    for (int i = 0; i < selectedSize; i++) {
                        //如果所有选择宝物都有回收价值
                        if (selected.get(i).recyclePrice > 0)
                            //叠加所有回收价值
                            recyclePrice = recyclePrice + selected.get(i).recyclePrice;
                        else
                            //有回收价值设置为false
                            isAllRecyclable = false;
                    }
                    // When every selected entry has price 0, the total stays 0 and the nv01s729
                    // alert is shown instead of the dialog.
                    if (recyclePrice > 0) {
                        String title;
                        if (isAllRecyclable) {
                            //所有选中的宝物都可回收
                            title = String.format(activity.getResources().getString(R.string.nv01s725), UiDrawUtil.formatThousands(recyclePrice));
                        } else {
                            //有不可以回收的宝物
                            title = String.format(activity.getResources().getString(R.string.nv01s728), UiDrawUtil.formatThousands(recyclePrice));
                        }
                        //显示回收宝物对话框
                        DialogUtils.showSimpleDialog(title, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //请求回收
                                long[] ids = new long[selected.size()];
                                // The ids are read at confirm time from the list captured when the
                                // recycle button was pressed.
                                for (int i = 0; i < ids.length; i++)
                                    ids[i] = selected.get(i).id;
                                ((TreasureRecycleCommand) CommandManager.getInstance().getCommand(12045)).recycle(selected.size(), ids);
                                // The result comes back to onCmmandFinished as protocol 12045.
                                CommandManager.getInstance().sendCommands(TreasureBagWindow.this, new int[]{12045});
                            }
                        });

                    } else {
                        //显示无宝物可回收提示
                        InfoAlert alert = new InfoAlert(activity, R.string.nv01s729);
                        AlertManager.show(activity, alert);
                    }
                } else {
                    //显示未选择宝物提示
                    InfoAlert alert = new InfoAlert(activity, R.string.nv01s739);
                    AlertManager.show(activity, alert);
                }
            }
        });
        //设置全选按钮
        checkAllButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ButtonSoundPlayer.playButtonSound((byte) 0);
                // The text is chosen from the state before it flips: the first press shows S470,
                // and the next shows S60020 again.
                checkAllButton.setText(checkAllState == 0 ? R.string.S470 : R.string.S60020);
                for (int i = 0; i < 8; i++) {
                    TreasureViewHolder t = (TreasureViewHolder) itemAdapter.getItem(pager.getCurrentPage() * 8 + i);
                    if (t != null)
                        t.checkBox.setChecked(checkAllState == 0 ? true : false);
                }
                // The toggle comes last so the text and the checkboxes above both use the old
                // state.
                checkAllState = (byte) (checkAllState == 0 ? 1 : 0);
            }
        });
        return bottomView;
    }

    @Override
    public void loadData() {
        //请求宝物列表数据并注册结果回调
        CommandManager.getInstance().sendCommands(this, new int[]{12001});
    }

    @Override
    public void onCmmandFinished(NetCommand command) {
        switch (command.protocolId) {
            case 12001: //宝物列表请求数据结果事件
                // The pager is built lazily on the first list result; each later result refreshes
                // it.
                if (pager == null) {
                    //初始化分页控件
                    initPager();
                } else {
                    //刷新分页控件数据
                    refreshPager();
                }
                //获取当前页
                currentPage = ((TreasureListCommand) command).page;
                //显示内容
                showContent();
                //关闭等待提示
                GameActivity.instance.hideLoading();
                break;
            // After recycling, requests server page pager.getCurrentPage() / 3 + 1, since one
            // 24-entry block spans three 8-row pager pages. For example, pager page 4 requests
            // page 2.
            case 12045: //宝物回收返回结果事件
                //获取宝物列表数据
                TreasureListCommand treasureCommand = (TreasureListCommand) CommandManager.getInstance().getCommand(12001);
                //设置请求的页数
                treasureCommand.setPage(pager.getCurrentPage() / 3 + 1);
                //请求宝物列表数据
                loadData();
                // Sliding is re-enabled right away; the bottom buttons return to normal mode when
                // the reload's 12001 result runs refreshPager.
                pager.refreshView.setSlidingEnable(true);
                //显示成功提示
                MainUi.getInstance().animToast.showToastResource(R.string.S11004);
                break;
        }
    }

    /**
     * Builds treasure rows the same way as ItemListPagerAdapter, but from protocol 12001. Names
     * are coloured by level, and the click sound plays only when a window opens.
     */
    class TreasureListPagerAdapter implements WSPullRefreshViewPager.PullPagerAdapter {
        private int lastCategory = 0;
        private int cachedPage = 0;
        public HashMap<Integer, TreasureViewHolder> viewMap;

        public TreasureListPagerAdapter() {
            //同步页面数量
            syncPageCount();
            viewMap = new HashMap<Integer, TreasureViewHolder>();
        }

        @Override
        public int getCount() {
            TreasureListCommand treasureCommand = (TreasureListCommand) CommandManager.getInstance().getCommand(12001);

            // Returns 0 while there is no category map; otherwise all category lists are summed.
            if (treasureCommand.itemsByCategory != null) {
                int totalSize = 0;
                //获取各页签的键集合
                Set<Integer> keys = treasureCommand.itemsByCategory.keySet();
                Iterator<Integer> iter = keys.iterator();
                //遍历页签集合内的项目
                while (iter.hasNext()) {
                    Object category = iter.next();
                    //获取宝物列表内的项目数并叠加
                    totalSize += treasureCommand.itemsByCategory.get(category).size();
                }
                return totalSize;
            }
            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            TreasureViewHolder holder;
            if (view == null) {
                //填充宝物项目布局
                view = LayoutInflater.from(activity).inflate(R.layout.treasure_item, null);
                holder = new TreasureViewHolder(view);
                //控件绑定
                holder.textViews[0] = (TextView) view.findViewById(R.id.treasure_item_name);
                holder.textViews[1] = (TextView) view.findViewById(R.id.treasure_item_count);
                holder.imageViews[0] = (ImageView) view.findViewById(R.id.treasure_item_icon);
                holder.checkBox = (CheckBox) view.findViewById(R.id.treasure_item_checkbox);
                view.setTag(holder);
            } else {
                holder = (TreasureViewHolder) view.getTag();
            }
            // Drops the holder's stale position before recording the new one, so getItem never
            // returns a row for a position it no longer shows.
            viewMap.values().remove(holder);
            viewMap.put(position, holder);

            //设置宝物项目信息
            TreasureListCommand c = (TreasureListCommand) CommandManager.getInstance().getCommand(12001);
            // 1-based block of 24 entries, e.g. position 47 gives 48 % 24 == 0, so block 2 at
            // index 47 - 24 = 23.
            int size = 0;
            //如果元素位置加1能被24整除
            if ((position + 1) % 24 == 0) {
                //计算指定的页签项目
                size = (position + 1) / 24;
            } else {
                size = (position + 1) / 24 + 1;
            }
            ArrayList<ArmyEntry> items = c.itemsByCategory.get(size);
            int index = position - (size - 1) * 24;
            final ArmyEntry item = items.get(index);
            // Unchecks only when the holder switches to another entry, so a recycled row does not
            // keep an old selection.
            if (holder.item != item) {
                holder.checkBox.setChecked(false);
            }
            holder.item = item;
            //设置宝物名称、数量和图标
            holder.textViews[0].setText(item.name);
            TroopLookup.setLevelColor(item.level, holder.textViews[0]);
            holder.textViews[1].setText("x" + UiDrawUtil.formatThousands(item.count));
            // Here the icon is handed straight to the view, unlike the callback form in
            // ItemListPagerAdapter.
            ImageLoader.loadImage(item.iconId, ImageType.cimelia, holder.imageViews[0]);
            final TreasureViewHolder current = holder;
            //设置内部布局点击事件
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //如果分页控件可以滑动
                    if (pager.refreshView.getSlidingEnable()) {
                        //播放点击音效
                        ButtonSoundPlayer.playButtonSound((byte) 0);
                        //创建宝物项目界面
                        TreasureItemWindow itemWindow = new TreasureItemWindow(getTabInfo(), item);
                        GameActivity.instance.windowManager.showWindow(itemWindow);
                    } else {
                        //如果处于编辑状态则设置当前项目为选择状态
                        current.checkBox.setChecked(!current.checkBox.isChecked());
                    }
                }
            });
            return view;
        }

        public Object getItem(int position) {
            // Null for any position not currently bound.
            return viewMap.containsKey(position) ? viewMap.get(position) : null;
        }

        /**
         * Same rule as ItemListPagerAdapter: reset on a category change, then keep the highest
         * page, and do nothing while the total count is 0.
         */
        public void syncPageCount() {
            //获取宝物数据
            TreasureListCommand treasureCommand = (TreasureListCommand) CommandManager.getInstance().getCommand(12001);
            //如果总项目大于0
            if (treasureCommand.totalCount > 0) {
                //如果最新项目的页签与最后一次请求数据页签不同
                if (treasureCommand.category != lastCategory) {
                    //设置最后一次页签为最新页签
                    lastCategory = treasureCommand.category;
                    //缓存页数为0
                    cachedPage = 0;
                }
                //如果缓存页数小于当前页数
                if (cachedPage < treasureCommand.page) {
                    //更新缓存页为当前页
                    cachedPage = treasureCommand.page;
                }
            }
        }
    }

}
