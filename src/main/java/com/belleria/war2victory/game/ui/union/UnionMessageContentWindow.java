/*
 * Shows one union message. Sender, time and theme come from the constructor, while the body text
 * is read from the cached 14004 reply when createContentView builds the view. The window sends no
 * request of its own, so 14004 must already be cached before the view is built.
 */
package com.belleria.war2victory.game.ui.union;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.message.MessageDetail;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.render.UiDrawUtil;

public class UnionMessageContentWindow extends GameWindow
{
    private final long time;
    private final String sender;
    private final String theme;
    
    /**
     * time is later formatted with UiDrawUtil.formatServerTime, while sender and theme are shown
     * exactly as given.
     */
    public UnionMessageContentWindow(final GameWindow parent, final String sender, final String theme, final long time) {
        super(GameActivity.instance, parent);
        this.setTitle(R.string.S60023);
        this.time = time;
        this.sender = sender;
        this.theme = theme;
    }
    
    @Override
    public void onRefresh() {
    }
    
    @Override
    public void onEnter() {
    }
    
    @Override
    public void onShow() {
    }
    
    @Override
    public void onExit() {
    }
    
    @Override
    public View createContentView() {
        // Read when the view is created, so the body is whatever 14004 holds at that moment.
        final MessageDetail messageDetail = (MessageDetail)CommandManager.getInstance().getCommand(14004);
        final ViewGroup viewGroup = (ViewGroup)View.inflate(this.activity, R.layout.union_message_content, (ViewGroup)null);
        final TextView senderText = (TextView)viewGroup.findViewById(R.id.message_content_sender);
        final TextView timeText = (TextView)viewGroup.findViewById(R.id.message_content_time);
        final TextView themeText = (TextView)viewGroup.findViewById(R.id.message_content_theme);
        final TextView contentText = (TextView)viewGroup.findViewById(R.id.panel_content_text);
        senderText.setText(this.sender);
        timeText.setText(UiDrawUtil.formatServerTime(this.time));
        themeText.setText(this.theme);
        contentText.setText(messageDetail.content);
        return (View)viewGroup;
    }
    
    @Override
    public void onHide() {
    }
    
    @Override
    public View createBottomView() {
        return null;
    }
}
