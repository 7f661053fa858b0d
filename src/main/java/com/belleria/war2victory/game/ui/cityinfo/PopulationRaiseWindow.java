/*
 * A speed-up window that uses an item to raise population and shows current population against its
 * cap plus the player's diamonds. speedUpItem puts the chosen item on command 2017 and sends 2017
 * and 2026 with this window as listener. When 2017 succeeds, onCmmandFinished sets type 4 on
 * command 8007 and sends 2003, 1005, 8007 and 2027. When 8007 finishes, it hides the loading
 * indicator and calls onRefresh. onRefresh rereads population, then diamonds from the city data
 * under 1005, and then runs the parent's refresh.
 */
package com.belleria.war2victory.game.ui.cityinfo;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.net.CommandListener;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.city.CityData;
import com.belleria.war2victory.data.net.item.ConfirmEvent;
import com.belleria.war2victory.data.net.item.ExpUpgradeCommand;
import com.belleria.war2victory.data.net.speedup.SpeedUpCommand;
import com.belleria.war2victory.game.status.ResourceManager;
import com.belleria.war2victory.game.ui.mainui.MainUi;
import com.belleria.war2victory.game.ui.speedup.SpeedUpWindow;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.render.UiDrawUtil;

public class PopulationRaiseWindow extends SpeedUpWindow implements CommandListener {

    StringBuilder myBuilder = new StringBuilder();

    /**
     * 人口值
     */
    private TextView populationText;

    /**
     * 钻石值
     */
    private TextView diamondText;

    /**
     * 初始化
     */
    public PopulationRaiseWindow(GameWindow parent) {

        // The window title is resolved from a string resource before the parent constructor runs.
        super(GameActivity.instance.getString(R.string.S10502), parent);

    }

    /**
     * 刷新全部
     */
    private void refreshAll() {

        // Population is refreshed before diamonds. Only the population refresh is guarded against
        // views that do not exist yet.
        refreshPopulationText();

        refreshDiamondText();

    }

    /**
     * 刷新钻石
     */
    private void refreshDiamondText() {

        // Diamonds are read from the city data cached under command 1005, which is among the
        // commands re-sent after a successful speed-up.
        final CityData cityData = (CityData) CommandManager.getInstance().getCommand(1005);

        // diamondText is assigned in createBottomView, which calls this method right after the
        // lookup, so later calls depend on the bottom view already being built.
        diamondText.setText(UiDrawUtil.formatThousands(cityData.diamonds));

    }

    /**
     * 刷新人口
     */
    private void refreshPopulationText() {

        // populationText exists only after createRightView has run; before that this method does
        // nothing.
        if (populationText != null) {

            //人口当前值
            int populationNum = 0;
            //人口上限
            int populationMax = 0;

            //获取当前人口值和人口上限
            int type = 5;
            ResourceManager resManager = ResourceManager.getInstance();
            // Refreshes the manager before reading. createRightView reads the same values without this
            // call.
            resManager.update();
            // Current and capacity are cast from long to int for display.
            populationNum = (int) resManager.getCurrent(type);
            populationMax = (int) resManager.getCapacity(type);

            //更新画面数据
            populationText.setText(new StringBuilder(String.valueOf(populationNum))
                    .append("/").append(populationMax).toString());
        }
    }

    /**
     * 覆写：使用加速
     */
    @Override
    public void speedUpItem(ConfirmEvent oneItem, int focusIndex, boolean oldVersion) {

        // The loading indicator stays up until a 2017 failure or an 8007 completion hides it.
        GameActivity.instance.showLoading();

        // The item id is set on the cached command object before it is sent, so the send below
        // carries this item.
        SpeedUpCommand ins = (SpeedUpCommand) CommandManager.getInstance().getCommand(2017);
        ins.setItemId(oneItem.itemId);

        //监听器监听当前请求
        CommandManager.getInstance().sendCommands(this, new int[]{
                2017,
                2026
        });

    }

    /**
     * 覆写：重绘
     */
    @Override
    public void onRefresh() {

        // This window's own texts are updated first, then the parent's refresh runs.
        refreshAll();

        super.onRefresh();
    }

    /**
     * 进入
     */
    @Override
    public void onEnter() {

    }

    /**
     * 显示
     */
    @Override
    public void onShow() {

    }

    /**
     * 退出
     */
    @Override
    public void onExit() {

    }

    /**
     * 覆写：左侧画面
     */
    @Override
    protected View createLeftView() {

        return View.inflate(activity, R.layout.func_popuraise_left_layout, null);
    }

    /**
     * 覆写：右侧画面
     */
    @Override
    protected View createRightView() {

        // The root is cast to ViewGroup so the parent's right view can be appended to it below.
        ViewGroup contentView = (ViewGroup) View.inflate(activity, R.layout.func_popuraise_right_layout, null);

        //当前人口值
        int populationNum;
        //人口上限
        int populationMax;

        //获取当前人口值和人口上限
        int type = 5;
        ResourceManager rmr = ResourceManager.getInstance();
        populationNum = (int) rmr.getCurrent(type);
        populationMax = (int) rmr.getCapacity(type);

        //当前人口值
        populationText = (TextView) contentView.findViewById(R.id.txt_population);
        populationText.setText(new StringBuilder(String.valueOf(populationNum)).append("/").append(populationMax).toString());

        // The parent's right view is added after the population text inside this layout, so both
        // panes show together.
        contentView.addView(super.createRightView());
        return contentView;
    }

    /**
     * 隐藏
     */
    @Override
    public void onHide() {

    }

    /**
     * 覆写：基础面板底部
     */
    @Override
    public View createBottomView() {

        View view = View.inflate(activity, R.layout.functional_population_raise_bottom, null);

        //钻石数值文本设置
        diamondText = (TextView) view.findViewById(R.id.cityinfo_diamond_text);
        // This fills the diamond count as soon as the bottom view exists, without waiting for a
        // refresh.
        refreshDiamondText();

        //返回
        return view;
    }

    /**
     * 覆写：协议回调
     */
    @Override
    public void onCmmandFinished(NetCommand netPacket) {

        // Finished commands other than 2017 and 8007, including 2026, 2003, 1005 and 2027, are
        // ignored here.
        if (netPacket.protocolId == 2017) {
            // A stateCode of 1 starts the follow-up sends; any other code shows the server's error
            // message and ends the loading state.
            if (netPacket.stateCode == 1) {

                ExpUpgradeCommand cmd = (ExpUpgradeCommand) CommandManager.getInstance().getCommand(8007);
                cmd.setType(4);

                //监听器监听当前请求
                CommandManager.getInstance().sendCommands(this, new int[]{
                        2003,
                        1005,
                        8007,
                        2027
                });

            } else {

                //错误讯息提示
                MainUi.getInstance().animToast.showToast(netPacket.errorMessage);
                GameActivity.instance.hideLoading();
            }

        } else if (netPacket.protocolId == 8007) {

            // Completion of 8007 closes the chain. At that point the loading indicator is hidden
            // and the window redraws from the updated caches.
            GameActivity.instance.hideLoading();
            //重绘
            onRefresh();
        }
    }
}
