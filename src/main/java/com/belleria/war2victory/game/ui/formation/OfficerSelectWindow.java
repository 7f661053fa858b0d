/*
 * Hosts two FormationSelectWindow tabs that share the same officer lists and listener; the first
 * is built with true and the second with false. The second tab is constructed first but added
 * last, so tab order follows the addSubWindow calls.
 */
package com.belleria.war2victory.game.ui.formation;

import com.belleria.war2victory.R;
import com.belleria.war2victory.data.net.officer.Officer;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.game.ui.window.TabHostWindow;

import java.util.ArrayList;

public class OfficerSelectWindow extends TabHostWindow {
   public OfficerSelectWindow(GameWindow parentWindow, FormationSelectAdapter.OnOfficerSelectListener listener, ArrayList<Officer> officerList, ArrayList<Officer> otherOfficerList) {
      super(parentWindow);
      this.setTitle(R.string.S09626);
      FormationSelectWindow secondTab = new FormationSelectWindow(this.activity, false, listener, officerList, otherOfficerList);
      this.addSubWindow(new FormationSelectWindow(this.activity, true, listener, officerList, otherOfficerList));
      this.addSubWindow(secondTab);
   }
}
