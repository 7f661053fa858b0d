/*
 * Tab host for the two officer lists, second list first, both parented to the given
 * StratagemWindow so a row tap reaches its setOfficer.
 */
package com.belleria.war2victory.game.ui.stratagem;

import com.belleria.war2victory.R;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.game.ui.window.TabHostWindow;

public class StratagemTabWindow extends TabHostWindow {

    public StratagemTabWindow(GameWindow parent) {
        super(parent);

        setTitle(R.string.S10611);

        addSubWindow(new SecondOfficerListWindow(parent));
        addSubWindow(new FirstOfficerListWindow(parent));
    }
}
