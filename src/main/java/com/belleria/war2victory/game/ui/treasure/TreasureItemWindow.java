/*
 * Shows one stockpile entry with its icon, name, count, description and recycle price, plus a
 * bottom bar whose buttons depend on the entry. Kind 9 gets recycle, decompose, baptize and
 * upgrade buttons; every other kind gets recycle, use and batch-use. createContentView binds the
 * views. createBottomView builds the bar and then calls refreshDisplay, which re-reads the entry
 * from TroopLookup and sets button visibility and enablement. Each server action goes through
 * CommandManager with a listener that switches on protocol id, and LoadingIndicator stays up until
 * the reply arrives. A confirmed upgrade reloads the item list and then refreshes the display.
 */
package com.belleria.war2victory.game.ui.treasure;

import android.graphics.Bitmap;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belleria.framework.util.ValueFormatter;
import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.ImageLoader;
import com.belleria.war2victory.data.ImageType;
import com.belleria.war2victory.data.net.CommandListener;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.item.BaptizeQueryCommand;
import com.belleria.war2victory.data.net.item.ConfirmUpgradeRequest;
import com.belleria.war2victory.data.net.item.ItemListCommand;
import com.belleria.war2victory.data.net.item.UpgradeInfo;
import com.belleria.war2victory.data.net.item.UpgradeRequest;
import com.belleria.war2victory.data.net.item.ArmyEntry;
import com.belleria.war2victory.game.troop.TroopLookup;
import com.belleria.war2victory.game.ui.alert.AlertManager;
import com.belleria.war2victory.game.ui.dialog.BaseAlert;
import com.belleria.war2victory.game.ui.mainui.MainUi;
import com.belleria.war2victory.game.ui.medal.QualityColors;
import com.belleria.war2victory.game.ui.window.DualPaneWindow;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.render.ButtonSoundPlayer;
import com.belleria.war2victory.render.DialogUtils;
import com.belleria.war2victory.render.LoadingIndicator;
import com.belleria.war2victory.render.UiDrawUtil;

/**
 * Implements ImageCallback so that an icon which is not yet available arrives later through
 * imageLoaded.
 */
public class TreasureItemWindow extends DualPaneWindow implements ImageLoader.ImageCallback {

    /**
     * The entry on display. refreshDisplay replaces it with the TroopLookup result each time, and
     * it becomes null if that lookup finds nothing.
     */
    private ArmyEntry treasure;
    private TextView nameText;
    private TextView countText;
    private TextView recyclePriceText;
    private LinearLayout recyclePriceLayout;
    private ImageView treasureIcon;
    private TextView introText;
    private Button useButton;
    private Button recycleButton;
    /**
     * True when the entry's consumed flag is non-zero; in that case use and batch-use are hidden.
     */
    private boolean consumed;
    /**
     * Assigned only in initBottomButtons, so it stays null for kind 9 entries; this is why
     * refreshDisplay checks it before every use.
     */
    private Button batchUseButton;
    /**
     * When non-zero, refreshDisplay takes the entry at this index of the 12005 item list instead
     * of the lookup result.
     */
    private int selectedIndex = 0;

    public TreasureItemWindow(GameWindow parent, ArmyEntry entry) {
        super(GameActivity.instance, parent);

        this.setTitle(R.string.nv01s140);

        treasure = entry;
    }

    /**
     * Wires the kind 9 bottom bar. Each server action follows the same pattern: show
     * LoadingIndicator, fetch the command object by protocol id, set its parameters, and send it
     * with a listener. The listener hides the indicator, then opens the next window on stateCode 1
     * or toasts the server's errorMessage.
     */
    private void initButtons(View content) {
        // useButton is only looked up here and gets no click listener, but refreshDisplay still
        // toggles its visibility and enabled state.
        useButton = (Button) content.findViewById(R.id.use_button);
        recycleButton = (Button) content.findViewById(R.id.recycle_button);
        recycleButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ButtonSoundPlayer.playButtonSound((byte) 0);
                onRecycleClick();
            }
        });

        Button decomposeButton = (Button) content.findViewById(R.id.decompose_button);
        decomposeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ButtonSoundPlayer.playButtonSound((byte) 0);
                DecomposeWindow window = new DecomposeWindow(TreasureItemWindow.this, treasure);
                activity.windowManager.showWindow(window);
            }
        });

        Button baptizeButton = (Button) content.findViewById(R.id.baptize_button);
        baptizeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ButtonSoundPlayer.playButtonSound((byte) 0);
                LoadingIndicator.show();
                // Protocol 12010 is sent with the item id and current quality; BaptizeWindow opens
                // only after a reply with stateCode 1.
                BaptizeQueryCommand cmd = (BaptizeQueryCommand) CommandManager.getInstance().getCommand(12010);
                cmd.setParams(treasure.itemId, treasure.quality);
                CommandManager.getInstance().sendCommands(new CommandListener() {
                    @Override
                    public void onCmmandFinished(NetCommand cmd) {
                        switch (cmd.protocolId) {
                            case 12010:
                            	LoadingIndicator.hide();
                                if (cmd.stateCode == 1) {
                                    BaptizeWindow window = new BaptizeWindow(activity, TreasureItemWindow.this, treasure);
                                    activity.windowManager.showWindow(window);
                                } else {
                                    MainUi.getInstance().animToast.showToast(cmd.errorMessage);
                                }
                                break;
                        }
                    }
                }, new int[]{cmd.protocolId});
            }
        });

        Button upgradeButton = (Button) content.findViewById(R.id.upgrade_button);
        upgradeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ButtonSoundPlayer.playButtonSound((byte) 0);
                LoadingIndicator.show();
                // Protocol 12007 fetches the upgrade figures, and the confirm dialog below is
                // built from its UpgradeInfo.
                UpgradeRequest cmd = (UpgradeRequest) CommandManager.getInstance().getCommand(12007);
                cmd.setItemId(treasure.itemId);
                CommandManager.getInstance().sendCommands(new CommandListener() {
                    @Override
                    public void onCmmandFinished(NetCommand cmd) {
                        switch (cmd.protocolId) {
                            case 12007:
                                LoadingIndicator.hide();
                                if (cmd.stateCode == 1) {
                                    UpgradeInfo info = ((UpgradeRequest) cmd).getUpgradeInfo();

                                    StringBuilder sb = new StringBuilder();
                                    sb.append(activity.getText(R.string.medal_cur_property))
                                            .append(String.valueOf(info.currentProperty))
                                            .append("<br>");
                                    sb.append(activity.getText(R.string.medal_updated_property))
                                            .append(String.valueOf(info.updatedProperty))
                                            .append("<br>");

                                    // Required and owned are formatted, then parsed back to int
                                    // for the comparison. When required exceeds owned, for example
                                    // 500 against 300, the required amount is wrapped in red bold
                                    // HTML; otherwise it is shown plain.
                                    String required = ValueFormatter.format(info.required);
                                    String owned = ValueFormatter.format(info.owned);
                                    if (Integer.valueOf(required).intValue() > Integer.valueOf(owned).intValue()) {
                                        sb.append(activity.getText(R.string.medal_update_required))
                                                .append("<font color='red'><b>")
                                                .append(info.required)
                                                .append("</b></font><br>");
                                    } else {
                                        sb.append(activity.getText(R.string.medal_update_required))
                                                .append(String.valueOf(info.required))
                                                .append("<br>");
                                    }
                                    sb.append(activity.getText(R.string.medal_update_has))
                                            .append(info.owned);

                                    // The dialog has an empty title. Its HTML message is set
                                    // afterwards through Html.fromHtml so the br and font tags
                                    // render, and its click listener performs the actual upgrade.
                                    BaseAlert dlg = DialogUtils.createSimpleDialog(
                                            "",
                                            new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    LoadingIndicator.show();

                                                    // Protocol 12008 performs the upgrade. On success
                                                    // the same listener is passed again for the reload,
                                                    // so it must handle both 12008 and 12005.
                                                    ConfirmUpgradeRequest confirm = (ConfirmUpgradeRequest) CommandManager.getInstance().getCommand(12008);
                                                    confirm.setItemId(treasure.itemId);
                                                    CommandManager.getInstance().sendCommands(new CommandListener() {
                                                        @Override
                                                        public void onCmmandFinished(NetCommand cmd) {
                                                            switch (cmd.protocolId) {
                                                                case 12008:
                                                                    if (cmd.stateCode == 1) {
                                                                        // Reload the item list so the upgraded item is shown
                                                                        ItemListCommand command = (ItemListCommand) CommandManager.getInstance()
                                                                                .getCommand(12005);
                                                                        // The reload request carries the entry's serial
                                                                        // number. The listener registers for 8005 and 12005
                                                                        // but acts only on 12005.
                                                                        command.setSerialNo(treasure.serialNo);
                                                                        CommandManager.getInstance().sendCommands(this, new int[]{8005, 12005});
                                                                    } else {
                                                                        LoadingIndicator.hide();
                                                                        MainUi.getInstance().animToast.showToast(cmd.errorMessage);
                                                                    }
                                                                    break;
                                                                case 12005:
                                                                    // The indicator shown at the confirm click stays up
                                                                    // through both requests; it is hidden only here or
                                                                    // when 12008 fails.
                                                                    refreshDisplay();
                                                                	LoadingIndicator.hide();
                                                                    MainUi.getInstance().animToast.showToastResource(R.string.medal_update_success);
                                                                    break;
                                                            }
                                                        }
                                                    }, new NetCommand[]{confirm});

                                                }
                                            });
                                    dlg.setMessage(Html.fromHtml(sb.toString()));
                                    AlertManager.show(activity, dlg);
                                } else {
                                    MainUi.getInstance().animToast.showToast(cmd.errorMessage);
                                }
                                break;
                        }

                    }
                }, new int[]{cmd.protocolId});
            }
        });
    }

    /**
     * Wires the bottom bar for every kind other than 9 and makes it visible. Use opens
     * OneArmBanditWindow when useType is 1 and an ItemActionDialog otherwise.
     */
    private void initBottomButtons(View content) {
        content.setVisibility(View.VISIBLE);
        recycleButton = (Button) content.findViewById(R.id.recycle_button);
        recycleButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ButtonSoundPlayer.playButtonSound((byte) 0);
                onRecycleClick();
            }
        });
        useButton = (Button) content.findViewById(R.id.use_button);
        useButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ButtonSoundPlayer.playButtonSound((byte) 0);

                if (treasure.useType == 1) {
                    OneArmBanditWindow window = new OneArmBanditWindow(TreasureItemWindow.this, treasure);
                    activity.windowManager.showWindow(window);
                } else {
                    AlertManager.show(activity, new ItemActionDialog(activity, TreasureItemWindow.this, treasure));
                }
            }
        });

        batchUseButton = (Button) content.findViewById(R.id.batch_use_button);
        batchUseButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ButtonSoundPlayer.playButtonSound((byte) 0);
                StockpileBatchUseWindow window = new StockpileBatchUseWindow(TreasureItemWindow.this, treasure);
                activity.windowManager.showWindow(window);
            }
        });

        // Batch use is offered only for useType 0 or 2; useType 1, for example, hides it.
        // refreshDisplay applies the same rule and also hides it for consumed entries.
        if ((treasure.useType == 2)
                || (treasure.useType == 0)) {
            batchUseButton.setVisibility(View.VISIBLE);
        } else {
            batchUseButton.setVisibility(View.GONE);
        }
    }

    /**
     * Re-reads the entry and redraws everything that depends on it. It uses the text views and
     * price row assigned in createContentView and the buttons assigned in createBottomView, so
     * both must have run first.
     */
    private void refreshDisplay() {
        if (treasure == null)
            return;

        // Source types 6 and 9 are looked up by item id, the others by roster id
        if (treasure.sourceType != 6 && treasure.sourceType != 9) {
            treasure = TroopLookup.findUnit(treasure.sourceType, treasure.unitRosterId);
        } else {
            treasure = TroopLookup.findUnit(treasure.sourceType, treasure.itemId);
        }
        // A failed lookup leaves treasure null and skips every update; onRecycleClick then falls
        // back to reloadTreasure.
        if (treasure != null) {
            if (this.selectedIndex != 0)
                treasure = ((ItemListCommand) CommandManager.getInstance().getCommand(12005)).items.get(this.selectedIndex);
            this.consumed = false;
            if (treasure.consumed != 0) {
                this.consumed = true;
            }
            // The count shows as x followed by the number, for example x12.
            countText.setText("x" + treasure.count);
            recyclePriceText.setText(UiDrawUtil.formatThousands(treasure.recyclePrice));
            // A recycle price of 0 or less hides both the recycle button and the price row.
            if (treasure.recyclePrice > 0) {
                recycleButton.setVisibility(View.VISIBLE);
                recyclePriceLayout.setVisibility(View.VISIBLE);
            } else {
                recycleButton.setVisibility(View.GONE);
                recyclePriceLayout.setVisibility(View.GONE);
            }
            if (consumed) {
                useButton.setVisibility(View.GONE);
                if (batchUseButton != null) {
                    batchUseButton.setVisibility(View.GONE);
                }
            } else {
                useButton.setVisibility(View.VISIBLE);
                if ((batchUseButton != null) && ((treasure.useType == 2)
                        || (treasure.useType == 0))) {
                    batchUseButton.setVisibility(View.VISIBLE);
                } else if (batchUseButton != null) {
                    batchUseButton.setVisibility(View.GONE);
                }
            }
            // With a count below 1 the buttons keep their visibility but are disabled.
            if (treasure.count < 1) {
                recycleButton.setEnabled(false);
                useButton.setEnabled(false);
                if (batchUseButton != null)
                    batchUseButton.setEnabled(false);
            } else {
                recycleButton.setEnabled(true);
                useButton.setEnabled(true);
                if (batchUseButton != null)
                    batchUseButton.setEnabled(true);
            }
            // Name and description are redrawn last because they read the entry that was just
            // looked up.
            setIntroduction();
            setNameText();
        }
    }

    private void setIntroduction() {
        String introString = treasure.description;
        // Each backslash followed by n in the stored description becomes a real line break.
        introString = introString.replace("\\n", "\n");
        introText.setText(introString);
    }

    private void setNameText() {
        nameText.setText(treasure.name);
        // Kind 6 colors the name by troop level and kind 9 by quality; every other kind is white.
        if (treasure.kind == 6)
            TroopLookup.setLevelColor(treasure.level, nameText);
        else if (treasure.kind == 9)
            QualityColors.setQualityColor(nameText, treasure.quality);
        else
            nameText.setTextColor(activity.getResources().getColor(R.color.white));
    }

    /**
     * Sends 8005, 12001 and 12005 together but handles only the 12005 reply, which calls onHide,
     * removes the indicator and shows a data-error toast.
     */
    private void reloadTreasure() {
    	LoadingIndicator.show();
        CommandManager.getInstance().sendCommands(new CommandListener() {

            @Override
            public void onCmmandFinished(NetCommand command) {
                 switch (command.protocolId) {
                    case 12005:
                        TreasureItemWindow.this.onHide();
                        LoadingIndicator.hide();
                        MainUi.getInstance().animToast.showToastResource(R.string.data_error);
                }

            }
        }, new int[]{8005, 12001, 12005});

    }

    @Override
    public void onRefresh() {
        // Routes the window's refresh hook to refreshDisplay, so the entry and buttons are redrawn
        // from current data.
        refreshDisplay();
    }

    @Override
    public void onEnter() {
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onExit() {
    }

    @Override
    protected View createLeftView() {
        return View.inflate(activity, R.layout.stockpile_use_left_layout, null);
    }

    @Override
    protected View createRightView() {
        return View.inflate(activity, R.layout.stockpile_use_right_layout, null);
    }

    @Override
    public void imageLoaded(Bitmap image, String path) {
        // Runs when ImageLoader finishes the load started in createContentView; invalidate forces
        // a redraw with the new bitmap.
        treasureIcon.setImageBitmap(image);
        treasureIcon.invalidate();
    }

    protected void onRecycleClick() {
        // An entry that is missing or has a count of 0 or less cannot be recycled, so the data is
        // reloaded instead of opening TreasureRecycleWindow.
        if ((treasure == null) || (treasure.count <= 0)) {
            reloadTreasure();
        } else {
            TreasureRecycleWindow window = new TreasureRecycleWindow(this, treasure);
            activity.windowManager.showWindow(window);
        }
    }

    public Button getUseButton() {
        return this.useButton;
    }

    @Override
    public View createContentView() {
        View content = super.createContentView();
        treasureIcon = (ImageView) content.findViewById(R.id.treasure_icon);

        Bitmap bitmap = null;
        if (treasure.kind == 6)
            bitmap = ImageLoader.loadImage(treasure.imagePath, ImageType.cimelia, this);
        else
            bitmap = ImageLoader.loadImage(treasure.imagePath, ImageType.cimelia, this);
        // A null result from loadImage shows the default drawable until imageLoaded supplies the
        // real bitmap.
        if (bitmap != null)
            treasureIcon.setImageBitmap(bitmap);
        else
            treasureIcon.setImageBitmap(ImageLoader.loadResource(R.drawable.net_img_default));
        nameText = (TextView) content.findViewById(R.id.treasure_name);
        setNameText();
        countText = (TextView) content.findViewById(R.id.treasure_count);
        recyclePriceLayout = (LinearLayout) content.findViewById(R.id.treasure_recycle_price_layout);
        recyclePriceText = (TextView) content.findViewById(R.id.recycle_price);
        introText = (TextView) content.findViewById(R.id.panel_introduction_text);
        setIntroduction();
        TextView suitDescView = (TextView) content.findViewById(R.id.suit_equipment_desc_text);

        // Suit text shows only for kind 6. Its newlines become br tags because Html.fromHtml would
        // otherwise fold them into spaces.
        if ((treasure.kind == 6) && !TextUtils.isEmpty(treasure.suitDescription)) {
            String description = treasure.suitDescription.replace("\n", "<br />");
            suitDescView.setText(Html.fromHtml(description));
            suitDescView.setVisibility(View.VISIBLE);
        } else {
            suitDescView.setVisibility(View.GONE);
        }
        return content;
    }

    public void showDetailWindow() {
        // The dialog receives this window's parent rather than this window.
        AlertManager.show(activity, new ItemActionDialog(activity, getParent(), treasure));
    }

    @Override
    public void onHide() {
    }

    @Override
    public View createBottomView() {
        View bottomView;

        // Kind 9 gets the medal layout and initButtons; any other kind gets the standard layout
        // and initBottomButtons. refreshDisplay runs only after the buttons are bound.
        if (treasure.kind == 9) {
            bottomView = View.inflate(activity, R.layout.treasure_item_bottom_medal, null);
            initButtons(bottomView);
        } else {
            bottomView = View.inflate(activity, R.layout.treasure_item_bottom, null);
            initBottomButtons(bottomView);
        }

        refreshDisplay();
        return bottomView;
    }
}
