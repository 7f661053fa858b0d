/*
 * Shows another player's profile in a two-pane window and offers actions on that player:
 * blacklisting, mailing, challenging, removing, and union invite or permission management. The
 * constructor reads the cached PlayerDetail, the viewer's own PlayerInfo and the ChallengeInfo
 * from CommandManager, so these must already hold current data. createContentView and
 * createBottomView bind the views and click handlers. onShow fills the views from detail and
 * decides which buttons appear, based on infoMode and the viewer's union position. Replies come
 * back in two ways: onCmmandFinished handles challenge and removal, while the BlacklistCallback
 * methods onRemoved and onDeleted update the shared isBlacklisted flag and the button label.
 */
package com.belleria.war2victory.game.ui.mail;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.ImageLoader;
import com.belleria.war2victory.data.ImageType;
import com.belleria.war2victory.data.net.CommandListener;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.SessionState;
import com.belleria.war2victory.data.net.challenge.ChallengeCommand;
import com.belleria.war2victory.data.net.player.PlayerDetail;
import com.belleria.war2victory.data.net.player.BlacklistCommand;
import com.belleria.war2victory.data.net.player.PlayerInfo;
import com.belleria.war2victory.data.net.challenge.ChallengeInfo;
import com.belleria.war2victory.game.logic.union.action.OpenAllianceAction;
import com.belleria.war2victory.game.logic.union.args.ArmyGroupRequestArgs;
import com.belleria.war2victory.game.request.core.PlayerRequest;
import com.belleria.war2victory.game.request.core.RequestFactory;
import com.belleria.war2victory.game.request.core.RequestSender;
import com.belleria.war2victory.game.ui.alert.AlertManager;
import com.belleria.war2victory.game.ui.blacklist.BlacklistCallback;
import com.belleria.war2victory.game.ui.blacklist.RemoveBlacklistBatchTask;
import com.belleria.war2victory.game.ui.blacklist.RemoveBlacklistTask;
import com.belleria.war2victory.game.ui.dialog.BaseAlert;
import com.belleria.war2victory.game.ui.mainui.MainUi;
import com.belleria.war2victory.game.ui.union.UnionPermissionWindow;
import com.belleria.war2victory.game.ui.window.DualPaneWindow;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.game.util.ResourceTables;
import com.belleria.war2victory.render.ButtonSoundPlayer;
import com.belleria.war2victory.render.UiDrawUtil;

public class PlayerInfoWindow extends DualPaneWindow implements CommandListener, BlacklistCallback{
    /**
     * Chooses the button set in onShow. A value of 1 shows the union permission button to allowed
     * viewers and hides the remove button. Any other value shows the remove button and may show
     * the invite button.
     */
    byte infoMode;
    /** 需要查看的玩家ID*/
    private long playerId;
    /**
     * Cached reply of command 24002. It supplies every displayed field, and the name and union id
     * used by the mail, invite and union buttons. The blacklist, remove and challenge requests use
     * playerId instead.
     */
    PlayerDetail detail;
    private ChallengeInfo challengeInfo;
    /**
     * The viewer's own data. Its name is compared with detail.name to decide whether the profile
     * shown is the viewer's own.
     */
    private PlayerInfo selfData;

    private ImageView receiverImage;
    private TextView receiverName;
    private TextView armyText;
    private TextView jobText;
    private ImageView unionIcon;
    private TextView junxianText;
    private ImageView rankIcon;
    private ImageView positionIcon;
    private TextView positionText;
    private TextView reputationText;
    private TextView cityText;
    private TextView peopleText;
    private TextView pointsText;
    private TextView challengeScoreText;

    private Button blacklistButton;
    private Button writeMailButton;
    private Button deleteButton;
    private Button challengeButton;
    private Button unionMemberButton;
    private Button unionInviteButton;
    private ImageButton lookUnionButton;
    /**
     * Set to true when detail.blacklistState is 2 at construction, then changed by onRemoved and
     * onDeleted. It chooses both the confirmation text and which blacklist task the button sends.
     */
    private boolean isBlacklisted;
    private View unionIconLayout;

    /**
     * Created on the first union-button click and reused after that, with groupId refreshed from
     * detail.unionId on every click.
     */
    private ArmyGroupRequestArgs request;

    public PlayerInfoWindow(GameWindow parent, byte infoMode, long playerId) {
        super(GameActivity.instance, parent);
        setTitle(R.string.nv01s145);
        this.infoMode = infoMode;
        this.playerId = playerId;

        // These commands are read from CommandManager's cache and are not requested here, so each
        // holds whatever the last reply for its id contained.
        detail = (PlayerDetail) CommandManager.getInstance().getCommand(24002);
        isBlacklisted = detail.blacklistState == 2;
        selfData = (PlayerInfo) CommandManager.getInstance().getCommand(1017);
        challengeInfo = (ChallengeInfo) CommandManager.getInstance().getCommand(6);
        onRefresh();
    }

    @Override
    protected View createLeftView() {
        return View.inflate(activity, R.layout.layout_player_info_left, null);
    }

    @Override
    protected View createRightView() {
        return View.inflate(activity, R.layout.layout_player_info_right, null);
    }

    @Override
    public View createContentView() {
        ViewGroup row = (ViewGroup) super.createContentView();

        pointsText = (TextView) row.findViewById(R.id.personal_points_text);
        receiverImage = (ImageView) row.findViewById(R.id.mail_dialog_look_the_receiver_image);
        receiverName = (TextView) row.findViewById(R.id.mail_dialog_look_the_receive_name);
        armyText = (TextView) row.findViewById(R.id.mail_dialog_look_the_army);
        lookUnionButton = (ImageButton) row.findViewById(R.id.lookover_union_button);
        lookUnionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ButtonSoundPlayer.playButtonSound((byte) 1);
                // The args object is built once, with owner pointing at this window. Later clicks
                // only update groupId.
                if (request == null) {
                    request = new ArmyGroupRequestArgs();
                    request.owner = PlayerInfoWindow.this;
                }
                request.groupId = detail.unionId;
                new OpenAllianceAction(request).sendRequest();
            }
        });
        jobText = (TextView) row.findViewById(R.id.mail_dialog_look_the_job);

        unionIcon = (ImageView) row.findViewById(R.id.union_icon);
        unionIconLayout = row.findViewById(R.id.union_icon_layout);
        junxianText = (TextView) row.findViewById(R.id.mail_dialog_look_the_junxian);
        rankIcon = (ImageView) row.findViewById(R.id.junxian_icon);
        positionIcon = (ImageView) row.findViewById(R.id.zhiwei_icon);
        positionText = (TextView) row.findViewById(R.id.mail_dialog_look_the_zhiwei);
        reputationText = (TextView) row.findViewById(R.id.mail_dialog_look_the_shengwang);
        cityText = (TextView) row.findViewById(R.id.mail_dialog_look_the_city);
        peopleText = (TextView) row.findViewById(R.id.mail_dialog_look_the_people);
        challengeScoreText = (TextView) row.findViewById(R.id.challenge_score);

        ImageView playLine = (ImageView) row.findViewById(R.id.other_player_line);
        TableRow board = (TableRow) row.findViewById(R.id.other_player_socre_table);

        // A scoreState of 0 hides the challenge score row and its separator line. onShow still
        // writes challengeScoreText.
        if (challengeInfo.scoreState == 0) {
            playLine.setVisibility(View.GONE);
            board.setVisibility(View.GONE);
        }

        return row;
    }

    @Override
    public View createBottomView() {
        ViewGroup bottom = (ViewGroup) View.inflate(activity, R.layout.mail_write_bottom, null);

        blacklistButton = (Button) bottom.findViewById(R.id.blacklist_button);
        deleteButton = (Button) bottom.findViewById(R.id.dialog_map_plain_bottom_button8);
        challengeButton = (Button) bottom.findViewById(R.id.dialog_map_plain_bottom_challenge);
        writeMailButton = (Button) bottom.findViewById(R.id.mail_write_bottom_button);
        unionMemberButton = (Button) bottom.findViewById(R.id.union_member_bottom_button);
        unionInviteButton = (Button) bottom.findViewById(R.id.union_invite_button);

        // A profile counts as the viewer's own when the names are equal; ids are not compared.
        // This call requires selfData.name to be non-null.
        final boolean self = selfData.name.equals(detail.name);

        // On the viewer's own profile, the blacklist button keeps the visibility set by the layout
        // and gets no click handler.
        if (!self) {
            blacklistButton.setVisibility(View.VISIBLE);

            blacklistButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The alert text depends on the current flag. On confirm, the window closes
                    // before the task is sent, and the task is given this window as its callback.
                    AlertManager.show(activity, new BaseAlert(activity, isBlacklisted? R.string.nv01s691 : R.string.nv01s695) {
                        @Override
                        public void onPrimaryAction() {
                            super.onPrimaryAction();
                            PlayerInfoWindow.this.close();
                            // When isBlacklisted is true, RemoveBlacklistBatchTask is sent;
                            // otherwise RemoveBlacklistTask is sent. Both target playerId.
                            if (isBlacklisted) {
                                RemoveBlacklistBatchTask task = new RemoveBlacklistBatchTask();
                                task.setTarget(playerId, PlayerInfoWindow.this);
                                task.sendRequest();
                            } else {
                                RemoveBlacklistTask task = new RemoveBlacklistTask();
                                task.setTarget(playerId, PlayerInfoWindow.this);
                                task.sendRequest();
                            }
                        }
                    });
                }
            });
        }

        writeMailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ButtonSoundPlayer.playButtonSound((byte) 0);
                // The mail list is loaded first. Once it is loaded, the loading overlay is hidden
                // and a new MailWindow opens a compose pane addressed to detail.name.
                new MailListLoader().load(new MailListLoader.MailLoadCallback() {
                    @Override
                    public void onLoaded() {
                        GameActivity.instance.hideLoading();
                        MailWindow mailWindow = new MailWindow(null, false, "");
                        activity.windowManager.showWindow(mailWindow);
                        mailWindow.openCompose(detail.name);
                    }
                });
            }
        });

        unionMemberButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ButtonSoundPlayer.playButtonSound((byte) 0);
                UnionPermissionWindow permissionWindow = new UnionPermissionWindow(PlayerInfoWindow.this);
                activity.windowManager.showWindow(permissionWindow);
            }
        });

        unionInviteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ButtonSoundPlayer.playButtonSound((byte) 0);
                AlertManager.show(activity, new BaseAlert(activity, R.string.S09931){
                    @Override
                    public void onPrimaryAction() {
                        // The invite target is stored in pendingRequest. sendRequest then hands it
                        // to the sender that RequestFactory creates for id 82.
                        pendingRequest = new PlayerRequest();
                        pendingRequest.playerName = detail.name;
                        sendRequest(RequestFactory.getInstance().create(82));
                    }
                });
            }
        });

        // This is only the starting visibility: onShow sets deleteButton again from infoMode each
        // time the window is shown.
        deleteButton.setVisibility(self ? View.GONE : View.VISIBLE);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before sending, the target id is written into the cached BlacklistCommand for
                // 1012. The reply arrives in onCmmandFinished under case 1012.
                ButtonSoundPlayer.playButtonSound((byte) 0);
                ((BlacklistCommand) CommandManager.getInstance().getCommand(1012)).setPlayerId(playerId);
                GameActivity.instance.showLoading();
                CommandManager.getInstance().sendCommands(PlayerInfoWindow.this, new int[]{1012});
            }
        });

        challengeButton.setVisibility(self ? View.GONE : View.VISIBLE);
        challengeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ButtonSoundPlayer.playButtonSound((byte) 0);
                GameActivity.instance.showLoading();
                // The cached ChallengeCommand is reused: its target is overwritten with playerId
                // and it is sent under its own protocolId.
                ChallengeCommand challenge = (ChallengeCommand) CommandManager.getInstance().getCommand(18001);
                challenge.setTargetId(playerId);
                CommandManager.getInstance().sendCommands(PlayerInfoWindow.this, new int[]{challenge.protocolId});
            }
        });

        bottom.setVisibility(View.VISIBLE);

        return bottom;
    }

    @Override
    public void onCmmandFinished(NetCommand command) {
        // Both handled replies hide the loading overlay that the matching button showed, and a
        // stateCode of 1 counts as success. A failed challenge shows the server's errorMessage,
        // while a failed removal shows nothing.
        switch (command.protocolId) {
        case 18001:
            GameActivity.instance.hideLoading();
            if (command.stateCode == 1) {
                MainUi.getInstance().animToast.showToastResource(R.string.nv01s255);
            } else {
                MainUi.getInstance().animToast.showToast(command.errorMessage);
            }
            break;
        case 1012:
            GameActivity.instance.hideLoading();
            if (command.stateCode == 1) {
                MainUi.getInstance().animToast.showToastResource(R.string.S11022);
            }
            break;
        }
    }

    /**
     * Keeps the flag and the button label in step, using the same two strings that onShow picks.
     */
    private void setBlacklistState(boolean b) {
        isBlacklisted = b;
        blacklistButton.setText(isBlacklisted? R.string.nv01s693 : R.string.nv01s694);
    }

    @Override
    public void onRemoved() {
        // Callback run once the blacklist task succeeds; it marks the player as blacklisted and
        // shows a confirmation toast.
        setBlacklistState(true);
        MainUi.getInstance().animToast.showToastResource(R.string.nv01s696);
    }

    PlayerRequest pendingRequest;
    /**
     * Sends whatever pendingRequest holds. It stays null until the invite alert's primary action
     * sets it.
     */
    public void sendRequest(RequestSender sender) {
        sender.send(pendingRequest);
    }

    @Override
    public void onDeleted() {
        // Callback that marks the player as no longer blacklisted and shows its own toast.
        setBlacklistState(false);
        MainUi.getInstance().animToast.showToastResource(R.string.nv01s692);
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onEnter() {

    }

    @Override
    public void onShow() {
        //显示头像
        ImageLoader.loadImage(detail.headId, ImageType.head, receiverImage);
        receiverName.setText(detail.name);
        pointsText.setText(Long.toString(detail.points));

        // A unionState other than 1 shows the no-union text and statusNameIds[0], and hides the
        // union button row and badge.
        if (detail.unionState != 1) {
            armyText.setText(R.string.S09955);
            ((View) lookUnionButton.getParent()).setVisibility(View.GONE);
            jobText.setText(ResourceTables.statusNameIds[0]);
            unionIcon.setImageResource(0);
            unionIconLayout.setVisibility(View.GONE);
        } else {
            unionIconLayout.setVisibility(View.VISIBLE);
            armyText.setText(detail.unionName);
            ((View) lookUnionButton.getParent()).setVisibility(View.VISIBLE);
            // The index is offset by one because slot 0 is the no-union entry. For example,
            // unionJob 2 reads statusNameIds[3].
            jobText.setText(ResourceTables.statusNameIds[detail.unionJob + 1]);
            ImageLoader.loadImage(detail.badgeId, ImageType.badget, unionIcon);
        }

        // rankLevel and position are used directly as indexes into the resource tables and as
        // image ids, so they must lie within those tables.
        junxianText.setText(ResourceTables.descriptionIds[detail.rankLevel]);
        ImageLoader.loadImage(detail.rankLevel, ImageType.rank, rankIcon);

        ImageLoader.loadImage(detail.position, ImageType.position, positionIcon);
        positionText.setText(ResourceTables.levelNameIds[detail.position]);

        reputationText.setText(UiDrawUtil.formatThousands(detail.reputation));
        cityText.setText(new StringBuilder(String.valueOf(detail.cityCount)).toString());
        peopleText.setText(UiDrawUtil.formatThousands((long) detail.population));
        challengeScoreText.setText(detail.challengeScore);

        blacklistButton.setText(isBlacklisted ? R.string.nv01s693 : R.string.nv01s694);

        // The viewer's union position is read from the cache again here, rather than from
        // selfData.
        PlayerInfo playerInfo = (PlayerInfo) CommandManager.getInstance().getCommand(1017);
        // Both union buttons start hidden and are shown only when the branch below allows it, so
        // every onShow recomputes them.
        unionInviteButton.setVisibility(View.GONE);
        unionMemberButton.setVisibility(View.GONE);
        // In mode 1, the permission button appears only when the viewer's unionPosition is 0 or 1
        // and detail.playerId is not the session player's id. For example, a position of 2 keeps
        // it hidden.
        if (infoMode == 1) {
            boolean canEdit = true;
            if (playerInfo.unionPosition != 0 && playerInfo.unionPosition != 1) {
                canEdit = false;
            } else {
                if(SessionState.playerId == detail.playerId){
                    canEdit = false;
                }
            }
            if (canEdit) {
                unionMemberButton.setVisibility(View.VISIBLE);
            }
            deleteButton.setVisibility(View.GONE);
        } else {
            unionMemberButton.setVisibility(View.GONE);

            // The invite button appears only when the viewer's unionPosition is 0 to 3 or above 4,
            // and the viewed player's unionState is not 1.
            if (playerInfo.unionPosition != 4 && playerInfo.unionPosition >= 0 && detail.unionState != 1) {
                unionInviteButton.setVisibility(View.VISIBLE);
            }
            deleteButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onHide() {

    }

    @Override
    public void onExit() {

    }
}
