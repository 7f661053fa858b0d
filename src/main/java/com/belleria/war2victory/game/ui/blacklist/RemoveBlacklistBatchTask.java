/*
 * Removes a set of players from the blacklist in a chain of commands. sendRequest posts command
 * 1022 with the id list, a successful 1022 triggers a reload of 1020, and a successful 1020 hides
 * loading and calls onDeleted. A failure at either step only shows the server's error toast,
 * leaving loading and the callback untouched. Targets must be set before the request is built.
 */
package com.belleria.war2victory.game.ui.blacklist;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.blacklist.BatchRemoveBlacklistRequest;
import com.belleria.war2victory.game.logic.union.action.BaseAction;
import com.belleria.war2victory.game.ui.mainui.MainUi;

import java.util.ArrayList;
import java.util.List;

public class RemoveBlacklistBatchTask extends BaseAction {
   private BlacklistCallback callback;
   private List<Long> ids;

   public void onCmmandFinished(NetCommand command) {
      if(command.stateCode != 1) {
         MainUi.getInstance().animToast.showToast(command.errorMessage);
      } else {
         switch(command.protocolId) {
         case 1020:
            GameActivity.instance.hideLoading();
            this.callback.onDeleted();
            break;
         case 1022:
            // The reload is sent with this task as listener, so its result returns to the 1020
            // case above.
            CommandManager.getInstance().sendCommands(this, new int[]{1020});
         }
      }

   }

   /**
    * Reuses ids if it already exists. After setTargets, ids is the caller's list, so clear()
    * empties that list too.
    */
   public void setTarget(long playerId, BlacklistCallback callback) {
      if(this.ids == null) {
         this.ids = new ArrayList<>();
      }

      this.ids.clear();
      this.ids.add(Long.valueOf(playerId));
      this.callback = callback;
   }

   public void setTargets(List<Long> ids, BlacklistCallback callback) {
      // Keeps the caller's list by reference, so the ids sent are whatever the list holds when
      // sendRequest runs.
      this.ids = ids;
      this.callback = callback;
   }

   public void sendRequest() {
      BatchRemoveBlacklistRequest request = (BatchRemoveBlacklistRequest)CommandManager.getInstance().getCommand(1022);
      request.setIds(this.ids);
      CommandManager.getInstance().sendCommands(this, new NetCommand[]{request});
   }
}
