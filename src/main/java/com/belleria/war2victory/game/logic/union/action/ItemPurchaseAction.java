/*
 * Runs a purchase flow that may pause for player confirmation: the 14032 reply decides whether to
 * ask first or go straight on to the nickname request. All replies return to onCmmandFinished, and
 * the chain ends at 5032.
 */
package com.belleria.war2victory.game.logic.union.action;

import com.belleria.war2victory.R;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.protocol.message2.NicknameMessage;
import com.belleria.war2victory.data.net.manor.ConfirmCommand;
import com.belleria.war2victory.game.logic.union.args.PurchaseArgs;
import com.belleria.war2victory.game.ui.alert.AlertManager;
import com.belleria.war2victory.game.ui.dialog.BaseAlert;
import com.belleria.war2victory.game.ui.mainui.MainUi;

/**
 * Sends 14032 for args.targetId, then 5015 with args.targetName, then 5013 and 5032. The 5032 reply
 * refreshes the window, shows toast S550 and hides loading.
 */
public class ItemPurchaseAction extends BaseAction {
    /**
     * Supplies targetId for the purchase check and targetName for the 5015 request.
     */
    private final PurchaseArgs args;

    public ItemPurchaseAction(PurchaseArgs args) {
        this.args = args;
        bindServices();
    }

    @Override
    public void sendRequest() {
        ConfirmCommand buy = (ConfirmCommand)commandBus.getCommand(14032);
        buy.setArgs((int) args.targetId, 0);
        commandBus.sendCommands(this, new int[]{14032});
    }

    @Override
    public void reload() {
        activity.showLoading();
        sendRequest();
    }

    @Override
    public void onCmmandFinished(final NetCommand command) {
        switch (command.protocolId) {
        case 14032:
            final ConfirmCommand confirm = (ConfirmCommand)command;
            // Result 1 shows the server's message in an alert and hides loading, and 5015 is only
            // sent if the player takes the alert's primary action. Any other result sends 5015 at
            // once.
            if (confirm.result == 1) {
                BaseAlert alert = new BaseAlert(activity) {
                    @Override
                    public void onPrimaryAction() {
                        NicknameMessage nickname = (NicknameMessage)CommandManager.getInstance().getCommand(5015);
                        nickname.setNickname(args.targetName);
                        // ItemPurchaseAction.this is needed because plain this here is the
                        // anonymous alert, and the 5015 reply must reach this action.
                        CommandManager.getInstance().sendCommands(ItemPurchaseAction.this, new int[]{5015});
                        // The request goes out before the base handling of the primary action
                        // runs.
                        super.onPrimaryAction();
                    }
                };
                alert.setMessage(confirm.message);
                AlertManager.show(activity, alert);
                activity.hideLoading();
            } else {
                NicknameMessage nickname = (NicknameMessage)CommandManager.getInstance().getCommand(5015);
                nickname.setNickname(args.targetName);
                CommandManager.getInstance().sendCommands(this, new int[]{5015});
            }
            break;
        case 5015:
            // The 5013 reply has no case below and is ignored.
            CommandManager.getInstance().sendCommands(this, new int[]{5013, 5032});
            break;
        case 5032:
            windowManager.refreshCurrent();
            MainUi.getInstance().animToast.showToastResource(R.string.S550);
            activity.hideLoading();
            break;
        }
    }
}
