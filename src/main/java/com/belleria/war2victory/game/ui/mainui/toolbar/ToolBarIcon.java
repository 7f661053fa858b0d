/*
 * Base for the toolbar menu icons. After inflation each icon gets a click listener that clears its
 * resident state, closes the shared toolbar menu through its singleton manager, and then calls the
 * subclass's onIconClick; play and stop do nothing unless a subclass overrides them.
 */
package com.belleria.war2victory.game.ui.mainui.toolbar;

import android.content.Context;
import android.view.View;

import com.belleria.war2victory.layout.view.AnimMenuItem;

public abstract class ToolBarIcon extends AnimMenuItem {

    public ToolBarIcon(Context context, int orientation, boolean resident) {
        super(context, orientation, resident);
    }

    @Override
    protected void onContentReady() {
        super.onContentReady();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setOnMenuItemClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ToolBarIcon.this.setResident(false, 0);
                // getInstance returns null until ToolBarMenuManager.create has been given a
                // non-null menu, so an icon must not be clicked before then.
                ToolBarMenuManager.getInstance().close();
                onIconClick();// 执行Icon点击事件
            }
        });
    }

    /**
     * Icon点击事件
     */
    public abstract void onIconClick();

    /**
     * 开始转的动画
     */
    public void play() {
    }

    /**
     * 停止转的动画
     */
    public void stop() {
    }
}
