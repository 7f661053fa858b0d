/*
 * Removes one player from the blacklist. sendRequest sends command 1021 with the target id, and a
 * successful 1021 reloads 1020. A successful reload hides loading and calls onRemoved. A failure
 * at either step only shows the server's error message.
 */
package com.belleria.war2victory.game.ui.blacklist;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.blacklist.RemoveBlacklistRequest;
import com.belleria.war2victory.game.logic.union.action.BaseAction;
import com.belleria.war2victory.game.ui.mainui.MainUi;

public class RemoveBlacklistTask extends BaseAction {
   private BlacklistCallback callback;
   private long targetId;

   public void onCmmandFinished(NetCommand command) {
      if(command.stateCode != 1) {
         MainUi.getInstance().animToast.showToast(command.errorMessage);
      } else {
         switch(command.protocolId) {
         case 1020:
            GameActivity.instance.hideLoading();
            this.callback.onRemoved();
            break;
         case 1021:
            // Chaining the reload means the callback runs only after the list data has been
            // fetched again.
            CommandManager.getInstance().sendCommands(this, new int[]{1020});
         }
      }

   }

   public void setTarget(long targetId, BlacklistCallback callback) {
      this.targetId = targetId;
      this.callback = callback;
   }

   public void sendRequest() {
      RemoveBlacklistRequest request = (RemoveBlacklistRequest)CommandManager.getInstance().getCommand(1021);
      request.setTargetId(Long.valueOf(this.targetId));
      CommandManager.getInstance().sendCommands(this, new NetCommand[]{request});
   }
}
