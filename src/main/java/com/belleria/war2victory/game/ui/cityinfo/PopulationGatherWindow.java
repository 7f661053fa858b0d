/*
 * Shows how much population a gather would add and what it costs, then sends a gather request for
 * that amount. refreshGatherInfo runs on show and on refresh. It reads resource 5's capacity and
 * current value from ResourceManager and sets the amount to the smaller of the free room and one
 * tenth of the current value. It then writes the amount and cost into the text views that
 * createRightView builds. The bottom button builds a GatherRequest from the last computed amount
 * and sends it through a sender from RequestFactory.
 */
package com.belleria.war2victory.game.ui.cityinfo;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.game.request.action.GatherRequest;
import com.belleria.war2victory.game.request.core.RequestFactory;
import com.belleria.war2victory.game.request.core.RequestSender;
import com.belleria.war2victory.game.status.ResourceManager;
import com.belleria.war2victory.game.ui.window.DualPaneWindow;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.render.ButtonSoundPlayer;
import com.belleria.war2victory.render.UiDrawUtil;

/**
 * 太守府→人口统计窗口
 */
public class PopulationGatherWindow extends DualPaneWindow {

    /**
     * 人口采集类型
     */
    private final byte gatherType = 2;

    /**
     * 人口文本
     */
    private TextView populationText;

    /**
     * 人口统计价格文本
     */
    private TextView gatherCostText;

    /**
     * 采集人口数
     */
    private int gatherAmount;

    /**
     * This field is set only by the bottom button's click; submit sends whatever it holds at that
     * moment.
     */
    private GatherRequest gatherOrder;

    /**
     * 构造函数
     */
    public PopulationGatherWindow(GameWindow parent) {

        super(GameActivity.instance, parent);

        // 设置标题
        setTitle(R.string.S10501);
    }

    /**
     * 刷新所有信息
     */
    private void refreshGatherInfo() {

        //常量宣告
        final int gatherRate = 10;

        //获得全部资源管理器的信息
        ResourceManager rm = ResourceManager.getInstance();

        //人口统计：最大值，当前值
        long max = rm.getCapacity(5);
        // Worked example: with max 5000 and cur 3000, total is 300 and the gap is 2000, so the
        // amount is 300 and the cost shown is 30000. With cur 4900 the gap of 100 is smaller than
        // 490, so the amount is 100.
        long cur = rm.getCurrent(5);
        // 总采集数
        long total = cur / gatherRate;

        //人口统计：差距值
        long diffPopularSupport = max - cur;
        //人口统计：采集值(空闲值与总采集值中的较小者)
        gatherAmount = (int) (diffPopularSupport <= total ? diffPopularSupport
                : total);
        // The gap goes negative when current exceeds capacity, and this clamp then shows and
        // requests zero instead.
        if (gatherAmount < 0) {
            gatherAmount = 0;
        }

        //显示值：获得值
        populationText.setText("   +"
                + UiDrawUtil.formatThousands(gatherAmount));

        //显示值：价格值(10 * 人口当前值)
        gatherCostText.setText(UiDrawUtil.formatThousands(cur
                * gatherRate));
    }

    /**
     * 发送采集命令
     */
    public void submit(RequestSender requestSender) {

        // The passed sender is used only as the channel; the payload is always the stored
        // gatherOrder.
        requestSender.send(gatherOrder);
    }

    /**
     * 覆写：刷新
     */
    @Override
    public void onRefresh() {

        //更新资源显示信息
        refreshGatherInfo();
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

        //更新资源显示信息
        refreshGatherInfo();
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
     * 覆写：左侧画面
     */
    @Override
    protected View createLeftView() {

        // The left pane is a static layout with no views that refreshGatherInfo updates.
        return View.inflate(activity, R.layout.population_raise_left_layout,
                null);
    }

    /**
     * 覆写：右侧画面
     */
    @Override
    protected View createRightView() {

        //面板：人口统计
        View contentView = View.inflate(activity,
                R.layout.population_gather_right_layout, null);
        //人口值的文本组件
        populationText = (TextView) contentView
                .findViewById(R.id.txt_population);
        //价格的文本组件
        gatherCostText = (TextView) contentView
                .findViewById(R.id.txt_gather_cost);

        // refreshGatherInfo writes into these two text views, so this view must be created before
        // onShow or onRefresh runs.
        return contentView;
    }

    /**
     * 覆写：创建底部面板
     */
    @Override
    public View createBottomView() {

        //底部面板
        View bottomView = View.inflate(activity,
                R.layout.population_charity_bottom, null);

        //收集按钮
        Button populationBtn = (Button) bottomView
                .findViewById(R.id.population_gather_button);
        // The button reuses the window title string as its label.
        populationBtn.setText(R.string.S10501);
        populationBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                //设置按钮声音
                ButtonSoundPlayer.playButtonSound((byte) 0);

                //产生收集命令
                gatherOrder = new GatherRequest();
                gatherOrder.type = 2;
                // The count is the value from the last refresh, not recomputed at click time, so
                // it may lag behind resource changes since then.
                gatherOrder.count = gatherAmount;

                //发送消息到服务器端
                submit(RequestFactory
                        .getInstance()
                        .create(38));
            }
        });

        return bottomView;
    }

}
