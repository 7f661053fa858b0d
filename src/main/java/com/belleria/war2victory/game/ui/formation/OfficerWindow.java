/*
 * Builds a three-tab officer window with the officer list page, a formation window and a
 * combination list, titled with a prefix followed by the current level. While it is open, the
 * officer list page is the listener on command 11027, so each successful 11027 update refreshes
 * that page. onHide clears the listener by setting it to null, after the base class's onHide runs.
 */
package com.belleria.war2victory.game.ui.formation;

import com.belleria.war2victory.R;
import com.belleria.war2victory.data.net.CommandListener;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.officer.OfficerListData;
import com.belleria.war2victory.game.util.RequirementChecker;
import com.belleria.war2victory.game.ui.window.TabHostWindow;

public class OfficerWindow extends TabHostWindow {
   private final OfficerListPage officerPage;
   private final FormationWindow secondPage;

   public OfficerWindow() {
      super(null);
      String titlePrefix = activity.getString(R.string.S10206);
      int currentLevel = RequirementChecker.getCurrentLevel();
      // The current level is formatted into the second string resource and appended to the prefix.
      String levelText = String.format(activity.getString(R.string.S09988), Integer.valueOf(currentLevel));
      this.setTitle(titlePrefix + levelText);
      this.setTabIndex(10);
      OfficerListPage listPage = new OfficerListPage();
      this.officerPage = listPage;
      this.addSubWindow(listPage);
      FormationWindow formationWindow = new FormationWindow(activity);
      this.secondPage = formationWindow;
      this.addSubWindow(formationWindow);
      this.addSubWindow(new CombinationListWindow());
      ((OfficerListData)CommandManager.getInstance().getCommand(11027)).setListener(this.officerPage);
   }

   public OfficerListPage getOfficerPage() {
      return this.officerPage;
   }

   public void onHide() {
      super.onHide();
      ((OfficerListData)CommandManager.getInstance().getCommand(11027)).setListener((CommandListener)null);
   }
}
