/*
 * Window for recycling a stored item, showing its icon, name, stock, a quantity slider and the
 * total price for the chosen amount. The slider runs from 1 to the item's count and writes the
 * clamped value to selectedCount, which also drives the price label and the recycle button.
 * Pressing recycle takes one of three paths by item type. Types 9 and 6 each send a
 * TreasureRecycleCommand and, if it succeeds, reload the matching item list before refreshing the
 * window. Other types build a RecycleRequest from selectedCount and send it through the sender
 * that RequestFactory creates for id 17. onRefresh looks the item up again and resets the slider
 * range.
 */
package com.belleria.war2victory.game.ui.treasure;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.ImageLoader;
import com.belleria.war2victory.data.ImageType;
import com.belleria.war2victory.data.net.CommandListener;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.item.ArmyEntry;
import com.belleria.war2victory.data.net.item.ItemListCommand;
import com.belleria.war2victory.data.net.treasure.TreasureListCommand;
import com.belleria.war2victory.data.net.treasure.TreasureRecycleCommand;
import com.belleria.war2victory.game.logic.request.RecycleCommand;
import com.belleria.war2victory.game.logic.request.RecycleRequest;
import com.belleria.war2victory.game.request.core.RequestFactory;
import com.belleria.war2victory.game.request.core.RequestSender;
import com.belleria.war2victory.game.status.RecycleParam;
import com.belleria.war2victory.game.troop.TroopLookup;
import com.belleria.war2victory.game.ui.medal.QualityColors;
import com.belleria.war2victory.game.ui.mainui.MainUi;
import com.belleria.war2victory.game.ui.widget.GameSeekBar;
import com.belleria.war2victory.game.ui.window.DualPaneWindow;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.render.ButtonSoundPlayer;
import com.belleria.war2victory.render.LoadingIndicator;
import com.belleria.war2victory.render.UiDrawUtil;

public class TreasureRecycleWindow extends DualPaneWindow implements ImageLoader.ImageCallback {
    private ImageView treasureIconView;
    private GameSeekBar seekBar;
    private Button recycleButton;
    /**
     * Quantity to recycle; starts at 1, is set to 0 when the stock is below 1, and afterwards
     * holds the slider's clamped value.
     */
    private long selectedCount;
    /**
     * Built only when the recycle button takes the generic path, and read by onCommand; it stays
     * null until then.
     */
    private RecycleRequest recycleRequest;
    private final int minCount;
    private View recycleLayout;

    private ArmyEntry item;

    public TreasureRecycleWindow(final GameWindow parent, final ArmyEntry item) {
        super(GameActivity.instance, parent);
        this.selectedCount = 1L;
        this.minCount = 1;
        this.setTitle(R.string.S10910);
        this.item = item;
    }

    /**
     * The slider area is shown only for a stock above 1; with a single unit it is hidden and
     * selectedCount keeps its value.
     */
    private void updateRecycleVisibility() {
        if (this.item.count > 1) {
            this.recycleLayout.setVisibility(View.VISIBLE);
        } else {
            this.recycleLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The item is re-read first so that the slider range and visibility use the new count.
     */
    private void reloadItem() {
        this.refreshItem();
        this.seekBar.setMinMax(1, this.item.count);
        this.updateRecycleVisibility();
    }

    private void refreshItem() {
        if (this.item != null) {
            // Looks the entry up again by unitType and uid to pick up its current count.
            this.item = TroopLookup.findUnit(this.item.unitType, this.item.uid);
        }
    }

    public void onCommand(final RequestSender sender) {
        // Only a RecycleCommand sender gets the request; other senders are ignored.
        if (sender instanceof RecycleCommand) {
            sender.send(this.recycleRequest);
        }
    }

    @Override
    public void onRefresh() {
        this.reloadItem();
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
        return View.inflate(this.activity, R.layout.stockpile_use_left_layout, null);
    }

    @Override
    protected View createRightView() {
        return View.inflate(this.activity, R.layout.stockpile_recycle_right_layout, null);
    }

    @Override
    public void imageLoaded(final Bitmap bitmap, final String path) {
        // postInvalidate queues a redraw and may be called from a thread other than the UI thread.
        this.treasureIconView.setImageBitmap(bitmap);
        this.treasureIconView.postInvalidate();
    }

    @Override
    public View createContentView() {
        final View view = super.createContentView();
        this.recycleLayout = view.findViewById(R.id.recycle_layout);
        this.treasureIconView = (ImageView)view.findViewById(R.id.treasure_icon);
        final TextView nameView = (TextView)view.findViewById(R.id.treasure_name);
        nameView.setText(this.item.name);
        final TextView countView = (TextView)view.findViewById(R.id.treasure_count);
        countView.setText("x" + this.item.count);
        // Every branch loads the same icon; they differ only in the name colour: by level for type
        // 6, by quality for type 9, and white otherwise.
        if (this.item.type == 6) {
            ImageLoader.showImage(this.item.iconPath, ImageType.cimelia, this.treasureIconView);
            TroopLookup.setLevelColor(this.item.level, nameView);
        } else if (this.item.type == 9) {
            QualityColors.setQualityColor(nameView, this.item.quality);
            ImageLoader.showImage(this.item.iconPath, ImageType.cimelia, this.treasureIconView);
        } else {
            ImageLoader.showImage(this.item.iconPath, ImageType.cimelia, this.treasureIconView);
            nameView.setTextColor(this.activity.getResources().getColor(R.color.white));
        }
        // (count - 1) shifted right by 63 is -1 when count is 0 or less and 0 otherwise, so only
        // an empty or negative stock sets selectedCount to 0; for example, count 0 gives -1 and
        // count 5 gives 0.
        if (Integer.signum((int)((this.item.count - 1L) >> 63)) < 0) {
            this.selectedCount = 0L;
        }
        final TextView priceView = (TextView)view.findViewById(R.id.price_amount);
        // Unit price; the label starts at one unit's price, and the listener replaces it with
        // price times the chosen amount.
        final int price = this.item.price;
        priceView.setText(UiDrawUtil.formatThousands(price));
        this.seekBar = (GameSeekBar)view.findViewById(R.id.seekbar_bar);
        this.seekBar.setMinMax(1, this.item.count);
        this.seekBar.setSeekBarChangeListener(new GameSeekBar.SeekBarListener() {
            @Override
            public void onValueChanged(final long value) {
                long value2 = value;
                // Clamps to the stock: with 8 in stock, a value of 10 becomes 8, and at a price of
                // 250 the label shows the total for 8, which is 2000.
                if (value2 >= TreasureRecycleWindow.this.item.count) {
                    value2 = TreasureRecycleWindow.this.item.count;
                }
                TreasureRecycleWindow.this.seekBar.setRightLabel1Text(UiDrawUtil.formatThousands(value2));
                priceView.setText(UiDrawUtil.formatThousands(price * value2));
                // The null check covers the slider reporting a value before createBottomView has
                // made the button.
                if (TreasureRecycleWindow.this.recycleButton != null) {
                    if (value2 <= 0L) {
                        TreasureRecycleWindow.this.recycleButton.setEnabled(false);
                    } else {
                        TreasureRecycleWindow.this.recycleButton.setEnabled(true);
                    }
                }
                TreasureRecycleWindow.this.selectedCount = value2;
            }

            @Override
            public void onSeekBarStopped(final SeekBar seekBar) {

            }
        });
        // Sets the starting position, then the labels; the right label is filled from
        // selectedCount.
        this.seekBar.setProgress(1);
        this.seekBar.setLeftLabel1Text(GameActivity.instance.getString(R.string.S10723));
        this.seekBar.setRightLabel1Text(UiDrawUtil.formatThousands(this.selectedCount));
        this.seekBar.setRightLabel1Color(this.activity.getResources().getColor(R.color.golden));
        this.updateRecycleVisibility();
        return view;
    }

    @Override
    public void onHide() {
    }

    @Override
    public View createBottomView() {
        final View view = View.inflate(this.activity, R.layout.treasure_recycle_bottom_layout, null);
        this.recycleButton = (Button)view.findViewById(R.id.button_treasure_recycle);
        this.recycleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View clicked) {
                ButtonSoundPlayer.playButtonSound((byte)0);
                // Type 9 sends command 12006 with a fixed first parameter of 1 and the item id, so
                // the slider value is not used on this path.
                if (TreasureRecycleWindow.this.item.type == 9) {
                    final TreasureRecycleCommand cmd = (TreasureRecycleCommand)CommandManager.getInstance().getCommand(12006);
                    cmd.setParams(1, TreasureRecycleWindow.this.item.itemId);
                    LoadingIndicator.show();
                    // The same listener handles both replies. After 12006 succeeds, it requests
                    // page 1 of list command 12005 and passes itself again. The 12005 reply then
                    // refreshes the current window, hides the loading indicator and shows string
                    // S11004.
                    CommandManager.getInstance().sendCommands(new CommandListener() {
                        @Override
                        public void onCmmandFinished(final NetCommand command) {
                            switch (command.protocolId) {
                                case 12005:
                                    TreasureRecycleWindow.this.activity.windowManager.refreshCurrent();
                                    LoadingIndicator.hide();
                                    MainUi.getInstance().animToast.showToastResource(R.string.S11004);
                                    break;
                                case 12006:
                                    if (command.stateCode == 1) {
                                        final ItemListCommand cmd = (ItemListCommand)CommandManager.getInstance().getCommand(12005);
                                        cmd.setPage(1);
                                        CommandManager.getInstance().sendCommands(this, new int[] { 12005 });
                                    } else {
                                        // A failed recycle hides the loading indicator and shows
                                        // the error from the command, so the indicator is cleared
                                        // on every path.
                                        LoadingIndicator.hide();
                                        MainUi.getInstance().animToast.showToast(command.errorMessage);
                                    }
                                    break;
                            }
                        }
                        }, new int[] { cmd.protocolId });
                }
                else if (TreasureRecycleWindow.this.item.type == 6) {
                    // Type 6 follows the same two-step pattern, with command 12045 for the recycle
                    // and 12001 for the list reload.
                    final TreasureRecycleCommand cmd2 = (TreasureRecycleCommand)CommandManager.getInstance().getCommand(12045);
                    cmd2.setParams(1, TreasureRecycleWindow.this.item.itemId);
                    LoadingIndicator.show();
                    CommandManager.getInstance().sendCommands(new CommandListener() {
                        @Override
                        public void onCmmandFinished(final NetCommand command) {
                            switch (command.protocolId) {
                                case 12001:
                                    TreasureRecycleWindow.this.activity.windowManager.refreshCurrent();
                                    LoadingIndicator.hide();
                                    MainUi.getInstance().animToast.showToastResource(R.string.S11004);
                                    break;
                                case 12045:
                                    if (command.stateCode == 1) {
                                        final TreasureListCommand cmd = (TreasureListCommand)CommandManager.getInstance().getCommand(12001);
                                        cmd.setPage(1);
                                        CommandManager.getInstance().sendCommands(this, new int[] { 12001 });
                                    } else {
                                        LoadingIndicator.hide();
                                        MainUi.getInstance().animToast.showToast(command.errorMessage);
                                    }
                                    break;
                            }
                        }
                        }, new int[] { cmd2.protocolId });
                }
                else {
                    String command2;
                    if (TreasureRecycleWindow.this.item.type == 6) {
                        command2 = "true";
                    } else {
                        command2 = "false";
                    }
                    // The parameter holds the uid, the selected amount cast to int and a string
                    // flag.
                    final RecycleParam param = new RecycleParam(TreasureRecycleWindow.this.item.uid, (int) TreasureRecycleWindow.this.selectedCount, command2);
                    // The request is stored in a field before onCommand runs, because onCommand
                    // sends that field rather than taking it as an argument.
                    TreasureRecycleWindow.this.recycleRequest = new RecycleRequest();
                    TreasureRecycleWindow.this.recycleRequest.param = param;
                    TreasureRecycleWindow.this.recycleRequest.item = TreasureRecycleWindow.this.item;
                    TreasureRecycleWindow.this.recycleRequest.window = TreasureRecycleWindow.this;
                    TreasureRecycleWindow.this.onCommand(RequestFactory.getInstance().create(17));
                }
            }
            });
        // Sets the button's starting state: it starts disabled when the stock, the price or
        // selectedCount is 0 or less, so an item priced at 0 opens with the button disabled even
        // with stock.
        if ((this.item.count <= 0 || this.item.price <= 0 || this.selectedCount <= 0L)) {
            this.recycleButton.setEnabled(false);
        } else {
            this.recycleButton.setEnabled(true);
        }
        return view;
    }
}
