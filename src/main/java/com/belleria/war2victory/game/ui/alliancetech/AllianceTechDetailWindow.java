/*
 * Shows one alliance tech level in a two-pane window and lets the player pick an amount, up to
 * allianceTech.maxDonation, with a seek bar or a number dialog, then send it as an upgrade.
 * createContentView finds every widget and then calls showTech to fill them, and createBottomView
 * builds the Apply button, which updateApplyButton enables or disables. A tap on Apply sends
 * command 14015 with this window as listener. A successful reply triggers request 14014, and when
 * that returns the level is read again from the shared techList and redrawn.
 */
package com.belleria.war2victory.game.ui.alliancetech;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.ImageLoader;
import com.belleria.war2victory.data.ImageType;
import com.belleria.war2victory.data.net.CommandListener;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.command.AllianceTechData;
import com.belleria.war2victory.data.net.command.UpgradeTechCommand;
import com.belleria.war2victory.game.ui.alert.AlertManager;
import com.belleria.war2victory.game.ui.mainui.MainUi;
import com.belleria.war2victory.game.ui.widget.GameSeekBar;
import com.belleria.war2victory.game.ui.window.DualPaneWindow;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.layout.dialog.NumberInputDialog;
import com.belleria.war2victory.render.ButtonSoundPlayer;

/*
 * 联盟科技详细信息
 */
public class AllianceTechDetailWindow extends DualPaneWindow implements CommandListener {
    /**
     * Shared tech data, also held by the list window, so a refresh of its techList shows up here.
     */
    private final AllianceTechData allianceTech;
    /**
     * Index into allianceTech.techList; it picks both the level shown and the tech id sent on
     * Apply.
     */
    private final int techIndex;

    /**
     * Level that updateApplyButton checks for lock and max state; it is replaced after each
     * successful 14014 reply.
     */
    private AllianceTechData.TechLevel selectedLevel;
    private TextView techNameText;
    private ImageView techIcon;
    private ImageView lockIcon;
    private ProgressBar progressBar;
    private TextView curDesLabel;
    private TextView levelProcessText;
    private TextView curDesContent;
    private TextView nextDesLabel;
    private TextView nextDesContent;
    private TextView unlockConditionText;
    private ImageView unlockAvailableIcon;
    private GameSeekBar seekBar;
    private TextView nuclearCountText;
    private ImageView modifyButton;
    private Button applyButton;
    private View upLevelView;
    private View contributionLayout;
    private View armyListLayout;
    private TextView processTipText;

    /**
     * Amount from the seek bar or number dialog, sent as the second parameter of the upgrade
     * command.
     */
    private int selectedValue;

    public AllianceTechDetailWindow(GameWindow parentWindow, AllianceTechData allianceTech, int techIndex) {
        super(GameActivity.instance, parentWindow);
        this.allianceTech = allianceTech;
        this.techIndex = techIndex;
        selectedLevel = allianceTech.techList.get(techIndex);
        setTitle(R.string.S09748);
    }

    @Override
    protected View createLeftView() {
        return View.inflate(activity, R.layout.layout_alliance_science_tech_detail_left, null);
    }

    @Override
    protected View createRightView() {
        return View.inflate(activity, R.layout.layout_alliance_science_tech_detail_right, null);
    }

    /**
     * A null level leaves every widget as it was. Besides 0 and 1, other maxLevelFlag values
     * change only the header, icon and current-effect visibility. Any nonzero lockState shows the
     * lock icon, but only lockState 1 turns the unlock text red.
     */
    private void showTech(AllianceTechData.TechLevel techLevel) {
        if (techLevel != null) {
            techIcon.setImageResource(R.drawable.net_img_default);
            ImageLoader.loadImage(techLevel.id, ImageType.alliancetech, techIcon);
            lockIcon.setVisibility(techLevel.lockState == 0 ? View.GONE : View.VISIBLE);
            techNameText.setText(techLevel.name);
            // At level 0 there is no current effect yet, so its label and text are hidden.
            if(techLevel.level==0){
            	curDesLabel.setVisibility(View.GONE);
            	curDesContent.setVisibility(View.GONE);
            } else {
            	curDesLabel.setVisibility(View.VISIBLE);
            	curDesContent.setVisibility(View.VISIBLE);
            }
            if (techLevel.maxLevelFlag == 0) {
            	
            	upLevelView.setVisibility(View.VISIBLE);
            	armyListLayout.setVisibility(View.VISIBLE);
            	nextDesContent.setVisibility(View.VISIBLE);
            	nextDesLabel.setVisibility(View.VISIBLE);
            	contributionLayout.setVisibility(View.VISIBLE);
            	
            	// The range is set again and the bar returns to 0, so a redraw after an upgrade
            	// starts the amount display from zero.
            	seekBar.setMinMax(0, allianceTech.maxDonation);
            	seekBar.setProgress(0);
            	nuclearCountText.setText("0");
            	
                int maxExp = techLevel.maxExp;
                int curExp = techLevel.currentExp;
                progressBar.setMax(maxExp);
                progressBar.setProgress(curExp);
                String curVsMaxExp = activity.getString(R.string.S09641, curExp, maxExp);
                levelProcessText.setText(curVsMaxExp);

                curDesContent.setText(techLevel.currentEffect);
                nextDesContent.setText(techLevel.nextEffect);

                int contribution = techLevel.unlockRequirement;
                // The unlock text is the fixed prefix followed by the formatted requirement, e.g.
                // a requirement of 5 is formatted into the second string and appended.
                String unlockConditionString = activity.getString(R.string.S09745);
                String level = activity.getString(R.string.S09988, contribution);
                unlockConditionString += level;
                unlockConditionText.setText(unlockConditionString);

                if (techLevel.lockState == 1) {
                    unlockConditionText.setTextColor(activity.getResources().getColor(R.color.red));
                    unlockAvailableIcon.setImageResource(R.drawable.icon_unavailable);
                } else {
                    unlockConditionText.setTextColor(activity.getResources().getColor(R.color.white));
                    unlockAvailableIcon.setImageResource(R.drawable.icon_available);
                }
            } else if (techLevel.maxLevelFlag == 1) {
            	// At max level only the current effect is shown; every upgrade, amount and
            	// next-effect section is hidden.
            	curDesContent.setText(techLevel.currentEffect);
            	upLevelView.setVisibility(View.GONE);
            	armyListLayout.setVisibility(View.GONE);
            	nextDesContent.setVisibility(View.GONE);
            	nextDesLabel.setVisibility(View.GONE);
            	contributionLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public View createContentView() {
        // Every field must be looked up before showTech runs at the end, because showTech writes
        // to these widgets.
        View view = super.createContentView();
        unlockAvailableIcon = (ImageView) view.findViewById(R.id.alliance_tech_content_textview_unlock_condition_available);
        upLevelView = view.findViewById(R.id.uplevel_view);
        contributionLayout = view.findViewById(R.id.alliance_tech_content_contribution_layout);
        armyListLayout = view.findViewById(R.id.alliance_tech_content_armylist_layout);
        techNameText = (TextView) view.findViewById(R.id.alliance_tech_detail_content_name);
        techIcon = (ImageView) view.findViewById(R.id.alliance_tech_detail_content_icon);
        lockIcon = (ImageView) view.findViewById(R.id.alliance_tech_item_icon_lock);
        progressBar = (ProgressBar) view.findViewById(R.id.alliance_tech_detail_content_seek_bar_level_process);
        levelProcessText = (TextView) view.findViewById(R.id.alliance_tech_detail_content_level_process_text);
        nuclearCountText = (TextView) view.findViewById(R.id.alliance_tech_detail_content_nuclear_count_value);
        modifyButton = (ImageView) view.findViewById(R.id.input_button_modify);
        
        seekBar = (GameSeekBar) view.findViewById(R.id.seek_bar);
        // The range is set here as well as in showTech, so the bar has its bounds before the first
        // showTech call.
        seekBar.setMinMax(0, allianceTech.maxDonation);
        seekBar.setSeekBarChangeListener(new GameSeekBar.SeekBarListener() {
            @Override
            public void onValueChanged(long value) {
                // The long from the bar is cast to int and shown as is; each change also rechecks
                // whether Apply may be enabled.
                selectedValue = (int) value;
                nuclearCountText.setText(String.valueOf(selectedValue));
                updateApplyButton();
            }

            @Override
            public void onSeekBarStopped(SeekBar arg0) {
            }
        });
        seekBar.setInputHide();
        // 点击了“修改”按钮
        modifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ButtonSoundPlayer.playButtonSound((byte) 1);

                AlertManager.show(GameActivity.instance, new NumberInputDialog(new GameActivity.ErrorCallback() {
                    @Override
                    public void onResult(String result) {
                        // Input that does not parse as an int, such as "abc" or an empty string,
                        // falls into the catch and moves the bar to its maximum.
                        result = result.trim();
                        try {
                            int newValue = Integer.parseInt(result);
                            seekBar.setProgress(newValue);
                        } catch (Exception ex) {
                            seekBar.setProgress(seekBar.getMax());
                        }
                    }
                }));
            }
        });

        unlockConditionText = (TextView) view.findViewById(R.id.alliance_tech_content_textview_unlock_condition);
        curDesLabel = (TextView) view.findViewById(R.id.alliance_tech_item_level_top_cur_des_label);
        curDesContent = (TextView) view.findViewById(R.id.alliance_tech_item_level_top_cur_des_content);
        nextDesLabel = (TextView) view.findViewById(R.id.alliance_tech_item_level_top_next_des_label);
        nextDesContent = (TextView) view.findViewById(R.id.alliance_tech_item_level_top_next_des_content);
        processTipText = (TextView) view.findViewById(R.id.alliance_tech_detail_process_tip);
        // This runs only after all widgets are assigned; called earlier, it would dereference null
        // fields.
        showTech(allianceTech.techList.get(techIndex));
        return view;
    }

    @Override
    public View createBottomView() {
        RelativeLayout bottomView = (RelativeLayout) View.inflate(activity, R.layout.layout_alliance_science_tech_detail_bottom, null);
        applyButton = (Button) bottomView.findViewById(R.id.alliance_tech_detail_bottom_button_applay);
        // Apply starts disabled and stays so until the amount is above 0 and the level allows an
        // upgrade.
        applyButton.setEnabled(false);
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ButtonSoundPlayer.playButtonSound((byte) 0);
                // The loading indicator stays up until onCmmandFinished hides it, either on a
                // failed 14015 reply or on any 14014 reply.
                GameActivity.instance.showLoading();
                // The cast relies on CommandManager returning an UpgradeTechCommand for id 14015.
                // The tech id is read from techList at click time, not from selectedLevel.
                UpgradeTechCommand command = (UpgradeTechCommand) CommandManager.getInstance().getCommand(14015);
                command.setParams(allianceTech.techList.get(techIndex).id, selectedValue);
                CommandManager.getInstance().sendCommands(AllianceTechDetailWindow.this, new NetCommand[]{command});
            }
        });
        updateApplyButton();
        return bottomView;
    }

    /**
     * Apply is enabled only when the amount is above 0 and the level is neither locked (lockState
     * 1) nor at max (maxLevelFlag 1). The level is checked again on every call while the amount
     * stays positive.
     */
    private void updateApplyButton() {
        // The null check covers seek bar changes that arrive before createBottomView has assigned
        // applyButton.
        if (applyButton != null) {
            if (selectedValue > 0) {
                if (selectedLevel != null) {
                	if(selectedLevel.lockState == 1){//锁定状态
                		applyButton.setEnabled(false);
                	}else if(selectedLevel.maxLevelFlag == 1){//最大等级也不让升级
                		applyButton.setEnabled(false);
                	}else{
                		applyButton.setEnabled(true);
                	}
                }
            } else {
                applyButton.setEnabled(false);
            }
        }
    }

    @Override
    public void onCmmandFinished(NetCommand command) {
        // A stateCode of 1 counts as success for both commands.
        if (command.protocolId == 14015) {
            if (command.stateCode == 1) {
                // 正常返回时再请求信息
                CommandManager.getInstance().sendCommands(this, new int[]{14014});
            } else {
                // 失败时直接返回
                MainUi.getInstance().animToast.showToast(command.errorMessage);
                // Only the failure path hides the loading indicator here; on success it stays up
                // through the 14014 request.
                GameActivity.instance.hideLoading();
            }
        } else if (command.protocolId == 14014) {
            GameActivity.instance.hideLoading();
            if (command.stateCode == 1) {
                // The level is read again from techList so the view reflects whatever the shared
                // data now holds.
                AllianceTechData.TechLevel techLevel = allianceTech.techList.get(techIndex);
                selectedLevel = null;
                selectedLevel = techLevel;
                showTech(techLevel);
                updateApplyButton();
                // After redrawing this window, the window controller is asked to refresh its
                // current window.
                windowController.refreshCurrent();
              //联盟科技升级成功
                UpgradeTechCommand c = (UpgradeTechCommand) CommandManager.getInstance().getCommand(14015);
                // The success message comes from the resultMessage of the command registered under
                // 14015.
                MainUi.getInstance().animToast.showToast(c.resultMessage);
            } else {
                // 报错
                MainUi.getInstance().animToast.showToast(command.errorMessage);
            }
        }
    }

    /**
     * These lifecycle hooks do nothing; the window updates only when its content is created and
     * when a 14014 reply arrives.
     */
    @Override
    public void onHide() {
    }

    @Override
    public void onEnter() {
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onExit() {
    }
}
