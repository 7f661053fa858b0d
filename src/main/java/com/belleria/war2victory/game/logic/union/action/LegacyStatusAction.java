/*
 * Looks up a rank entry by args.rank. If the reply carries a sort type, it requests the matching
 * squad list and refreshes the current window; otherwise it ends with toast S50040.
 */
package com.belleria.war2victory.game.logic.union.action;

import com.belleria.war2victory.R;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.protocol.message2.RankListMessage;
import com.belleria.war2victory.protocol.message2.SquadListMessage;
import com.belleria.war2victory.game.logic.union.args.StatusArgs;
import com.belleria.war2victory.game.ui.mainui.MainUi;

@Deprecated
public class LegacyStatusAction extends BaseAction {
    private final StatusArgs args;

    public LegacyStatusAction(StatusArgs args) {
        this.args = args;
        bindServices();
    }

    @Override
    public void sendRequest() {
        RankListMessage id = (RankListMessage)commandBus.getCommand(5010);
        id.setTargetId(args.rank);
        commandBus.sendCommands(this, new int[]{5010});
    }

    @Override
    public void reload() {
        activity.showLoading();
        sendRequest();
    }

    @Override
    public void onCmmandFinished(final NetCommand command) {
        switch (command.protocolId) {
        case 5010:
            RankListMessage rankList = (RankListMessage)command;
            // A nonzero sortType feeds two selections into 5008: args.rank paired with the reply's
            // targetIndex, and args.type paired with sortType.
            if (rankList.sortType != 0) {
                SquadListMessage squadList = (SquadListMessage)commandBus.getCommand(5008);
                squadList.setSelection(args.rank, rankList.targetIndex);
                squadList.setSelection(args.type, rankList.sortType);
                commandBus.sendCommands(this, new int[]{5008});
            } else {
                // Loading is hidden here because this branch sends no further request.
                activity.hideLoading();
                MainUi.getInstance().animToast.showToastResource(R.string.S50040);
            }
            break;
        case 5008:
            // The window refresh runs on the 5008 reply, before loading is hidden.
            windowManager.refreshCurrent();
            activity.hideLoading();
            break;
        }
    }
}
