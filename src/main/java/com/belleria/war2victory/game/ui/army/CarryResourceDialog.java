/*
 * Lets the player split the expedition's spare carry weight across five resource sliders and write
 * the result back to the ExpeditionDialog. onShow computes the shared budget remainingWeight and
 * loads the saved amounts; each slider listener then charges or refunds its change against that
 * budget and refuses any move that would overspend it. The execute button copies food, steel, oil,
 * mineral and gold into cavalryCount, infantryCount, archerCount, siegeCount and navyCount in that
 * order, then calls updateExecuteState and goes back. weightLeftText is created in
 * createBottomView, so that must run before onShow or any slider change.
 */
package com.belleria.war2victory.game.ui.army;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.building.BuildingCommand;
import com.belleria.war2victory.game.ui.widget.GameSeekBar;
import com.belleria.war2victory.game.ui.window.ScrollWindow;
import com.belleria.war2victory.render.ButtonSoundPlayer;

public class CarryResourceDialog extends ScrollWindow {

    private TextView weightLeftText;
    private TextView weightLeftOilText;
    private Button executeButton;
    private GameSeekBar steelSeekBar;
    private GameSeekBar foodSeekBar;
    private GameSeekBar oilSeekBar;
    private GameSeekBar mineralSeekBar;
    private GameSeekBar goldSeekBar;

    private final ExpeditionDialog delegation;
    /**
     * One builder shared by every listener for label text; each use clears it first so earlier
     * digits never remain.
     */
    private final StringBuilder textBuilder;

    /**
     * Weight still free across all five resources; it falls as sliders rise and grows as they
     * fall, and is negative when the saved amounts exceed the total.
     */
    private int remainingWeight;
    /**
     * Last accepted slider values, used to work out the change of each move.
     */
    private int foodCarried;
    private int steelCarried;
    private int oilCarried;
    private int mineralCarried;
    private int goldCarried;

    public CarryResourceDialog(ExpeditionDialog delegation) {
        super(GameActivity.instance, delegation);
        this.delegation = delegation;
        textBuilder = new StringBuilder();
        setTitle(R.string.S10612);
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onEnter() {
    }

    @Override
    public void onShow() {
        // Weight left is total minus used and minus the saved carried amounts, e.g. 5000 - 1200 = 3800
        // with nothing carried. The carried amounts start from the values last saved in the delegation.
        remainingWeight = (int) delegation.totalWeight - delegation.oilCost - delegation.cavalryCount
                - delegation.infantryCount - delegation.archerCount - delegation.siegeCount - delegation.navyCount;
        // The carried fields are set before setProgress below, so if a slider reports its new
        // value the change is 0 and the budget stays the same.
        foodCarried = delegation.cavalryCount;
        steelCarried = delegation.infantryCount;
        oilCarried = delegation.archerCount;
        mineralCarried = delegation.siegeCount;
        goldCarried = delegation.navyCount;

        textBuilder.delete(0, textBuilder.length());
        textBuilder.append(this.remainingWeight);

        // A negative budget, e.g. total 1000 with 1200 already used, is shown as 0 rather than a
        // minus figure.
        if (this.remainingWeight < 0) {
            this.weightLeftText.setText("0");
        } else {
            this.weightLeftText.setText(textBuilder);
        }

        foodSeekBar.setProgress(foodCarried);
        steelSeekBar.setProgress(steelCarried);
        oilSeekBar.setProgress(oilCarried);
        mineralSeekBar.setProgress(mineralCarried);
        goldSeekBar.setProgress(goldCarried);
    }

    @Override
    public void onExit() {

    }

    /**
     * Builds five sliders, each from 0 to the matching amount in the registry's 2026 command
     * (resource0 to resource3, then gold), and adds each to its own layout; oil goes into the
     * second layout and steel into the third.
     */
    @Override
    public View createScrollContent() {
        String format2 = activity.getString(R.string.S10723);

        ViewGroup content = (ViewGroup) View.inflate(activity, R.layout.dialog_map_expedition_carry_res_content, null);

        LinearLayout layout = (LinearLayout) content.findViewById(R.id.llayout_food_seekbar_layout);
        LinearLayout layout2 = (LinearLayout) content.findViewById(R.id.llayout_oil_seekbar_layout);
        LinearLayout layout3 = (LinearLayout) content.findViewById(R.id.llayout_steel_seekbar_layout);
        LinearLayout layout4 = (LinearLayout) content.findViewById(R.id.llayout_mineral_seekbar_layout);
        LinearLayout layout5 = (LinearLayout) content.findViewById(R.id.llayout_gold_seekbar_layout);
        foodSeekBar = new GameSeekBar(activity, new GameSeekBar.SeekBarListener() {

            @Override
            public void onValueChanged(long value) {
                // The field is still null while GameSeekBar's constructor runs, so a value
                // reported during construction is ignored.
                if (CarryResourceDialog.this.foodSeekBar != null) {
                    int offset = (int) (value - foodCarried);

                    // A rise larger than the budget is refused and the slider is pushed back to
                    // carried plus budget: with 300 free and 100 food carried, dragging to 500
                    // gives offset 400, so the bar is set to 400. With a budget of -100, even a
                    // drop from 500 to 450 is reset to 400.
                    if (offset > CarryResourceDialog.this.remainingWeight) {
                        CarryResourceDialog.this.foodSeekBar.setProgress(foodCarried + remainingWeight);
                    } else {
                        // Accepted moves charge the change to the budget; a drop gives a negative
                        // offset and returns weight, e.g. 100 to 60 frees 40.
                        CarryResourceDialog.this.remainingWeight -= offset;
                        CarryResourceDialog.this.foodCarried = (int) value;

                        CarryResourceDialog.this.textBuilder.delete(0, textBuilder.length());
                        CarryResourceDialog.this.textBuilder.append(value);
                        CarryResourceDialog.this.foodSeekBar.setRightLabel1Text(textBuilder.toString());

                        CarryResourceDialog.this.textBuilder.delete(0, textBuilder.length());
                        CarryResourceDialog.this.textBuilder.append(remainingWeight);
                        CarryResourceDialog.this.weightLeftText.setText(textBuilder);
                    }

                }
            }

            @Override
            public void onSeekBarStopped(SeekBar seekBar) {
            }
        }, 0, (int) ((BuildingCommand) CommandManager.getInstance().getCommand(2026)).resource0);
        this.foodSeekBar.setLeftLabel1Text(format2);
        this.foodSeekBar.setRightLabel1Text("0");
        layout.addView(this.foodSeekBar);


        this.steelSeekBar = new GameSeekBar(activity, new GameSeekBar.SeekBarListener() {

            @Override
            public void onValueChanged(long value) {
                if (CarryResourceDialog.this.steelSeekBar != null) {
                    // Same budget check as the food slider, against steelCarried.
                    int offset = (int) (value - steelCarried);

                    if (offset > CarryResourceDialog.this.remainingWeight) {
                        CarryResourceDialog.this.steelSeekBar.setProgress(steelCarried + remainingWeight);
                    } else {
                        CarryResourceDialog.this.remainingWeight -= offset;
                        CarryResourceDialog.this.steelCarried = (int) value;

                        CarryResourceDialog.this.textBuilder.delete(0, textBuilder.length());
                        CarryResourceDialog.this.textBuilder.append(value);
                        CarryResourceDialog.this.steelSeekBar.setRightLabel1Text(textBuilder.toString());

                        CarryResourceDialog.this.textBuilder.delete(0, textBuilder.length());
                        CarryResourceDialog.this.textBuilder.append(remainingWeight);
                        CarryResourceDialog.this.weightLeftText.setText(textBuilder);
                    }

                }
            }

            @Override
            public void onSeekBarStopped(SeekBar seekBar) {
            }
        }, 0, (int) ((BuildingCommand) CommandManager.getInstance().getCommand(2026)).resource1);
        this.steelSeekBar.setLeftLabel1Text(format2);
        this.steelSeekBar.setRightLabel1Text("0");
        layout3.addView(this.steelSeekBar);

        oilSeekBar = new GameSeekBar(activity, new GameSeekBar.SeekBarListener() {

            @Override
            public void onValueChanged(long value) {
                if (CarryResourceDialog.this.oilSeekBar != null) {
                    // Same budget check as the food slider, against oilCarried.
                    int offset = (int) (value - oilCarried);

                    if (offset > CarryResourceDialog.this.remainingWeight) {

                        CarryResourceDialog.this.oilSeekBar.setProgress(oilCarried + remainingWeight);
                    } else {
                        CarryResourceDialog.this.remainingWeight -= offset;
                        CarryResourceDialog.this.oilCarried = (int) value;

                        CarryResourceDialog.this.textBuilder.delete(0, textBuilder.length());
                        CarryResourceDialog.this.textBuilder.append(value);
                        CarryResourceDialog.this.oilSeekBar.setRightLabel1Text(textBuilder.toString());

                        CarryResourceDialog.this.textBuilder.delete(0, textBuilder.length());
                        CarryResourceDialog.this.textBuilder.append(remainingWeight);
                        CarryResourceDialog.this.weightLeftText.setText(textBuilder);
                    }

                }
            }

            @Override
            public void onSeekBarStopped(SeekBar seekBar) {
            }
        }, 0, (int) ((BuildingCommand) CommandManager.getInstance().getCommand(2026)).resource2);
        this.oilSeekBar.setLeftLabel1Text(format2);
        this.oilSeekBar.setRightLabel1Text("0");
        layout2.addView(this.oilSeekBar);

        mineralSeekBar = new GameSeekBar(activity, new GameSeekBar.SeekBarListener() {

            @Override
            public void onValueChanged(long value) {
                if (CarryResourceDialog.this.mineralSeekBar != null) {
                    // Same budget check as the food slider, against mineralCarried.
                    int offset = (int) (value - mineralCarried);

                    if (offset > CarryResourceDialog.this.remainingWeight) {
                        CarryResourceDialog.this.mineralSeekBar.setProgress(mineralCarried + remainingWeight);
                    } else {
                        CarryResourceDialog.this.remainingWeight -= offset;
                        CarryResourceDialog.this.mineralCarried = (int) value;

                        CarryResourceDialog.this.textBuilder.delete(0, textBuilder.length());
                        CarryResourceDialog.this.textBuilder.append(value);
                        CarryResourceDialog.this.mineralSeekBar.setRightLabel1Text(textBuilder.toString());

                        CarryResourceDialog.this.textBuilder.delete(0, textBuilder.length());
                        CarryResourceDialog.this.textBuilder.append(remainingWeight);
                        CarryResourceDialog.this.weightLeftText.setText(textBuilder);
                    }

                }
            }

            @Override
            public void onSeekBarStopped(SeekBar seekBar) {
            }
        }, 0, (int) ((BuildingCommand) CommandManager.getInstance().getCommand(2026)).resource3);
        this.mineralSeekBar.setLeftLabel1Text(format2);
        this.mineralSeekBar.setRightLabel1Text("0");
        layout4.addView(this.mineralSeekBar);



        goldSeekBar = new GameSeekBar(activity, new GameSeekBar.SeekBarListener() {

            @Override
            public void onValueChanged(long value) {
                if (CarryResourceDialog.this.goldSeekBar != null) {
                    // Same budget check as the food slider, against goldCarried.
                    int offset = (int) (value - goldCarried);

                    if (offset > CarryResourceDialog.this.remainingWeight) {
                        CarryResourceDialog.this.goldSeekBar.setProgress(goldCarried + remainingWeight);
                    } else {
                        CarryResourceDialog.this.remainingWeight -= offset;
                        CarryResourceDialog.this.goldCarried = (int) value;

                        CarryResourceDialog.this.textBuilder.delete(0, textBuilder.length());
                        CarryResourceDialog.this.textBuilder.append(value);
                        CarryResourceDialog.this.goldSeekBar.setRightLabel1Text(textBuilder.toString());

                        CarryResourceDialog.this.textBuilder.delete(0, textBuilder.length());
                        CarryResourceDialog.this.textBuilder.append(remainingWeight);
                        CarryResourceDialog.this.weightLeftText.setText(textBuilder);
                    }

                }
            }

            @Override
            public void onSeekBarStopped(SeekBar seekBar) {
            }
        }, 0, ((BuildingCommand) CommandManager.getInstance().getCommand(2026)).gold);
        this.goldSeekBar.setLeftLabel1Text(format2);
        this.goldSeekBar.setRightLabel1Text("0");
        layout5.addView(this.goldSeekBar);

        return content;
    }

    @Override
    public void onHide() {
    }

    @Override
    public View createBottomView() {
        ViewGroup bottom = (ViewGroup) View.inflate(activity, R.layout.dialog_map_expedition_carry_res_bottom, null);
        bottom.setVisibility(View.VISIBLE);
        weightLeftOilText = (TextView) bottom.findViewById(R.id.txt_weight_left_oil);
        // The oil figure is set once when the view is built; the sliders do not change it.
        weightLeftOilText.setText(delegation.oilCost + "");
        weightLeftText = (TextView) bottom.findViewById(R.id.txt_weight_left);
        executeButton = (Button) bottom.findViewById(R.id.dialog_map_expedition_carry_res_bottom_button_execute);
        executeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                ButtonSoundPlayer.playButtonSound((byte) 0);

                // The carried amounts reach the delegation only here, before updateExecuteState. Leaving
                // by any other path keeps the old values.
                delegation.cavalryCount = CarryResourceDialog.this.foodCarried;
                delegation.infantryCount = CarryResourceDialog.this.steelCarried;
                delegation.archerCount = CarryResourceDialog.this.oilCarried;
                delegation.siegeCount = CarryResourceDialog.this.mineralCarried;
                delegation.navyCount = CarryResourceDialog.this.goldCarried;
                delegation.updateExecuteState();
                windowController.back();
            }
        });

        return bottom;
    }
}
