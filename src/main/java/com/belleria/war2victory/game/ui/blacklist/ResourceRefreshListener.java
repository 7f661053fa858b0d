/*
 * Sends five commands in one batch with loading shown, and when protocol 1017 finishes it opens
 * PlayerInfoWindow2. Loading is hidden on every finished command, whatever its protocol or state
 * code, and the window opens on 1017 whatever its state code.
 */
package com.belleria.war2victory.game.ui.blacklist;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.net.CommandListener;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;

public class ResourceRefreshListener implements CommandListener {
   private int cityId = 0;

   public ResourceRefreshListener() {
   }

   public ResourceRefreshListener(int cityId) {
      this();
      this.cityId = cityId;
   }

   public void onCmmandFinished(NetCommand command) {
      GameActivity.instance.hideLoading();
      if(1017 == command.protocolId) {
         PlayerInfoWindow2 infoWindow = new PlayerInfoWindow2();
         // The default cityId of 0 leaves the initial tab unset; only a positive id preselects
         // one.
         if(this.cityId > 0) {
            infoWindow.setInitialTab(this.cityId);
         }

         GameActivity.instance.windowManager.showWindow(infoWindow);
      }

   }

   public void requestRefresh() {
      GameActivity.instance.showLoading();
      CommandManager.getInstance().sendCommands(this, new int[]{8005, 1015, 2001, 1005, 1017});
   }
}
