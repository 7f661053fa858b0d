/*
 * Shows and applies a no-war period. A seek bar picks 2 to 120 hours, and each change updates the
 * shown hours, cooldown and diamond cost. Pressing apply writes the hours into the shared command
 * 1007 and sends it. When that finishes, city data 1005 is requested, and when that finishes the
 * panel is redrawn from the fresh data and a dialog reports the end time. resetSelection reads
 * views made by createRightView and createBottomView, so it can only run once both exist; onShow
 * calls it each time the window appears.
 */
package com.belleria.war2victory.game.ui.blacklist;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.ImageLoader;
import com.belleria.war2victory.data.ImageType;
import com.belleria.war2victory.data.net.CommandListener;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.city.CityData;
import com.belleria.war2victory.data.net.player.NowarCommand;
import com.belleria.war2victory.data.net.player.PlayerInfo;
import com.belleria.war2victory.game.buttons.ActionButtonConfig;
import com.belleria.war2victory.game.util.ResourceTables;
import com.belleria.war2victory.game.ui.alert.AlertManager;
import com.belleria.war2victory.game.ui.widget.GameSeekBar;
import com.belleria.war2victory.game.ui.window.DualPaneWindow;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.layout.dialog.NumberInputDialog;
import com.belleria.war2victory.render.ButtonSoundPlayer;
import com.belleria.war2victory.render.DialogUtils;
import com.belleria.war2victory.render.UiDrawUtil;

/**
 * 免战牌窗口视图
 * @see DualPaneWindow
 */
public class PlayerNowarWindow extends DualPaneWindow implements CommandListener{
    private TextView diamondValueText;
    private TextView costText;
    private TextView timeText;
    private TextView stateText;
    private TextView coolingText;
    private TextView leftTitle;
    private Button applyButton;
	private GameSeekBar timeSeekBar;
	PlayerInfo playerData = (PlayerInfo)CommandManager.getInstance().getCommand(1017);
	private ImageView inputButton;

    /**
     * 构造函数
     * @param divideWindow  多栏窗口
     */
	public PlayerNowarWindow(final GameWindow divideWindow) {
		super(GameActivity.instance, divideWindow);
		this.setTitle(R.string.S10578);
	}

	/**
	 * Puts the slider back at 2 hours and refills the labels from city data 1005, so any earlier
	 * selection is dropped on every show and after every purchase.
	 */
	private void resetSelection() {
        this.timeSeekBar.setProgress(2);
        this.costText.setText(Integer.toString((int)(9.6 + this.timeSeekBar.getProgress() * 1.7)));
        CityData cityData = (CityData)CommandManager.getInstance().getCommand(1005);
        // nowarState is used directly as an index into ResourceTables.nameIds, so it must lie
        // within that table.
        stateText.setText(ResourceTables.nameIds[cityData.nowarState]);
		timeText.setText(String.format(this.activity.getString(R.string.S50359), this.timeSeekBar.getProgress()));
        int coolingTime = 0;
        // The progress was just set to 2, so this branch gives a 1-hour cooldown here;
        // SeekListener repeats the same rule.
        if(this.timeSeekBar.getProgress() < 12) {	// 小于12小时, 冷却时间为投放时间的一半
        	coolingTime = this.timeSeekBar.getProgress()/2;
        }else if(this.timeSeekBar.getProgress() >=12){	// 12小时及以上, 冷却时间一律为6小时
        	coolingTime = 6;
        }
        
        this.coolingText.setText(String.format(this.activity.getString(R.string.S50359), coolingTime));
        
    	// The diamond balance also comes from 1005, so after a purchase it reflects the refetched
    	// city data.
    	this.diamondValueText.setText(UiDrawUtil.formatThousands(cityData.diamonds));
	}

    @Override
    public void onRefresh() {}

    @Override
    public void onEnter() {}

    @Override
    public void onShow() {
    	// Each time the window is shown, the slider and labels are reset from the current city
    	// data.
    	this.resetSelection();
    }

    @Override
    public void onExit() {}

    @Override
    protected View createLeftView() {
        final View view = LayoutInflater.from(this.activity)
            .inflate(R.layout.player_nowar_layout_left, null);

        this.leftTitle         = (TextView)view.findViewById(R.id.left_title_text);
        this.leftTitle.setText(R.string.S10266);

        final ImageView iv = (ImageView)view.findViewById(R.id.left_layout_icon);
        ImageLoader.loadImage(ActionButtonConfig.emptyIds[0], ImageType.buff, iv);

        return view;
    }

    @Override
    protected View createRightView() {
        final LinearLayout contentLayout = (LinearLayout)LayoutInflater.from(this.activity)
            .inflate(R.layout.player_nowar_layout_right, null);
        this.stateText         = (TextView)contentLayout.findViewById(R.id.tv_player_nowar_state_value);
        this.timeText          = (TextView)contentLayout.findViewById(R.id.tv_player_nowar_time_value);
        
        this.coolingText       = (TextView)contentLayout.findViewById(R.id.tv_player_nowar_cooling_time_value);
        
        this.costText          = (TextView)contentLayout.findViewById(R.id.tv_diamond_cost);
        
        {
            this.timeSeekBar = new GameSeekBar(this.activity, 0,100);
            this.timeSeekBar = (GameSeekBar)contentLayout.findViewById(R.id.gsb_select_time);
            this.timeSeekBar.setSeekBarChangeListener(new SeekListener());
            // The range is 2 to 120 hours, and the end labels are set to the same numbers by hand,
            // so changing a bound means changing its label too.
            this.timeSeekBar.setMinMax(2, 120);
            this.timeSeekBar.setInputHide();
            this.timeSeekBar.setMinText(Integer.toString(2));
            this.timeSeekBar.setMaxText(Integer.toString(120));
            
            // This button lets the hours be typed in a number dialog instead of dragged.
            this.inputButton = (ImageView)contentLayout.findViewById(R.id.input_button_new);
            this.inputButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					ButtonSoundPlayer.playButtonSound((byte) 1);
					AlertManager.show(GameActivity.instance, new NumberInputDialog(new GameActivity.ErrorCallback() {
						@Override
						public void onResult(String message) {
							String inputString = message.trim();
							// Text that does not parse as an int, blank text included, sets the
							// slider to its maximum; a parsed value goes to setProgress unchanged,
							// with no range check in this method.
							try {
								int input = Integer.parseInt(inputString);
								PlayerNowarWindow.this.timeSeekBar.setProgress(input);
							} catch (Exception ex) {
								PlayerNowarWindow.this.timeSeekBar.setProgress(PlayerNowarWindow.this.timeSeekBar.getMax());
							}
						}
					}));
				}
			});
            
        }
        
        return contentLayout;
    }

	/**
	 * Recomputes the cooldown, cost and hours labels on every slider change.
	 */
	class SeekListener implements GameSeekBar.SeekBarListener{        
        @Override
        public void onValueChanged(final long progress) {
            // 冷却时间
        	if (progress < 12) {	// 小于12小时, 冷却时间为一半
				PlayerNowarWindow.this.coolingText.setText(String.format(PlayerNowarWindow.this.activity.getString(R.string.S50359), progress/2));
			} else if (progress >= 12) {	// 一律为6小时
				PlayerNowarWindow.this.coolingText.setText(String.format(PlayerNowarWindow.this.activity.getString(R.string.S50359), 6));
			}
            
        	// 计算钻石花费和投放时间
			if (PlayerNowarWindow.this.costText != null && PlayerNowarWindow.this.timeSeekBar != null) {			    
                // The cost is 9.6 plus 1.7 per hour, truncated by the int cast: 10 hours gives
                // 26.6, shown as 26.
                final double costRes = 9.6 + PlayerNowarWindow.this.timeSeekBar.getProgress() * 1.7;
                PlayerNowarWindow.this.costText.setText((int)costRes + "");
                PlayerNowarWindow.this.timeText.setText(String.format(PlayerNowarWindow.this.activity.getString(R.string.S50359), progress));
			}
		}
        @Override
        public void onSeekBarStopped(final SeekBar seekBarView) {}
    }

    @Override
    public void onHide() {}

    @Override
    public View createBottomView() {
        final View view = LayoutInflater.from(this.activity)
            .inflate(R.layout.player_nowar_layout_bottom, null);
        this.diamondValueText = (TextView)view.findViewById(R.id.iv_diamond_value);
        this.applyButton = (Button)view.findViewById(R.id.btn_apply);
        this.applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View clicked) {
            	ButtonSoundPlayer.playButtonSound((byte) 0);
            	// The loading indicator stays up across both requests and is hidden only once the
            	// 1005 reply has been handled.
            	GameActivity.instance.showLoading();
            	final int progress = PlayerNowarWindow.this.timeSeekBar.getProgress();
            	// The hours are stored in the shared command object before sending, because
            	// sendCommands takes only protocol ids.
            	final NowarCommand nowarCommand = (NowarCommand)CommandManager.getInstance().getCommand(1007);
            	nowarCommand.setHours(progress);
            	CommandManager.getInstance().sendCommands(PlayerNowarWindow.this, new int[]{1007});
            }
        });

        return view;
    }

    /**
     * Replies to both requests this window sends arrive here; the two cases form a chain, 1007
     * first, then 1005.
     */
    @Override
    public void onCmmandFinished(final NetCommand command) {
        switch (command.protocolId) {
	        case 1007: {
	            // After 1007 completes, city data is requested with this window as the listener,
	            // so the next call lands in the case below.
	            CommandManager.getInstance().sendCommands(this, new int[]{1005});
	            break;
	        }
	        case 1005: {
	            // The end time shown in the dialog comes from the 1007 command object, not from
	            // the city data.
	            final NowarCommand nowarCommand = (NowarCommand)CommandManager.getInstance().getCommand(1007);
	            // 更新时间
	            this.resetSelection();
                final String title   = this.activity.getString(R.string.S10148);
                final String notice      = String.format(this.activity.getString(R.string.nv01s645), nowarCommand.endTime);
                // Title and notice are joined by a newline into a single dialog message.
                DialogUtils.showDialog(title + "\n" + notice, null);
	            GameActivity.instance.hideLoading();
	            break;
	        }
        }
    }
}
