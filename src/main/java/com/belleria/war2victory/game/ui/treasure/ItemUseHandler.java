/*
 * Turns a finished network command into on-screen feedback, and in one case into a purchase
 * followed by an item use. The constructor reads the command's protocol id and state code, keeps
 * the command in a typed field chosen by that id, and at once calls showResult, which picks a
 * reward window, a toast or a dialog. When command 8001 returns state 2, a dialog offers to buy.
 * Accepting it calls buyItem, which sends command 7001 with UseResultCallback. That callback then
 * starts a ReinforceTask with the item and count given to the four-argument constructor.
 */
package com.belleria.war2victory.game.ui.treasure;

import android.content.Context;
import android.view.View;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.net.CommandListener;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.reinforce.HeroReinforceCommand;
import com.belleria.war2victory.data.net.reinforce.TroopReinforceCommand;
import com.belleria.war2victory.data.net.city.CityData;
import com.belleria.war2victory.data.net.shop.BuyCommand;
import com.belleria.war2victory.data.net.shop.RewardsCommand;
import com.belleria.war2victory.data.net.item.ArmyEntry;
import com.belleria.war2victory.data.net.treasure.SlotLayout;
import com.belleria.war2victory.game.item.request.ItemUseRequest;
import com.belleria.war2victory.game.status.BuyRequest;
import com.belleria.war2victory.game.status.UseItemParam;
import com.belleria.war2victory.game.troop.reinforce.ReinforceTask;
import com.belleria.war2victory.game.ui.alert.AlertManager;
import com.belleria.war2victory.game.ui.dialog.ConfirmAlert;
import com.belleria.war2victory.game.ui.mainui.MainUi;
import com.belleria.war2victory.layout.view.RewardWindow;
import com.belleria.war2victory.render.DialogUtils;

public class ItemUseHandler {
    private final Context context;
    /**
     * Protocol id of the handled command; both the constructor and showResult switch on it, and an
     * id outside the four handled cases leaves every typed field null and shows nothing.
     */
    private final int commandId;
    private final int resultCode;
    private RewardsCommand itemInfo;
    private SlotLayout goods;
    private TroopReinforceCommand itemUseResult;
    private HeroReinforceCommand recycleResult;
    private ArmyEntry item;
    private int count;

    public ItemUseHandler(final Context context, final NetCommand cmd) {
        this.context = context;
        this.commandId = cmd.protocolId;
        this.resultCode = cmd.stateCode;
        // Only the field matching the id is filled, so showResult must read the field from the
        // same case; for example id 11031 fills itemUseResult and leaves itemInfo, goods and
        // recycleResult null.
        switch (this.commandId) {
            case 7003: {
                this.itemInfo = (RewardsCommand)cmd;
                break;
            }
            case 8001: {
                this.goods = (SlotLayout)cmd;
                break;
            }
            case 11031: {
                this.itemUseResult = (TroopReinforceCommand)cmd;
                break;
            }
            case 11032: {
                this.recycleResult = (HeroReinforceCommand)cmd;
                break;
            }
        }
        // Runs inside the constructor, so creating a handler is enough to show the feedback; no
        // separate call is needed.
        this.showResult(context);
    }

    public ItemUseHandler(final Context context, final NetCommand cmd, final ArmyEntry item, final int count) {
        // The delegated constructor has already shown the result before item and count are set
        // here; they are read only later, when UseResultCallback handles the purchase reply.
        this(context, cmd);
        this.item = item;
        this.count = count;
    }

    private void showResult(final Context context) {
        switch (this.commandId) {
            case 7003: {
                // Any other state code breaks out without opening a window.
                if (this.resultCode == 1) {
                    new RewardWindow(context, this.itemInfo.rewards, (byte)0).showInGame();
                    break;
                }
                break;
            }
            case 8001: {
                if (this.resultCode == 1) {
                    GameActivity.instance.hideLoading();
                    // Mode 1 only hides the loading indicator; every other mode also opens a
                    // reward window with the goods message.
                    switch (this.goods.mode) {
                        case 1:
                            break;
                        default: {
                            new RewardWindow(context, this.goods.message, (byte)0).showInGame();
                            break;
                        }
                    }
                }
                else if (this.resultCode == 2) {
                    // The price shown is unitPrice times amount, e.g. 20 × 3 = 60, and the same
                    // product is passed as the cost to buyItem when the dialog is confirmed.
                    DialogUtils.showSimpleDialog(String.format(context.getResources().getText(R.string.need_buy_item).toString(), this.goods.unitPrice * this.goods.amount, this.goods.itemName), new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            ItemUseHandler.this.buyItem(ItemUseHandler.this.goods.unitPrice * ItemUseHandler.this.goods.amount, ItemUseHandler.this.goods.amount, ItemUseHandler.this.goods.itemId);
                        }
                    });
                    break;
                }
                break;
            }
            case 11031: {
                if (this.resultCode == 1) {
                    MainUi.getInstance().animToast.showToastResource(R.string.S10977);
                    break;
                }
                // Any state other than 1 shows the error message carried by the command.
                MainUi.getInstance().animToast.showToast(this.itemUseResult.errorMessage);
                break;
            }
            case 11032: {
                if (this.resultCode == 1) {
                    MainUi.getInstance().animToast.showToast(this.recycleResult.getResultText());
                    break;
                }
                MainUi.getInstance().animToast.showToast(this.recycleResult.errorMessage);
                break;
            }
        }
    }

    /**
     * Both commands are shared instances fetched from CommandManager by id, and the buy request is
     * set on the shared one before sending. The coin check runs locally: with 50 coins and a cost
     * of 60, or with 0 coins at any cost, the ConfirmAlert opens and nothing is sent.
     */
    protected void buyItem(final int cost, final int count, final int itemId) {
        final BuyCommand cmd = (BuyCommand)CommandManager.getInstance().getCommand(7001);
        final CityData mciData = (CityData)CommandManager.getInstance().getCommand(1005);
        if (mciData.coins <= 0 || mciData.coins < cost) {
            AlertManager.show(GameActivity.instance, new ConfirmAlert(GameActivity.instance));
        }
        else {
            final BuyRequest buyParam = new BuyRequest(itemId, count, -1, (byte)0, "");
            cmd.setRequest(buyParam);
            // The callback hides this indicator on its two failing branches.
            GameActivity.instance.showLoading();
            CommandManager.getInstance().sendCommands(new UseResultCallback(count), new int[] { 7001 });
        }
    }

    /**
     * Listener for the purchase reply; it reacts only to protocol 7001.
     */
    private class UseResultCallback implements CommandListener {
        private final int quantity;

        public UseResultCallback(final int quantity) {
            this.quantity = quantity;
        }

        @Override
        public void onCmmandFinished(final NetCommand cmd) {
            switch (cmd.protocolId) {
                case 7001: {
                    if (cmd.stateCode == 1) {
                        final ItemUseRequest command = new ItemUseRequest();
                        // Uses the outer handler's item and count and attaches the window that is
                        // current when the reply arrives.
                        command.item = new UseItemParam(ItemUseHandler.this.item, ItemUseHandler.this.count);
                        command.window = GameActivity.instance.windowManager.getCurrentWindow();
                        final ReinforceTask task = new ReinforceTask(command);
                        task.reload();
                        break;
                    }
                    // State -2 shows the error in a dialog whose button opens the payment screen
                    // through resourceLoader.openPay; any other failing state just shows a toast.
                    if (cmd.stateCode == -2) {
                        GameActivity.instance.hideLoading();
                        DialogUtils.showSimpleDialog(cmd.errorMessage, new View.OnClickListener() {
                            @Override
                            public void onClick(final View v) {
                                GameActivity.instance.resourceLoader.openPay();
                            }
                        });
                        break;
                    }
                    GameActivity.instance.hideLoading();
                    MainUi.getInstance().animToast.showToast(cmd.errorMessage);
                    break;
                }
            }
        }
    }
}
