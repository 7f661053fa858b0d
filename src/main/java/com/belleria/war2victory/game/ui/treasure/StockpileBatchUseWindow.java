/*
 * Window for using several units of one stored item at once. The content pane shows the item's
 * icon, name and stock, and a slider that runs from 1 up to the stock capped at 50. Moving the
 * slider updates useCount, its label and the apply button. The apply button asks for confirmation,
 * then useItems sends an ItemUseRequest for useCount units through a ReinforceTask. onRefresh
 * looks the item up again so that the stock and slider range follow any change after a use.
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
import com.belleria.war2victory.data.net.item.ArmyEntry;
import com.belleria.war2victory.game.item.request.ItemUseRequest;
import com.belleria.war2victory.game.status.UseItemParam;
import com.belleria.war2victory.game.troop.TroopLookup;
import com.belleria.war2victory.game.troop.reinforce.ReinforceTask;
import com.belleria.war2victory.game.ui.medal.QualityColors;
import com.belleria.war2victory.game.ui.widget.GameSeekBar;
import com.belleria.war2victory.game.ui.window.DualPaneWindow;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.render.ButtonSoundPlayer;
import com.belleria.war2victory.render.DialogUtils;

// window to batch use item
public class StockpileBatchUseWindow extends DualPaneWindow {
    private TextView countText;
    private GameSeekBar seekBar;
    private TextView useCountText;
    private Button applyButton;
    /**
     * Units to use; starts at 1 and is overwritten by the slider listener.
     */
    private int useCount = 1;

    private ArmyEntry item;

    public StockpileBatchUseWindow(final GameWindow parent, final ArmyEntry item) {
        super(GameActivity.instance, parent);
        this.item = item;
        this.setTitle(R.string.batch_use);
    }

    /**
     * The button exists only after createBottomView has run, hence the null check; a count of 0 or
     * less disables it.
     */
    private void updateApplyButton(final long count) {
        if (this.applyButton != null) {
            if (count > 0L) {
                this.applyButton.setEnabled(true);
            } else {
                this.applyButton.setEnabled(false);
            }
        }
    }

    private void refreshMaxCount() {
        if (this.item != null) {
            // Replaces the held entry with the current one found by unitType and uid; if none is
            // found, item becomes null and the views are left unchanged.
            this.item = TroopLookup.findUnit(this.item.unitType, this.item.uid);
            if (this.item != null) {
                if (this.countText != null) {
                    this.countText.setText("x" + this.item.count);
                }
                // Caps the slider at 50: a stock of 120 gives a range of 1 to 50, and a stock of 7
                // gives 1 to 7.
                final int max = (this.item.count < 50) ? this.item.count : 50;
                this.seekBar.setMinMax(1, max);
                // The slider goes back to 1 on each refresh, so an earlier choice does not carry
                // over a change in stock.
                this.seekBar.setProgress(1);
                this.useCountText.setText(Integer.toString(this.useCount));
            }
        }
    }

    @Override
    public void onRefresh() {
        this.refreshMaxCount();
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
        return View.inflate(this.activity, R.layout.stockpile_batch_use_right_layout, null);
    }

    /**
     * Nothing is sent until the user accepts the confirmation dialog.
     */
    protected void confirmUse() {
        DialogUtils.showSimpleDialogResource(R.string.confirm_use, new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                StockpileBatchUseWindow.this.useItems();
            }
            });
    }

    protected void useItems() {
        final ItemUseRequest command = new ItemUseRequest();
        command.item = new UseItemParam(this.item, this.useCount);
        command.window = this;
        final ReinforceTask task = new ReinforceTask(command);
        task.reload();
        this.seekBar.setProgress(0);
    }

    @Override
    public View createContentView() {
        final View view = super.createContentView();
        final ImageView icon = (ImageView)view.findViewById(R.id.treasure_icon);
        // ImageLoader returns the bitmap directly when it already has it; otherwise the callback
        // sets it later and the default image fills the icon meanwhile.
        final Bitmap bitmap = ImageLoader.loadImage(this.item.iconPath, ImageType.cimelia, new ImageLoader.ImageCallback() {
            @Override
            public void imageLoaded(final Bitmap loaded, final String path) {
                icon.setImageBitmap(loaded);
            }
        });
        if (bitmap == null) {
            icon.setImageResource(R.drawable.net_img_default);
        } else {
            icon.setImageBitmap(bitmap);
        }
        final TextView nameView = (TextView)view.findViewById(R.id.treasure_name);
        nameView.setText(this.item.name);
        // Type 6 colours the name by level, type 9 by quality, and any other type shows it in
        // white.
        if (this.item.type == 6) {
            TroopLookup.setLevelColor(this.item.level, nameView);
        } else if (this.item.type == 9) {
            QualityColors.setQualityColor(nameView, this.item.quality);
        } else {
            nameView.setTextColor(this.activity.getResources().getColor(R.color.white));
        }
        this.countText = (TextView)view.findViewById(R.id.treasure_count);
        this.useCountText = (TextView)view.findViewById(R.id.use_count);
        final int max = (this.item.count < 50) ? this.item.count : 50;
        this.seekBar = (GameSeekBar)view.findViewById(R.id.seekbar_bar);
        // The range is set and the views are assigned before refreshMaxCount runs at the end,
        // because that method uses seekBar and useCountText.
        this.seekBar.setMinMax(1, max);
        this.seekBar.setSeekBarChangeListener(new GameSeekBar.SeekBarListener() {
            @Override
            public void onSeekBarStopped(final SeekBar seekBar) {

            }

            @Override
            public void onValueChanged(final long value) {
                // The range tops out at 50, so the long value fits in an int.
                StockpileBatchUseWindow.this.useCount = (int)value;
                StockpileBatchUseWindow.this.useCountText.setText(Integer.toString(StockpileBatchUseWindow.this.useCount));
                StockpileBatchUseWindow.this.updateApplyButton(value);
            }
        });
        this.refreshMaxCount();
        return view;
    }

    @Override
    public void onHide() {
    }

    @Override
    public View createBottomView() {
        final View view = View.inflate(this.activity, R.layout.stock_batch_use_bottom, null);
        this.applyButton = (Button)view.findViewById(R.id.stock_batch_use_apply);
        // Plays the button sound, then opens the confirmation dialog.
        this.applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                ButtonSoundPlayer.playButtonSound((byte)0);
                StockpileBatchUseWindow.this.confirmUse();
            }
            });
        return view;
    }

}
