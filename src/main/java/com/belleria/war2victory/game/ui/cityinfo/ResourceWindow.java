/*
 * Lists six resources with their current amount and production in a paged list, and redraws it
 * when resources change. The constructor registers the window with EventCenter for
 * RESOURCE_CHANGED. Both update and onShow call refreshPager, which does nothing until
 * createContentView has built the pager. Each row reads its values from ResourceManager by
 * position and opens a ResourcePanel for that position when tapped. The bottom panel exists only
 * while status 2 is inactive; it asks for confirmation and then sends a BuffRequest.
 */
package com.belleria.war2victory.game.ui.cityinfo;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belleria.framework.view.WSPullRefreshViewPager;
import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.ImageLoader;
import com.belleria.war2victory.data.ImageType;
import com.belleria.war2victory.game.logic.union.action.BuffRequest;
import com.belleria.war2victory.game.util.ResourceTables;
import com.belleria.war2victory.game.event.EventCenter;
import com.belleria.war2victory.game.event.EventType;
import com.belleria.war2victory.game.status.ResourceManager;
import com.belleria.war2victory.game.status.StatusManager;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.render.ButtonSoundPlayer;
import com.belleria.war2victory.render.DialogUtils;
import com.belleria.war2victory.render.UiDrawUtil;

import java.util.Observable;
import java.util.Observer;

/**
 * 太守府页面
 */
public class ResourceWindow extends GameWindow implements Observer {

    /**
     * 收集资源按钮
     */
    private Button raiseResButton;

    /**
     * 分页widget
     */
    private WSPullRefreshViewPager pager;

    /**
     * 构造函数
     *
     * @param tabInfo 窗口所在的Tab信息
     */
    public ResourceWindow(int tabInfo) {

        super(GameActivity.instance);

        setTitle(tabInfo);

        // Registration happens at construction, before any view exists, so update can arrive while
        // pager is still null. The registration stays until unregisterObserver is called.
        EventCenter.getInstance().register(EventType.RESOURCE_CHANGED, this);
    }

    /**
     * 刷新分页窗口
     */
    private void refreshPager() {

        // The null check covers events and shows that come before createContentView has run.
        if (pager != null) {
            pager.refresh();
        }
    }

    /**
     * 覆写：刷新
     */
    @Override
    public void onRefresh() {

    }

    /**
     * 覆写：进入
     */
    @Override
    public void onEnter() {

    }

    /**
     * 覆写：显示
     */
    @Override
    public void onShow() {
        // Redrawing on show picks up resource values that changed while the window was hidden.
        refreshPager();
    }

    /**
     * 解绑（观察者模式）
     */
    public void unregisterObserver() {
        // This removes the window from EventCenter, after which RESOURCE_CHANGED no longer reaches
        // update.
        EventCenter.getInstance().deleteObserver(this);
    }

    /**
     * 覆写：隐藏
     */
    @Override
    public void onHide() {

    }

    /**
     * 覆写：退出
     */
    @Override
    public void onExit() {

    }

    /**
     * 覆写：创建内容页面
     */
    @Override
    public View createContentView() {

        //主面板资源列表
        ResourceListAdapter adapter = new ResourceListAdapter();

        //分页组件的数据匹配
        pager = new WSPullRefreshViewPager(GameActivity.instance, 2,
                adapter);
        // Six items match the adapter's fixed getCount; positions 0 through 5 are the only
        // resource indexes the rows use.
        pager.setItemCount(6);
        // Pull-to-refresh is off, so redraws come only from onShow and resource change events.
        pager.setPullEnabled(false);

        return pager.getView();
    }

    /**
     * 覆写：创建底部视图
     */
    @Override
    public View createBottomView() {

        // When status 2 is active this null is returned as the bottom view.
        RelativeLayout bottomView = null;
        final Context context = activity;

        // The bottom panel is built only when state 2 is not active. Otherwise this
        // returns null and raiseResButton stays unset.
        if (!StatusManager.getInstance().getState(
                2).isActive()) {

            //太守按钮面板
            bottomView = (RelativeLayout) View.inflate(context, R.layout.res_bottom, null);
            //收集资源按钮
            raiseResButton = (Button) bottomView.findViewById(R.id.raise_res_button);
            raiseResButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ButtonSoundPlayer.playButtonSound((byte) 0);

                    // Tapping only opens the S09966 confirmation dialog; the BuffRequest is sent
                    // from the dialog's listener.
                    DialogUtils.showDialog(context
                            .getResources().getText(R.string.S09966).toString(),
                            new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {

                                    BuffRequest buffRequest = new BuffRequest();
                                    buffRequest.sendRequest();
                                }
                            });

                }
            });

        }

        return bottomView;
    }

    /**
     * 太守府的资产列表
     */
    class ResourceListAdapter implements WSPullRefreshViewPager.PullPagerAdapter {

        @Override
        public int getCount() {

            // This fixed count is tied to the six-entry lookups below, which index resourceKeys,
            // rewardNameIds and ResourceManager by position.
            return 6;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            Context context = activity;

            ResourceViewHolder holder;

            //初始化
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.cityinfo_list_item_res, null);

                //保持值
                holder = new ResourceViewHolder();

                //初始化资源值
                holder.resIcon = (ImageView) convertView.findViewById(R.id.cityinfo_list_image_res);
                holder.nameText = (TextView) convertView.findViewById(R.id.cityinfo_res_name);
                // Slot 0 shows the stored amount and slot 1 shows the production rate, in the
                // order the binding code below expects.
                holder.valueTexts = new TextView[]{
                        (TextView) convertView.findViewById(R.id.cityinfo_list_res_text0),
                        (TextView) convertView.findViewById(R.id.res_output)
                };

                //更新视图
                convertView.setTag(holder);
            } else {
                holder = (ResourceViewHolder) convertView.getTag();
            }

            //资源值的数值区域和增长区域
            ResourceManager rm = ResourceManager.getInstance();

            //图标对应
            ImageLoader.showImage(
                    ResourceTables.resourceKeys[position],
                    ImageType.other,
                    holder.resIcon
            );

            //资源的名字设置值
            holder.nameText.setText(
                    ResourceTables.rewardNameIds[position]
            );

            //资源当前值
            long value0 = rm.getCurrent(position);
            // Both values go through the compact number formatter before the "x" or "+" prefix is
            // added.
            String value0String = UiDrawUtil
                    .formatCompactNumber(value0);
            holder.valueTexts[0].setText("x" + value0String);
            // A negative stored amount, for example -500, turns red; zero and above use the golden
            // color.
            if (value0 < 0) {
                holder.valueTexts[0].setTextColor(Color.RED);
            } else {
                holder.valueTexts[0].setTextColor(context.getResources().getColor(R.color.golden));
            }

            //资源产量
            long value1 = rm.getProduction(position);
            String value1String = UiDrawUtil.formatCompactNumber(value1);
            // Negative production is shown red with its own minus sign. Zero or positive
            // production is shown green with a "+" prefix, so zero also gets the plus.
            if (value1 < 0) {
                holder.valueTexts[1].setTextColor(context.getResources().getColor(R.color.red));
                holder.valueTexts[1].setText(value1String);
            } else {
                holder.valueTexts[1].setTextColor(context.getResources().getColor(R.color.green));
                holder.valueTexts[1].setText("+" + value1String);
            }

            //资源的点击事件
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //设置按钮声音
                    ButtonSoundPlayer.playButtonSound((byte) 0);

                    // The panel is opened for this row's resource index under the same tab as this
                    // window.
                    ResourcePanel resPanel = new ResourcePanel(getTabInfo(),
                            position);

                    //打开资源详情窗口
                    windowController.showWindow(resPanel);
                }
            });

            return convertView;

        }

        //资产视图组件
        class ResourceViewHolder {

            ImageView resIcon;

            TextView nameText;

            TextView[] valueTexts;
        }
    }

    /**
     * 资源变化时刷新列表
     */
    @Override
    public void update(Observable observable, Object data) {
        // The event payload is ignored; any resource change redraws every visible row.
        refreshPager();
    }
}
