/*
 * Vertical toolbar icon that sends protocol 9006 on tap and waits for the reply in
 * onCmmandFinished. A reply with stateCode 1 hides loading and opens the feedback dialog. Any
 * other state hides loading and toasts the server error.
 */
package com.belleria.war2victory.game.ui.mainui.toolbar;

import android.content.Context;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.net.CommandListener;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.protocol.troop.NameListProtocol;
import com.belleria.war2victory.game.ui.feedback.FeedbackDialog;
import com.belleria.war2victory.game.ui.mainui.MainUi;

/**
 * 问题反馈
 * 
 */
public class FeedbackIcon extends ToolBarIcon implements CommandListener {

    private final Context context;

    public static int ICON_INDEX = 0;

    public FeedbackIcon(Context context) {
        /* 初始化文本 */
        super(context, VERTICAL, false);
        this.context = context;

        setText(R.string.S10027);
    }

    @Override
    public void onIconClick() {
        sendFeedbackProtocol();
    }

    /**
     * Only 9006 replies are handled; any other protocol id is ignored.
     */
    @Override
    public void onCmmandFinished(NetCommand netCommand) {
        switch (netCommand.protocolId) {
            case 9006:
                onFeedbackResult(netCommand);
                break;
        }
    }

    /**
     * 发送 9006 问题反馈协议
     */
    public void sendFeedbackProtocol() {
        final NameListProtocol nameListProtocol = (NameListProtocol)(CommandManager.getInstance()).getCommand(9006);
        CommandManager.getInstance().sendCommands(this, 9006);
    }

    /**
     * 收到 9006 返回
     * @param netCommand
     */
    private void onFeedbackResult(NetCommand netCommand){
        // Only stateCode 1 counts as success; every other value takes the error path.
        if(netCommand.stateCode == 1){
            // 接收到响应成功 ， 打开问题反馈页面
            refreshSize();
        }else {
            // 接收到响应失败
            GameActivity.instance.hideLoading();
            MainUi.getInstance().animToast.showToast(netCommand.errorMessage);
        }
    }

    /**
     * Hides loading before showing the feedback dialog.
     */
    private void refreshSize() {
        GameActivity.instance.hideLoading();
        FeedbackDialog feedbackWindow = new FeedbackDialog();
        GameActivity.instance.windowManager.showWindow(feedbackWindow);
    }

    @Override
    public void setIndex(int index) {
        super.setIndex(index);
        ICON_INDEX = index;
    }
}
