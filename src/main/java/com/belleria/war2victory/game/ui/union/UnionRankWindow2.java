/*
 * A tab host whose tabs depend on index: below 4 it shows a UnionInviteWindow for that index plus
 * a UnionApplyWindow, and otherwise only the invite tab, so 3 gives two tabs and 4 gives one.
 */
package com.belleria.war2victory.game.ui.union;

import com.belleria.war2victory.R;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.game.ui.window.TabHostWindow;

public class UnionRankWindow2 extends TabHostWindow
{
    public UnionRankWindow2(final GameWindow parent, final int index) {
        super(parent);
        if (index < 4) {
            this.addSubWindow(new UnionInviteWindow(index));
            this.addSubWindow(new UnionApplyWindow());
        }
        else {
            this.addSubWindow(new UnionInviteWindow(index));
        }
        this.setTitle(R.string.S490);
    }
}
