/*
 * Lets the player pick a new name and submits it through rename command 1006. The right pane shows
 * either a rename item with its count or, when the player has none, a diamond price. It also shows
 * a note when the current name is an "ID" or "id" prefix followed by digits. The apply button is
 * enabled only for non-blank input and rejects names of that ID form locally. The reply either
 * closes the window and passes the new name to the player info panel, or shows its error as a
 * toast. createRightView must run before createBottomView, which reads applyButton.
 */
package com.belleria.war2victory.game.ui.blacklist;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.ImageLoader;
import com.belleria.war2victory.data.ImageType;
import com.belleria.war2victory.data.net.CommandListener;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.city.CityData;
import com.belleria.war2victory.data.net.player.PlayerInfo;
import com.belleria.war2victory.data.net.player.RenameCommand;
import com.belleria.war2victory.game.ui.mainui.MainUi;
import com.belleria.war2victory.game.ui.window.DualPaneWindow;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.render.ButtonSoundPlayer;
import com.belleria.war2victory.render.UiDrawUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 玩家改名窗口
 * @see DualPaneWindow
 */
public class PlayerRenameWindow extends DualPaneWindow implements CommandListener{
	private ImageButton applyButton;
    private View needDiamondLayout;
    private View needItemLayout;
    private TextView diamondCostText;
    private TextView diamondValueText;
    private EditText nameInput;
    /**
     * Player data from the shared 1017 command, read once in the constructor; every label on both
     * panes is filled from it.
     */
    private final PlayerInfo playerData;
    private ImageView iconEditButton;
    private ImageView flagEditButton;
    private ImageView leftIcon;
    private TextView leftTitle;
	private ImageView itemIcon;
    private TextView itemName;
    private TextView itemDesc;
    private TextView itemCount;
    private TextView infoText;
    private TextView leftSubtext;
    /**
     * The info panel that receives the new title after a successful rename.
     */
    private final PlayerInfoWindow panel;
    private ImageView titleEditButton;
    
    /**
     * 构造函数
     * @param playerInfoWindow   父窗口
     * @param panel              玩家信息面板窗口
     */
    public PlayerRenameWindow(final GameWindow playerInfoWindow, PlayerInfoWindow panel) {
        super(GameActivity.instance, playerInfoWindow);
        this.playerData = (PlayerInfo)CommandManager.getInstance().getCommand(1017);
        this.panel = panel;
        this.setTitle(R.string.S10570);
    }

    /** 是否全部是数字
     */
    private boolean isNumeric(final String str){  
        final Pattern pattern = Pattern.compile("[0-9]*");  
        final Matcher isNum = pattern.matcher(str);  
        return isNum.matches();  
    }
    
    /**
     * 刷新改名面板
     */
    private void refreshPanel() {
        if (PlayerRenameWindow.this.playerData.renameItemCount <= 0) {
            this.needItemLayout.setVisibility(View.GONE);
            this.needDiamondLayout.setVisibility(View.VISIBLE);
            this.diamondCostText.setText(Integer.toString(PlayerRenameWindow.this.playerData.renameCost));
        } else {
            this.needItemLayout.setVisibility(View.VISIBLE);
            this.needDiamondLayout.setVisibility(View.GONE);
            ImageLoader.loadImage(PlayerRenameWindow.this.playerData.renameItemIcon, ImageType.cimelia, PlayerRenameWindow.this.itemIcon);
            
            this.itemName.setText(PlayerRenameWindow.this.playerData.renameItemName);
            this.itemDesc.setText(PlayerRenameWindow.this.playerData.renameItemDesc);
            this.itemCount.setText("" + PlayerRenameWindow.this.playerData.renameItemCount);
        }

        this.infoText.setVisibility(View.GONE);
        // Only names longer than two characters are checked, which keeps substring(3) in range: a
        // 3-character name leaves an empty remainder.
        if(PlayerRenameWindow.this.playerData.name.length() > 2) {
        	String pech = PlayerRenameWindow.this.playerData.name.substring(0, 2);
            // The character at index 2 is skipped, so for "ID-42" the prefix is "ID" and the
            // checked part is "42".
            String npcId = PlayerRenameWindow.this.playerData.name.substring(3);
            // The note shows only when the prefix is "ID" or "id" and the rest is all digits; any
            // other name leaves it hidden.
            if((!pech.equals("ID") && !pech.equals("id")) || !this.isNumeric(npcId)){
            	// 非ID或者ID编号不合法
            }else {
            	this.infoText.setVisibility(View.VISIBLE);
            }
        }
        
        // Clearing the field fires the text watcher, which disables apply, because applyButton is
        // already assigned when createRightView calls this.
        this.nameInput.setText("");
        this.nameInput.clearFocus();
    }

    @Override
    public void onRefresh() {}

    @Override
    public void onEnter() {}

    @Override
    public void onShow() {}

    @Override
    public void onExit() {}

    /**
     * Reuses the player info left layout; the edit buttons' parent views are made INVISIBLE, so
     * they keep their space but cannot be seen.
     */
    @Override
    protected View createLeftView() {
        final View view = LayoutInflater.from(this.activity)
            .inflate(R.layout.player_info_layout_left, null);

        this.titleEditButton   = (ImageView)view.findViewById(R.id.btn_left_title_motify);
        this.iconEditButton    = (ImageView)view.findViewById(R.id.btn_left_icon_motify);
        this.flagEditButton    = (ImageView)view.findViewById(R.id.btn_left_flag_motify);
        this.leftIcon          = (ImageView)view.findViewById(R.id.left_layout_icon);
        this.leftTitle         = (TextView)view.findViewById(R.id.left_title_text);
        this.leftSubtext       = (TextView)view.findViewById(R.id.iv_left_layout_text_2);
        this.leftTitle.setText(this.playerData.name);
        this.leftSubtext.setText(this.playerData.subtitle);
        ImageLoader.loadImage(playerData.headIconId, ImageType.head, this.leftIcon);
        ((View) this.titleEditButton.getParent()).setVisibility(View.INVISIBLE);
        ((View) this.iconEditButton.getParent()).setVisibility(View.INVISIBLE);
        ((View) this.flagEditButton.getParent()).setVisibility(View.INVISIBLE);
        return view;
    }

    @Override
    protected View createRightView() {
        final View view = LayoutInflater.from(this.activity)
            .inflate(R.layout.player_info_motify_name_layout_right, null);

        this.nameInput           = (EditText)view.findViewById(R.id.et_player_name_value);
        this.nameInput.setSingleLine(true);
        // Input is capped at 10 characters and kept to a single line.
        final InputFilter[] filters = new  InputFilter[]{new InputFilter.LengthFilter(10)};
        this.nameInput.setFilters(filters);
        this.needDiamondLayout   = view.findViewById(R.id.layout_need_diamond);
        this.needItemLayout      = view.findViewById(R.id.layout_need_item);

        this.diamondCostText    = (TextView)view.findViewById(R.id.tv_player_motifyname_diamond);
        this.itemIcon          = (ImageView)view.findViewById(R.id.iv_item_icon);
        this.itemName          = (TextView)view.findViewById(R.id.tv_item_name);
        this.itemDesc          = (TextView)view.findViewById(R.id.tv_item_des);
        this.itemCount         = (TextView)view.findViewById(R.id.tv_item_cnt);
        this.infoText          = (TextView)view.findViewById(R.id.info);

        this.nameInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(final CharSequence text, final int start, final int before, final int count) {}

            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {}

            // Apply is enabled only when the trimmed text is non-empty; the null check covers
            // edits made before applyButton is assigned below.
            @Override
            public void afterTextChanged(final Editable s) {
                if (PlayerRenameWindow.this.applyButton != null) {
                    PlayerRenameWindow.this.applyButton.setEnabled(s.toString().trim().length() > 0);
                }
            }
        });
        this.applyButton = (ImageButton)view.findViewById(R.id.btn_apply);
        this.applyButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
            	ButtonSoundPlayer.playButtonSound((byte) 0);
                if (PlayerRenameWindow.this.nameInput != null) {
                    final String str = PlayerRenameWindow.this.nameInput.getText().toString().trim();               
                    // Names of one or two characters skip the ID test and go straight to the
                    // request.
                    if(str.length() > 2) {
                        final String pech = str.substring(0, 2);
                        final String npcId = str.substring(3);
                        if((pech.equals("ID")) && PlayerRenameWindow.this.isNumeric(npcId)){
                        	MainUi.getInstance().animToast.showToastResource(R.string.S09928);
                        	return;
                        }
                    }
                    else if(str.length() <= 0) {
                    	// 不能为空
                    	return;
                    }
                                  
                    // Loading is shown before the request and hidden at the top of
                    // onCmmandFinished.
                    GameActivity.instance.showLoading();
                    ((RenameCommand)CommandManager.getInstance().getCommand(1006))
                        .setName(str);
                    CommandManager.getInstance().sendCommands(PlayerRenameWindow.this, new int[]{1006});
                }
            }
        });

        // Runs last, so every view it touches, applyButton included, is already assigned.
        this.refreshPanel();

        return view;
    }

    /**
     * Returns null until createRightView has run.
     */
    public EditText getNameInput() {
        return this.nameInput;
    }

    @Override
    public void onHide() {}

    @Override
    public View createBottomView() {
        final View view = LayoutInflater.from(this.activity)
            .inflate(R.layout.player_info_motify_name_layout_bottom, null);
        // The diamond balance is read from city data 1005 when the bottom bar is built; nothing in
        // this class updates it later.
        this.diamondValueText = (TextView)view.findViewById(R.id.iv_diamond_value);
        final CityData playerCityData = (CityData)CommandManager.getInstance().getCommand(1005);
        this.diamondValueText.setText(UiDrawUtil.formatThousands(playerCityData.diamonds));
        // This relies on createRightView having run first, since applyButton is only assigned there.
        // The button stays disabled until a non-blank name is typed.
        this.applyButton.setEnabled(false);
        return view;
    }

    @Override
    public void onCmmandFinished(final NetCommand command) {
        // Hides loading for any finished command before checking it; only 1006 is handled.
        GameActivity.instance.hideLoading();
        switch (command.protocolId) {
            case 1006: {
                // On stateCode 1, the task tip is refreshed, the returned newName is passed to the
                // info panel and the top window is closed; otherwise the errorMessage is toasted
                // and the window stays open for another try.
                if (command.stateCode == 1) {    // 成功
                    MainUi.getInstance().refreshTaskTipOnUi();
                    final RenameCommand renameCommand = (RenameCommand)command;
                    this.panel.setPlayerTitle(renameCommand.newName);
                    this.activity.windowManager.close();
                }
                else {    // 失败
                    MainUi.getInstance().animToast.showToast(command.errorMessage);
                }
                break;
            }
        }
    }
}
