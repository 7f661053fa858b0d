/*
 * Hosts one tab, a new UnionMessageBoardWindow, under the given parent window and sets the host's
 * title from a string resource.
 */
package com.belleria.war2victory.game.ui.union;

import com.belleria.war2victory.R;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.game.ui.window.TabHostWindow;

public class UnionMessageBoardTabWindow extends TabHostWindow
{
    public UnionMessageBoardTabWindow(final GameWindow parent) {
        super(parent);
        this.setTitle(R.string.S09463);
        this.addSubWindow(new UnionMessageBoardWindow());
    }
}
