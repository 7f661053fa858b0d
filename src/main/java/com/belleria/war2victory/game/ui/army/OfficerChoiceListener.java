/*
 * Callback interface that passes an OfficerChoice to onOfficerChosen once one is chosen.
 */
package com.belleria.war2victory.game.ui.army;

import com.belleria.war2victory.data.net.expedition.OfficerChoice;

public interface OfficerChoiceListener {
    public void onOfficerChosen(OfficerChoice choice);
}
