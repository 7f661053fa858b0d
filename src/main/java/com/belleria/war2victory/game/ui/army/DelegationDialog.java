/*
 * Edits two settings of an ExpeditionDialog with sliders: a count from 1 to 99, shown as that
 * count times 1000, and a step from 1 to 24. Each slider has a button that opens a number input
 * dialog and moves the slider to the typed value. Both sliders start from the delegation's
 * extraAmount and extraBonus, and the apply button writes them back, calls updateExecuteState and
 * goes back. createBottomView reads countSeekBar, so createScrollContent must run first.
 */
package com.belleria.war2victory.game.ui.army;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.game.ui.alert.AlertManager;
import com.belleria.war2victory.game.ui.widget.GameSeekBar;
import com.belleria.war2victory.game.ui.window.ScrollWindow;
import com.belleria.war2victory.layout.dialog.NumberInputDialog;
import com.belleria.war2victory.render.ButtonSoundPlayer;

public class DelegationDialog extends ScrollWindow {

    private final ExpeditionDialog delegation;
    /**
     * Bottom label for count times 1000; null until createBottomView runs, which the count
     * listener checks for.
     */
    private TextView countText;
    private GameSeekBar countSeekBar;
    private GameSeekBar stepSeekBar;
    private ImageView countButton;
    private ImageView stepButton;

    public DelegationDialog(ExpeditionDialog delegation) {
        super(GameActivity.instance, delegation);
        this.delegation = delegation;
        setTitle(R.string.S50354);
    }

    @Override
    public void onRefresh() {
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
    public View createScrollContent() {
        final String countFormat = activity.getString(R.string.S50357);
        final String stepFormat = activity.getString(R.string.S50359);

        ViewGroup content = (ViewGroup) View.inflate(activity, R.layout.autotransportation_layout, null);

        ViewGroup layout = (ViewGroup) content.findViewById(R.id.count_seekbar_layout);
        ViewGroup layout2 = (ViewGroup) content.findViewById(R.id.step_seekbar_layout);

        countButton = (ImageView )content.findViewById(R.id.count_input_button_steel);

        stepButton = (ImageView )content.findViewById(R.id.step_input_button_steel);

        countButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ButtonSoundPlayer.playButtonSound((byte) 1);
                // The input dialog opens only once the slider exists.
                if (countSeekBar != null) {

                    AlertManager.show(GameActivity.instance, new NumberInputDialog(new GameActivity.ErrorCallback() {
                        @Override
                        public void onResult(String value) {
                            // Trimmed text is parsed as an int; empty, non-numeric or
                            // out-of-int-range input throws and sets the slider to its maximum,
                            // 99.
                            try {
                                countSeekBar.setProgress(Integer.parseInt(value.trim()));
                            } catch (Exception e) {
                                countSeekBar.setProgress(countSeekBar.getMax());
                            }
                        }
                    }));

                }
            }
        });

        stepButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ButtonSoundPlayer.playButtonSound((byte) 1);
                if (stepSeekBar != null) {
                    AlertManager.show(GameActivity.instance, new NumberInputDialog(new GameActivity.ErrorCallback() {
                        @Override
                        public void onResult(String value) {
                            // Same fallback as the count input: bad input sets the step to its
                            // maximum, 24.
                            try {
                                stepSeekBar.setProgress(Integer.parseInt(value.trim()));
                            } catch (Exception e) {
                                stepSeekBar.setProgress(stepSeekBar.getMax());
                            }
                        }
                    }));
                }
            }
        });

        TextView introductionText = (TextView) content.findViewById(R.id.panel_introduction_text);
        introductionText.setText(R.string.S50360);

        countSeekBar = new GameSeekBar(activity, new GameSeekBar.SeekBarListener() {
            @Override
            public void onSeekBarStopped(SeekBar seekBar) {
            }

            @Override
            public void onValueChanged(long value) {
                // The slider label and the bottom total change together, e.g. count 7 shows 7000.
                countSeekBar.setRightLabel2Text(String.format(countFormat, value));
                if (countText != null) {
                    countText.setText(Long.toString(value * 1000L));
                }
            }
        }, 1, 99);
        countSeekBar.setInputHide();
        countSeekBar.setRightLabel2Text(String.format(countFormat, 1));
        layout.addView(countSeekBar);

        stepSeekBar = new GameSeekBar(activity, new GameSeekBar.SeekBarListener() {
            @Override
            public void onSeekBarStopped(SeekBar seekBar) {
            }

            @Override
            public void onValueChanged(long value) {
                stepSeekBar.setRightLabel2Text(String.format(stepFormat, value));
            }
        }, 1, 24);
        stepSeekBar.setInputHide();
        stepSeekBar.setRightLabel2Text(String.format(stepFormat, 1));
        layout2.addView(stepSeekBar);

        // Stored values are applied after both listeners are attached; if the count listener fires
        // here, countText may still be null, which its check covers.
        countSeekBar.setProgress(delegation.extraAmount);
        stepSeekBar.setProgress(delegation.extraBonus);

        return content;
    }

    @Override
    public void onHide() {
    }

    @Override
    public View createBottomView() {
        View bottom = View.inflate(activity, R.layout.delegation_bottom_layout, null);
        countText = (TextView) bottom.findViewById(R.id.text_count);

        // A progress of 0 is shown as 1000, the same as the minimum count of 1; otherwise it is
        // progress times 1000, e.g. 12 gives 12000.
        if (countSeekBar.getProgress() == 0) {
            countText.setText(Long.toString(1000L));
        } else {
            countText.setText(Long.toString(countSeekBar.getProgress() * 1000));
        }

        Button button = ((Button) bottom.findViewById(R.id.delegation_apply));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ButtonSoundPlayer.playButtonSound((byte) 0);

                // Values are copied back before updateExecuteState so it sees them, and only then
                // does the window go back.
                delegation.extraAmount = countSeekBar.getProgress();
                delegation.extraBonus = stepSeekBar.getProgress();
                delegation.updateExecuteState();
                windowController.back();
            }
        });
        return bottom;
    }
}
