/*
 * Confirmation alert showing string S190, whose primary action sends an ExitCommand request.
 */
package com.belleria.war2victory.game.ui.union;

import android.content.Context;

import com.belleria.war2victory.R;
import com.belleria.war2victory.game.logic.union.action.ExitCommand;
import com.belleria.war2victory.game.ui.dialog.BaseAlert;

/**
 * 
 * @description 主面板菜单“退出军团”
 */
public class MenuItemWindow extends BaseAlert
{

    /**
     * 构造函数
     *
     * @param context
     */
    public MenuItemWindow(Context context)
    {
        super(context);
        this.setMessage(R.string.S190);
    }

    @Override
    public void onPrimaryAction()
    {
        new ExitCommand().sendRequest();//退出军团消息
    }
}
