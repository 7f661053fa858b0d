/*
 * Sends the treasure list (12001) and item list (12005) requests for page 1, then sends protocol
 * 8005 with this object as listener. When 8005 finishes with state 1, it opens TreasureMenuWindow
 * on treasureType; otherwise it shows the error message. The loading indicator shown in
 * requestData is hidden in both cases. Because openMenu reads treasureType only when the 8005
 * result arrives, showTab has to be called before that to pick the tab.
 */
package com.belleria.war2victory.game.ui.treasure;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.net.CommandListener;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.item.ItemListCommand;
import com.belleria.war2victory.data.net.treasure.TreasureListCommand;
import com.belleria.war2victory.game.ui.mainui.MainUi;

/**
 * 该类负责请求数据并打开宝物背包界面
 */
public class TreasureMenuController implements CommandListener {

    /**
     * Tab handed to TreasureMenuWindow; defaults to 0.
     */
    public int treasureType = 0;

    /**
     * 请求宝物列表数据
     */
    public void requestData() {
        //显示等待提示
        GameActivity.instance.showLoading();
        //用第一页请求宝物数据
        TreasureListCommand treasureCommand = (TreasureListCommand) CommandManager.getInstance().getCommand(12001);
        // Both lists restart from page 1, and only the 8005 result is handled here.
        treasureCommand.setPage(1);
        treasureCommand.send();
        //用第一页请求道具数据
        ItemListCommand itemCommand = (ItemListCommand) CommandManager.getInstance().getCommand(12005);
        itemCommand.setPage(1);
        itemCommand.send();
        //请求8005协议并注册回调
        CommandManager.getInstance().sendCommands(this, new int[]{8005});
    }

    public void setTreasureType(int type) {
        treasureType = type;
    }

    /**
     * Opens the menu on the given tab once the data has loaded.
     */
    public void showTab(int type) {
        // Only records the tab; opening still depends on show and a successful 8005 result.
        setTreasureType(type);
    }

    /**
     * Loads the lists and then opens the menu.
     */
    public void show() {
        requestData();
    }

    /**
     * 根据该类设置的分类类型打开对应的宝物背包界面
     */
    public void openMenu() {
        TreasureMenuWindow menu = new TreasureMenuWindow();
        menu.setTreasureType(treasureType);
        GameActivity.instance.windowManager.showWindow(menu);
    }

    @Override
    public void onCmmandFinished(NetCommand command) {
        switch (command.protocolId) {
            case 8005:
                // State code 1 is the success case; any other value shows command.errorMessage
                // instead.
                if (command.stateCode == 1) {
                    //打开宝物背包菜单
                    openMenu();
                } else {
                    //返回错误提示
                    MainUi.getInstance().animToast.showToast(command.errorMessage);
                }
                //关闭等待提示
                GameActivity.instance.hideLoading();
                break;
        }
    }
}
