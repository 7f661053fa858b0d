/*
 * Requests a legion building's suburb and rebuild data and acts on the suburb reply. open and
 * onBuildingData both store the building id and suburb index, set the id on the shared 14009 and
 * 14010 commands, show the loading overlay and send both with this object as listener. Only the
 * 14009 reply is acted on: onSuburbData either reports an error, opens the rebuild window or
 * enters the suburb.
 */
package com.belleria.war2victory.game.building;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.net.CommandListener;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.legion.CityInfoCommand;
import com.belleria.war2victory.data.net.legion.LegionRebuildInfo;
import com.belleria.war2victory.data.net.legion.LegionSuburbCommand;
import com.belleria.war2victory.data.net.model.FieldArmy;
import com.belleria.war2victory.game.ui.legion.management.CapitalRebuildWindow;
import com.belleria.war2victory.game.ui.mainui.MainUi;

public class LegionBuildingHandler implements CommandListener {
   /**
    * Stored at request time and read when the reply arrives, both to pick which status codes stop
    * the flow and to pass on to enterSuburb.
    */
   private int suburbIndex;
   private int buildingId;

   public void open(int buildingId, int suburbIndex) {
      this.suburbIndex = suburbIndex;
      this.buildingId = buildingId;
      ((LegionSuburbCommand)CommandManager.getInstance().getCommand(14009)).setId(buildingId);
      ((LegionRebuildInfo)CommandManager.getInstance().getCommand(14010)).setId(buildingId);
      // In this class, only onSuburbData's error and window branches hide this overlay.
      GameActivity.instance.showLoading();
      CommandManager.getInstance().sendCommands(this, new int[]{14010, 14009});
   }

   public void onSuburbData(LegionSuburbCommand command) {
      // For indices 0 and 2, status 2 or 3 opens the rebuild window and status 1 shows the reply's
      // errorText; any other status goes on to enter the suburb.
      if(this.suburbIndex == 0 || this.suburbIndex == 2) {
         if(command.status == 2 || command.status == 3) {
            GameActivity.instance.hideLoading();
            CapitalRebuildWindow window = new CapitalRebuildWindow();
            GameActivity.instance.windowManager.showWindow(window);
            return;
         }

         if(command.status == 1) {
            GameActivity.instance.hideLoading();
            MainUi.getInstance().animToast.showToast(command.errorText);
            return;
         }
      } else if(command.status == 1 || command.status == 2 || command.status == 3 || command.status == 4 || command.status == 5) {
         GameActivity.instance.hideLoading();
         MainUi.getInstance().animToast.showToast(command.getStatusText());
         return;
      }

      CityInfoCommand cityInfo = (CityInfoCommand)CommandManager.getInstance().getCommand(14008);
      if(cityInfo.isOccupied()) {
         GameActivity.instance.worldData.getArmyManager().enterSuburb(this.buildingId, this.suburbIndex);
      } else {
         GameActivity.instance.worldData.getArmyManager().enterSuburb(this.buildingId, this.suburbIndex);
      }
   }

   public void onBuildingData(FieldArmy tile) {
      this.suburbIndex = tile.suburbIndex;
      this.buildingId = tile.buildingId;
      ((LegionSuburbCommand)CommandManager.getInstance().getCommand(14009)).setId(this.buildingId);
      ((LegionRebuildInfo)CommandManager.getInstance().getCommand(14010)).setId(this.buildingId);
      GameActivity.instance.showLoading();
      CommandManager.getInstance().sendCommands(this, new int[]{14010, 14009});
   }

   @Override
   public void onCmmandFinished(NetCommand command) {
      // The 14010 reply and any other protocol fall into the empty default and are ignored.
      switch(command.protocolId) {
      case 14009:
         this.onSuburbData((LegionSuburbCommand)command);
      default:
      }
   }
}
