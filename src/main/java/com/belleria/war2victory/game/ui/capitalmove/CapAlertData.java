/*
 * Holds the capital-move alert list and its counts, read from the InboxProtocol command under id
 * 20008, and runs a countdown on the list. While any record has time left, the object observes
 * EventCenter. Each update lowers the remaining times and tells listeners to redraw. It requests a
 * refresh through CapAlertSender when a record runs out or after enough ticks. A successful
 * refresh comes back as onClose, which reloads the data and tells listeners through onDismiss. A
 * failure comes back as showMessage, which stops observing. The refreshing flag keeps a second
 * request from going out while one is pending.
 */
package com.belleria.war2victory.game.ui.capitalmove;

import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.protocol.message.BattleRecord;
import com.belleria.war2victory.protocol.message.InboxProtocol;
import com.belleria.war2victory.game.event.EventCenter;
import com.belleria.war2victory.game.base.GameUiListener;
import com.belleria.war2victory.game.ui.mainui.MainUi;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 迁城 - alert列表 数据类 负责缓存、数据更新
 */
public class CapAlertData implements DismissListener, Observer {
    protected int armyCount;// 部队数量
    protected int alertLevel;// 警报等级
    protected int moveTime;// 迁城次数

    protected List<BattleRecord> armies;

    // 是否正在刷新（发送请求先后的状态）
    private boolean refreshing = false;
    private int tickCount = 0;

    protected List<DetailDismissListener> listeners = new ArrayList<DetailDismissListener>(
            5);

    /**
     * 加载数据
     */
    protected void loadData() {
        // 初始化军队详情消息
        InboxProtocol protocol = (InboxProtocol) CommandManager.getInstance()
                .createCommand(20008);

        armyCount = protocol.getBattleTotal();
        alertLevel = protocol.getBattleUnread();
        moveTime = protocol.getBattleCount();

        armies = protocol.getBattles();
        registerObservers(armies);
    }

    /**
     * Registers once, at the first record with time left; with no such record the countdown never
     * starts.
     */
    private void registerObservers(List<BattleRecord> armies) {
        for (int i = 0; i < armies.size(); i++) {
            // 只要其中有一个部队移动事件，就监听
            if (armies.get(i).remainTime > 0) {
                EventCenter.getInstance().addObserver(this);
                break;
            }
        }
    }

    public CapAlertData() {
        loadData();
    }

    /**
     * 向服务端刷新
     */
    private void sendRefresh() {
        CapAlertSender sender = new CapAlertSender(this);

        // Query type 10 carries the current armyCount as its count.
        sender.sendCommand((byte) 10, armyCount);
    }

    /**
     * 通知列表数据更改
     */
    private void notifyItemsChanged() {
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onDataChanged();
        }
    }

    /**
     * 通知列表数据已重新加载
     */
    private void notifyRefreshed() {
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onDismiss();
        }
    }

    public void removeListener(GameUiListener listener) {
        if (listener != null && listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    /**
     * 添加监听
     */
    public void addListener(DetailDismissListener notifier) {
        if (notifier == null) {
            throw new IllegalArgumentException(
                    "CapAlertData addNotify(INotifier notifier), notifier is null.");
        }

        this.listeners.add(notifier);
    }

    @Override
    public void showMessage(String description) {
        // Failure path of a refresh: clears the pending flag and stops the countdown, so no
        // further refresh is tried until the data is loaded again.
        refreshing = false;

        unregister();

        MainUi.getInstance().animToast.showToast(description);
    }

    public List<BattleRecord> getArmies() {
        return armies;
    }

    /**
     * 申请刷新表单
     */
    public void requestRefresh() {
        refreshing = true;
        sendRefresh();
    }

    public void unregister() {
        EventCenter.getInstance().deleteObserver(this);
    }

    @Override
    public void onClose() {
        // Unregistering before loadData lets registerObservers decide afresh, from the new list,
        // whether to keep observing.
        refreshing = false;
        unregister();
        loadData();

        notifyRefreshed();
    }

    @Override
    public void update(Observable o, Object arg) {
        // tickCount grows once per record per update, so with 3 records it reaches 30 after 10
        // updates. A record at 1500 becomes 500, then -500, and on the third update it triggers a
        // refresh if none is pending.
        for (int i = 0; i < armies.size(); i++) {
            // 累计次数，次数满30次，发送刷新请求
            tickCount++;

            BattleRecord record = armies.get(i);

            if (record.remainTime > 0) {
                record.remainTime -= 1000L;
            } else {
                if (!refreshing) {
                    requestRefresh();
                    // Skips the tick check for this record, since a refresh was just requested.
                    continue;
                }
            }
            // 次数到30次，发送刷新
            if (tickCount >= 30) {
                tickCount = 0;

                if (!refreshing) {
                    requestRefresh();
                }
            }
        }

        notifyItemsChanged();
    }
}
