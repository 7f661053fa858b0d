/*
 * Edits one officer team slot: it shows the officer's portrait and stats plus one row per unit,
 * and lets the player pick or clear the officer, send the bottom clear request or open troop
 * setup. createContentView binds the views and buttons and must run before refreshView, which
 * re-reads the armyGroup fields on every call. Every button shows the loading indicator and sends
 * one request. On a success reply, onCmmandFinished either hides loading and opens a follow-up
 * window, or, for 14036 and 14038, chains a 14043 and 14040 refresh and hides loading only when
 * 14040 replies. The stage field records which of those two requests started the chain.
 */
package com.belleria.war2victory.game.ui.union;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.ImageLoader;
import com.belleria.war2victory.data.ImageType;
import com.belleria.war2victory.data.net.CommandListener;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.SessionState;
import com.belleria.war2victory.data.net.tactics.ArmyClearRequest;
import com.belleria.war2victory.data.net.tactics.ArmySettingRequest;
import com.belleria.war2victory.data.net.tactics.DefenceFireRequest;
import com.belleria.war2victory.data.net.tactics.OfficerListResponse;
import com.belleria.war2victory.data.net.tactics.OfficerTeam;
import com.belleria.war2victory.game.battle.TileUtils;
import com.belleria.war2victory.game.ui.army.SelectionCallback;
import com.belleria.war2victory.game.ui.mainui.MainUi;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.render.ButtonSoundPlayer;
import com.belleria.war2victory.render.UiDrawUtil;

/**
 * 兵组设置窗口
 */
public class TacticsSettingWindow2 extends GameWindow implements CommandListener, ImageLoader.ImageCallback, SelectionCallback {
    // 本组人物头像
    private ImageView portraitView;

    // 本组名字
    private TextView officerNameView;
    // 本组等级
    private TextView levelTitleView;
    private TextView levelView;
    // 本组攻击
    private TextView attackTitleView;
    private TextView attackView;
    // 本组防御
    private TextView defenceTitleView;
    private TextView defenceView;
    // 本组统率
    private TextView commandTitleView;
    private TextView commandView;

    // 选择武将按钮
    private Button selectButton;
    // 清除武将按钮
    private Button clearButton;

    // 出征布置列表
    private LinearLayout armyListLayout;

    /**
     * The reference is fixed, so each refresh shows whatever values this object holds at that
     * moment.
     */
    private final OfficerTeam armyGroup;
    /**
     * The team id and slot index are passed unchanged into every request the window sends.
     */
    private final int armyGroupId;
    private final int slot;

    /**
     * Records which chain is waiting for the 14040 reply: 0 before any, 1 after the clear-officer
     * request (14036), 2 after the bottom clear request (14038). Only stage 2 shows a toast when
     * the refresh arrives.
     */
    private int stage;

    /**
     * Only stores its arguments; the views are created later in createContentView.
     */
    public TacticsSettingWindow2(OfficerTeam armyGroup, int armyGroupId, int slot) {
        super(GameActivity.instance);

        setTitle(R.string.V24S09855);

        this.armyGroup = armyGroup;
        this.armyGroupId = armyGroupId;
        this.slot = slot;
    }

    /**
     * Fills the header from armyGroup and rebuilds the unit list. It dereferences the views set in
     * createContentView, so calling it before that throws a NullPointerException.
     */
    private void refreshView() {
        // 头像、名字、等级等
        if (armyGroup.officerId > 0) {
            // 头像
            Bitmap headImage = ImageLoader.loadImage(armyGroup.headImageId, ImageType.officer, (ImageLoader.ImageCallback) this);
            // An officerId above zero means an officer is assigned. When loadImage returns null,
            // the default picture is shown for now, and imageLoaded later sets the bitmap that
            // reaches this window's callback.
            if (headImage != null) {
                portraitView.setImageBitmap(headImage);
            } else {
                portraitView.setImageBitmap(ImageLoader.loadResource(R.drawable.net_img_default));
            }

            // 名字
            officerNameView.setText(armyGroup.officerName);
            // Yellow marks an assigned officer and white marks the empty slot. The command value
            // set below is base plus bonus, so 120 and 30 show 150.
            officerNameView.setTextColor(activity.getResources().getColor(R.color.yellow));

            // 等级
            levelView.setText(String.valueOf(armyGroup.level));
            // 攻击
            attackView.setText(String.valueOf(armyGroup.attack));
            // 防御
            defenceView.setText(String.valueOf(armyGroup.defence));
            // 统率
            commandView.setText(String.valueOf(armyGroup.commandBase + armyGroup.commandBonus));

            // The stat rows and the clear button are made visible only in this branch. The else
            // branch hides them, so an empty slot offers only selection.
            portraitView.setVisibility(View.VISIBLE);
            levelTitleView.setVisibility(View.VISIBLE);
            attackTitleView.setVisibility(View.VISIBLE);
            defenceTitleView.setVisibility(View.VISIBLE);
            commandTitleView.setVisibility(View.VISIBLE);
            levelView.setVisibility(View.VISIBLE);
            attackView.setVisibility(View.VISIBLE);
            defenceView.setVisibility(View.VISIBLE);
            commandView.setVisibility(View.VISIBLE);

            clearButton.setVisibility(View.VISIBLE);
        } else {
            // 无名字
            officerNameView.setText(R.string.V24S09861);
            officerNameView.setTextColor(activity.getResources().getColor(R.color.white));

            // 头像
            portraitView.setImageBitmap(ImageLoader.loadResource(R.drawable.net_img_default));
            levelTitleView.setVisibility(View.GONE);
            attackTitleView.setVisibility(View.GONE);
            defenceTitleView.setVisibility(View.GONE);
            commandTitleView.setVisibility(View.GONE);
            levelView.setVisibility(View.GONE);
            attackView.setVisibility(View.GONE);
            defenceView.setVisibility(View.GONE);
            commandView.setVisibility(View.GONE);

            clearButton.setVisibility(View.GONE);
        }

        // 兵种列表
        if (armyListLayout != null)
        {
            // Old rows are removed first so that repeated refreshes do not append duplicates. An
            // empty units list leaves the layout blank.
            armyListLayout.removeAllViews();

            int count = armyGroup.units.size();

            if (count > 0) {
                for (int i = 0; i < count; i++) {
                    OfficerTeam.TeamUnit unit = armyGroup.units.get(i);
                    ArmyItem armyItem = new ArmyItem(activity, unit);
                    armyListLayout.addView(armyItem.root);
                }
            }
        }
    }

    /**
     * Selection callback handed to ArmyListWindow. The selected object is ignored and the view is
     * redrawn from armyGroup.
     */
    @Override
    public void onSelected(Object object) {
        // 哪个武将被选中
        refreshView();
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onEnter() {
    }

    /**
     * Redraws on every show, so values changed while the window was hidden appear.
     */
    @Override
    public void onShow() {
        refreshView();
    }

    @Override
    public void onExit() {
    }

    @Override
    public void onHide() {
    }

    /**
     * Replaces the portrait with any delivered bitmap without checking the url. The null check
     * covers callbacks that arrive before createContentView.
     */
    @Override
    public void imageLoaded(Bitmap imageBitmap, String url) {
        if (portraitView != null) {
            portraitView.setImageBitmap(imageBitmap);
        }
    }

    @Override
    public View createContentView() {
        ScrollView root = (ScrollView)View.inflate(activity, R.layout.layout_tactics_setting_content, null);

        // 提示代码
        TextView descriptionView = (TextView)root.findViewById(R.id.tactics_setting_content_des_text);
        // The description is set once here; refreshView never touches it.
        descriptionView.setText(armyGroup.description);

        // 头像
        portraitView = (ImageView)root.findViewById(R.id.tactics_setting_content_imageview_officer_head_portrait);

        // 名字
        officerNameView = (TextView)root.findViewById(R.id.tactics_setting_textview_officer_name_content);

        // 等级
        levelTitleView = (TextView)root.findViewById(R.id.tactics_setting_textview_officer_level_title);
        levelView = (TextView)root.findViewById(R.id.tactics_setting_textview_officer_level_content);

        // 攻击
        attackTitleView = (TextView)root.findViewById(R.id.tactics_setting_textview_officer_attack_title);
        attackView = (TextView)root.findViewById(R.id.tactics_setting_textview_officer_attack_content);

        // 防御
        defenceTitleView = (TextView)root.findViewById(R.id.tactics_setting_textview_officer_defence_title);
        defenceView = (TextView)root.findViewById(R.id.tactics_setting_textview_officer_defence_content);

        // 统率
        commandTitleView = (TextView)root.findViewById(R.id.tactics_setting_textview_officer_command_title);
        commandView = (TextView)root.findViewById(R.id.tactics_setting_textview_officer_command_content);

        officerNameView.setVisibility(View.VISIBLE);

        // 选择武将按钮
        selectButton = (Button)root.findViewById(R.id.tactics_setting_content_button_select_officer);
        // Requests the officer list (14042) for this team. A success reply opens ArmyListWindow in
        // onCmmandFinished.
        selectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ButtonSoundPlayer.playButtonSound((byte) 0);

                GameActivity.instance.showLoading();

                OfficerListResponse command = (OfficerListResponse)CommandManager.getInstance().createCommand(14042);
                command.setParams(armyGroupId, 0);
                CommandManager.getInstance().sendCommands(TacticsSettingWindow2.this, new NetCommand[] {command});
            }
        });

        // 清除武将按钮
        clearButton = (Button)root.findViewById(R.id.tactics_setting_content_button_clear_officer);
        // Sends 14036 with the current officerId, flag 1 and the slot. A success reply starts the
        // refresh chain with stage 1.
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ButtonSoundPlayer.playButtonSound((byte) 0);

                GameActivity.instance.showLoading();

                DefenceFireRequest command = (DefenceFireRequest)CommandManager.getInstance().createCommand(14036);
                command.setParams(armyGroupId, armyGroup.officerId, 1, slot);
                CommandManager.getInstance().sendCommands(TacticsSettingWindow2.this, new NetCommand[] {command});
            }
        });

        // Bound before the first refreshView so that the unit list gets filled; refreshView skips
        // the list while this is null.
        armyListLayout = (LinearLayout)root.findViewById(R.id.tactics_setting_content_army_list_layout);

        refreshView();

        return root;
    }

    @Override
    public View createBottomView() {
        RelativeLayout root = (RelativeLayout)View.inflate(activity, R.layout.layout_tactics_setting_bottom, null);

        // This local variable shadows the clearButton field, which stays bound to the officer
        // button. It sends 14038 for the team and slot.
        Button clearButton = (Button)root.findViewById(R.id.tactics_setting_bottom_button_clear);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ButtonSoundPlayer.playButtonSound((byte) 0);

                GameActivity.instance.showLoading();

                ArmyClearRequest command = (ArmyClearRequest)CommandManager.getInstance().createCommand(14038);
                command.setParams(armyGroupId, 0, slot);
                CommandManager.getInstance().sendCommands(TacticsSettingWindow2.this, new NetCommand[] {command});
            }
        });

        // Sends 14041. On success, the settings window is opened with the object CommandManager
        // returns for 14041.
        Button settingButton = (Button)root.findViewById(R.id.tactics_setting_bottom_button_setting);
        settingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ButtonSoundPlayer.playButtonSound((byte) 0);

                GameActivity.instance.showLoading();

                ArmySettingRequest command = (ArmySettingRequest)CommandManager.getInstance().createCommand(14041);
                command.setParams(armyGroupId, 0, slot);
                CommandManager.getInstance().sendCommands(TacticsSettingWindow2.this, new NetCommand[] {command});
            }
        });

        return root;
    }

    /**
     * Routes replies by protocol id; unlisted ids, including 14043, are ignored. Every failure
     * path hides the loading indicator, and all except a failed 14040 toast the server's error
     * message.
     */
    @Override
    public void onCmmandFinished(NetCommand command) {
        if (command.protocolId == 14038) {
            if (command.stateCode == 1) {
                // Loading stays up here: the 14043 and 14040 requests follow, and the 14040 reply
                // hides loading and shows the V24S09862 toast.
                stage = 2;
                CommandManager.getInstance().sendCommands(this, new int[] {14043, 14040});
            } else {
                GameActivity.instance.hideLoading();

                MainUi.getInstance().animToast.showToast(command.errorMessage);
            }
        } else if (command.protocolId == 14041) {
            GameActivity.instance.hideLoading();

            if (command.stateCode == 1) {
                // The settings window receives the object createCommand returns for 14041, not the
                // command argument.
                ArmySettingRequest armySettingRequest = (ArmySettingRequest)CommandManager.getInstance().createCommand(14041);
                TacticsArmiesWindow window = new TacticsArmiesWindow(getTabInfo(), armySettingRequest, armyGroupId, 0, slot);
                windowController.showWindow(window);
            } else {
                MainUi.getInstance().animToast.showToast(command.errorMessage);
            }
        } else if (command.protocolId == 14042) {
            GameActivity.instance.hideLoading();

            if (command.stateCode == 1) {
                // getTabInfo is cast to TacticsMenuWindow, so this branch expects that as the
                // owning tab. This window is passed as the selection callback.
                ArmyListWindow window = new ArmyListWindow((TacticsMenuWindow)getTabInfo(), this, armyGroup.officerId);
                windowController.showWindow(window);
            } else {
                MainUi.getInstance().animToast.showToast(command.errorMessage);
            }
        } else if (command.protocolId == 14036) {
            if (command.stateCode == 1) {
                // Same follow-up as 14038, but with stage 1, so the refresh ends without a toast.
                stage = 1;
                CommandManager.getInstance().sendCommands(this, new int[] {14043, 14040});
            } else {
                GameActivity.instance.hideLoading();

                MainUi.getInstance().animToast.showToast(command.errorMessage);
            }
        } else if (command.protocolId == 14040) {
            if (command.stateCode == 1) {
                // The view is redrawn from armyGroup before loading is hidden. On failure, loading
                // is hidden with no redraw and no toast.
                refreshView();

                GameActivity.instance.hideLoading();

                if (stage == 1) {
                } else if (stage == 2) {
                    MainUi.getInstance().animToast.showToastResource(R.string.V24S09862);
                }
            } else {
                GameActivity.instance.hideLoading();
            }
        }
    }

    /**
     * One inflated row for a single unit, created anew on each refreshView; the fields hold that
     * row's views.
     */
    class ArmyItem {
        // 兵种选项
        public View root;
        // 兵种头像
        public ImageView headView;
        // 兵种名字
        public TextView nameView;
        // 兵种数量
        public TextView countView;
        // 兵种数量
        public TextView extraCountView;

        public ArmyItem(Context context, OfficerTeam.TeamUnit unit) {
            root = View.inflate(activity, R.layout.layout_tactics_setting_army_item, null);

            // 兵种头像
            headView = (ImageView)root.findViewById(R.id.tactics_setting_item_imageview_army_head_portrait);
            // The tile key uses the unit type minus one plus the player's faction, e.g. type 3 looks
            // up index 2.
            Bitmap bitmap = ImageLoader.loadImage(TileUtils.keyOf(unit.unitType - 1, SessionState.faction), ImageType.battlefield);
            // No callback is passed, so the row shows whatever this call returns and this code
            // never updates it later.
            headView.setImageBitmap(bitmap);

            // 兵种名字
            nameView = (TextView)root.findViewById(R.id.tactics_setting_item_textview_army_name_content);
            nameView.setText(unit.unitName);

            // 兵种数量
            countView = (TextView)root.findViewById(R.id.tactics_setting_item_textview_army_count_content);
            // Counts are widened to long for UiDrawUtil.formatThousands; count and extraCount fill
            // two separate labels.
            countView.setText(UiDrawUtil.formatThousands((long) unit.count));

            // 兵种数量1
            extraCountView = (TextView)root.findViewById(R.id.tactics_setting_item_textview_army_count_content1);
            extraCountView.setText(UiDrawUtil.formatThousands((long) unit.extraCount));
        }
    }
}
