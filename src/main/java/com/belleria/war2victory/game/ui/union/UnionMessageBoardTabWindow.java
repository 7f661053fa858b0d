package com.belleria.war2victory.game.ui.union;

import com.belleria.war2victory.R;
import com.belleria.war2victory.game.ui.window.BaseWindow;
import com.belleria.war2victory.game.ui.window.TabWindow;

public class UnionMessageBoardTabWindow extends TabWindow
{
    public UnionMessageBoardTabWindow(final BaseWindow parent) {
        super(parent);
        this.setTitle(R.string.S09463);
        // A tab container with a single tab, the message board.
        this.addSubWindow(new UnionMessageBoardWindow());
    }
}
