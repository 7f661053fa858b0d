/*
 * Tab window that hosts the move panel, the alert list panel and the move record panel, in that
 * order, under one title.
 */
package com.belleria.war2victory.game.ui.capitalmove;

import com.belleria.war2victory.R;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.game.ui.window.TabHostWindow;

/**
 * Window - 迁城
 */
public class CapMoveWindow extends TabHostWindow {
    private CapAlertWindow listPanel;

    public CapMoveWindow(GameWindow parent) {
        super(parent);

        // 移动面板
        addSubWindow(new MoveMainWindow());

        // 警报面板
        listPanel = new CapAlertWindow();
        addSubWindow(listPanel);

        // 移动记录
        addSubWindow(new RecordListWindow());

        // 迁城
        setTitle(R.string.S09464);
    }

    @Override
    public void onHide() {
        // Only the alert panel is told to hide, which stops its countdown and list updates.
        listPanel.onHide();
    }
}
