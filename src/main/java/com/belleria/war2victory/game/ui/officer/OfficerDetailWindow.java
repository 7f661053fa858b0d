/*
 * Shows one officer in a two-pane window with an optional bottom button bar. The left pane shows
 * name, portrait, stars, level and a state label. The right pane shows experience, stats, stat
 * bonuses and a timed buildup list, and the bottom buttons depend on slotIndex. Officer data comes
 * from the OfficerInfo that CommandManager holds under 11002, and fillData re-reads it on every
 * show or refresh so both panes follow later updates. Appoint and cancel results come back through
 * onCmmandFinished, which chains an 11027 command before switching the mayor button. While the
 * right view exists, TIME_TICK events drive update, which counts the cached buildup entries down
 * until onExit unregisters it.
 */
package com.belleria.war2victory.game.ui.officer;

import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.ImageLoader;
import com.belleria.war2victory.data.ImageType;
import com.belleria.war2victory.data.net.CommandListener;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.officer.AppointCommand;
import com.belleria.war2victory.data.net.officer.BuildupData;
import com.belleria.war2victory.data.net.officer.DismissCommand;
import com.belleria.war2victory.data.net.officer.Officer;
import com.belleria.war2victory.data.net.officer.OfficerInfo;
import com.belleria.war2victory.data.net.item.ExpUpgradeCommand;
import com.belleria.war2victory.game.module.chat.model.BattleReportInfo;
import com.belleria.war2victory.game.chat.share.BattleReportShare;
import com.belleria.war2victory.game.task.officer.upgrade.OfficerUpgrade;
import com.belleria.war2victory.game.util.ResourceTables;
import com.belleria.war2victory.game.event.EventCenter;
import com.belleria.war2victory.game.event.EventType;
import com.belleria.war2victory.game.protocol.request.ReleaseRequest;
import com.belleria.war2victory.game.request.core.RequestFactory;
import com.belleria.war2victory.game.request.core.RequestSender;
import com.belleria.war2victory.game.protocol.request.SeekRequest;
import com.belleria.war2victory.game.ui.action.BuildupAdapter;
import com.belleria.war2victory.game.ui.alert.AlertManager;
import com.belleria.war2victory.game.ui.mainui.MainUi;
import com.belleria.war2victory.game.ui.unit.detail.UnitDetailWindow;
import com.belleria.war2victory.game.ui.window.DualPaneWindow;
import com.belleria.war2victory.render.ButtonSoundPlayer;
import com.belleria.war2victory.render.DialogUtils;

import java.util.Observable;
import java.util.Observer;

/**
 * Serves as CommandListener for appoint, cancel, the chained 11027 command and the experience
 * command sent from getExpButton, and as Observer for TIME_TICK events.
 */
public class OfficerDetailWindow extends DualPaneWindow implements CommandListener, Observer {
    /**
     * Holder for the right-pane views, created in createRightView and reused by every later
     * fillData and update call.
     */
    private OfficerViews content;
    /**
     * Left-pane level, star and state views, set in createLeftView and rewritten by each fillData;
     * refreshStateButtons also rewrites the state label.
     */
    private TextView levelText;
    private ImageView starImage;
    private TextView stateText;
    /**
     * Appoint or cancel button, assigned only when the bottom view is built for slot 0 or 2; for
     * any other slot, or without a bottom panel, it stays null and getMayorButton returns null.
     */
    private Button mayorButton;
    /**
     * Officer snapshot from CommandManager command 11002, taken in the constructor and replaced on
     * every fillData call.
     */
    private OfficerInfo officerRecord;
    /**
     * Chooses the bottom layout, the initial state label from ResourceTables.actionLabelIds, and
     * which action rows fillData shows.
     */
    private final int slotIndex;
    /**
     * Request objects filled by the captive and seek buttons; actionType tells sendPendingRequest
     * which one to send: 1 selects releaseRequest and 0 selects seekRequest.
     */
    private ReleaseRequest releaseRequest;
    private SeekRequest seekRequest;
    private int actionType;
    /**
     * Comes from the constructor's wild argument; when false, no bottom view is built and all four
     * action rows in the right pane are hidden.
     */
    private final boolean showBottomPanel;
    /**
     * Passed on to the award, point, experience and speed-up windows that this window opens.
     */
    private final UnitDetailWindow parentPanel;
    /**
     * Records whether 11010 or 11011 led to the 11027 command, because refreshStateButtons runs on
     * the 11027 result and must know which way to switch the mayor button.
     */
    private int commandCode;
    private final int kindDefault = 0;
    private final int kindAlternate = 1;
    /**
     * True when officer.captive is 1; it decides which captive buttons slot 3 shows and is passed
     * to AwardListWindow.
     */
    private boolean isCaptive = false;
    /**
     * Adapter for the buildup list; fillData attaches it only when there are entries, and update
     * notifies it on each tick.
     */
    private final BuildupAdapter buildupAdapter;
    private int lastX = 0;
    private final int[] holdCounts = new int[3];
    private final float[] progressRates = new float[3];
    private final int slotTypeTwo = 2;
    private final int slotTypeOne = 1;
    private final int slotTypeZero = 0;
    private int pendingY = 0;
    private int pendingI = 0;

    /**
     * Reads the cached officer at construction, so CommandManager must already hold an OfficerInfo
     * under 11002 with a non-null officer; no views are built here.
     */
    public OfficerDetailWindow(boolean wild, UnitDetailWindow officerDetailWindow, int i) {
        super(GameActivity.instance, null);
        setTitle(R.string.S10634);
        this.showBottomPanel = wild;
        officerRecord = (OfficerInfo) CommandManager.getInstance().getCommand(11002);
        this.isCaptive = officerRecord.officer.captive == 1;
        this.slotIndex = i;
        this.parentPanel = officerDetailWindow;
        this.buildupAdapter = new BuildupAdapter();
    }

    @Override
    public void onHide() {
    }

    @Override
    public void onShow() {
        // content is only created in createRightView, so that must run before the first onShow.
        content.fillData();
    }

    @Override
    public void onRefresh() {
        // A refresh reruns fillData through onShow, which re-reads the cached officer and
        // reattaches every right-pane listener.
        onShow();
    }

    @Override
    public void onEnter() {
    }

    @Override
    public void onExit() {
        // Stops the TIME_TICK callbacks registered in createRightView, so update stops counting
        // buildup entries down once the window leaves.
        EventCenter.getInstance().unregister(EventType.TIME_TICK);
    }

    /**
     * Builds the left pane and keeps the star, level and state views in fields, because fillData
     * and refreshStateButtons rewrite them later.
     */
    @Override
    protected View createLeftView() {
        View leftView = View.inflate(activity, R.layout.officer_info_left_layout, null);

        TextView nameText = (TextView) leftView.findViewById(R.id.tv_officer_name);

        starImage = (ImageView) leftView.findViewById(R.id.iv_officer_star);

        ImageView iconImage = (ImageView) leftView.findViewById(R.id.iv_officer_icon);

        levelText = (TextView) leftView.findViewById(R.id.tv_officer_level);

        stateText = (TextView) leftView.findViewById(R.id.tv_officer_state);

        Officer officer = officerRecord.officer;

        nameText.setText(officer.name);
        ImageLoader.loadImage(officer.iconId, ImageType.officer, iconImage);
        // Star counts are 1-based: a 3-star officer uses starIds[2], and a star of 0 would index
        // -1 and throw.
        starImage.setImageResource(ResourceTables.starIds[officer.star - 1]);
        // The level label is the lv string resource followed directly by the level number, with no
        // separator; fillData builds the same text again.
        levelText.setText(new StringBuilder(String.valueOf(activity.getString(R.string.lv))).append(officer.level).toString());
        // The initial state label is taken from the slot, not from any field of the officer.
        stateText.setText(ResourceTables.actionLabelIds[slotIndex]);
        return leftView;
    }

    @Override
    protected View createRightView() {
        // Looks up every right-pane view once into an OfficerViews holder, fills the holder with
        // data, then starts listening for TIME_TICK.
        View view = View.inflate(activity, R.layout.officer_content, null);
        content = new OfficerViews();

        content.starImage = (ImageView) view.findViewById(R.id.img_stars);
        content.upButton = (ImageView) view.findViewById(R.id.officer_button_up);
        content.expBar = (ProgressBar) view.findViewById(R.id.progress_bar_exp);
        content.expText = (TextView) view.findViewById(R.id.txt_progress_num);
        content.getExpButton = (ImageView) view.findViewById(R.id.btn_get_exp);
        content.upgradeButton = (ImageView) view.findViewById(R.id.btn_upgrade);
        content.pointText = (TextView) view.findViewById(R.id.officer_point);
        content.washButton = (ImageView) view.findViewById(R.id.officer_button_wash);
        content.militaryText = (TextView) view.findViewById(R.id.officer_military);
        content.logisticsText = (TextView) view.findViewById(R.id.officer_logistics);
        content.knowledgeText = (TextView) view.findViewById(R.id.officer_knowledge);
        content.attackText = (TextView) view.findViewById(R.id.officer_attack);
        content.defendText = (TextView) view.findViewById(R.id.officer_defend);
        content.captainText = (TextView) view.findViewById(R.id.officer_captain);
        content.loyalText = (TextView) view.findViewById(R.id.officer_loyal);
        content.wagesText = (TextView) view.findViewById(R.id.officer_wages);
        content.logisticsAddText = (TextView) view.findViewById(R.id.officer_logistics_add);
        content.militaryAddText = (TextView) view.findViewById(R.id.officer_military_add);
        content.knowledgeAddText = (TextView) view.findViewById(R.id.officer_knowledge_add);
        content.attackAddText = (TextView) view.findViewById(R.id.officer_attack_add);
        content.defendAddText = (TextView) view.findViewById(R.id.officer_defend_add);
        content.buildupList = (ListView) view.findViewById(R.id.panel_buildup_list);
        content.buildupLayout = view.findViewById(R.id.buildup_list_layout);
        content.levelText = (TextView) view.findViewById(R.id.textview_officer_level);
        // fillData also writes to the outer starImage, levelText and stateText, so createLeftView
        // must already have set them before this runs.
        content.fillData();
        // From here on until onExit, update() is called on every TIME_TICK event to count down the
        // buildup entries.
        EventCenter.getInstance().register(EventType.TIME_TICK, this);
        return view;
    }

    /**
     * Builds the bottom button bar for slotIndex. It returns null when showBottomPanel is false or
     * when the slot has no case, such as 8 or any value above 11.
     */
    @Override
    public View createBottomView() {
        // 8 is the value of View.GONE in Android; the normal layout uses it below to hide its four
        // extra buttons.
        int type = 8;
        View bottomView = null;
        if (showBottomPanel) {
            // Slots 0, 2 and 11 share the five-button layout. Slots 1, 4, 6, 7, 9 and 10 use the
            // normal layout, keeping only the show button. Slot 3 uses the captive layout and slot
            // 5 the seek layout.
            switch (slotIndex) {
                case 0:
                case 2:
                    bottomView = View.inflate(activity, R.layout.officer_five_bottom_layout, null);
                    ((Button) bottomView.findViewById(R.id.officer_show_button)).setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            ButtonSoundPlayer.playButtonSound((byte) 0);
                            Officer officer = officerRecord.officer;
                            // Shares the officer by sending a BattleReportShare request built from
                            // a BattleReportInfo of type 2 that carries the officer's id, name and
                            // level.
                            BattleReportInfo battleReportInfo = new BattleReportInfo();
                            battleReportInfo.officerId = officer.id;
                            battleReportInfo.officerName = officer.name;
                            battleReportInfo.type = 2;
                            battleReportInfo.level = officer.level;
                            new BattleReportShare(battleReportInfo).sendRequest();
                        }
                    });

                    ((Button) bottomView.findViewById(R.id.officer_fire)).setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            ButtonSoundPlayer.playButtonSound((byte) 0);
                            // Opens FamousOfficerDialog for the current officer through
                            // AlertManager.
                            AlertManager.show(activity, new FamousOfficerDialog(activity, officerRecord.officer));
                        }
                    });

                    this.mayorButton = (Button) bottomView.findViewById(R.id.officer_appointed_mayor);

                    // Slot 2 starts with the red cancel button and slot 0 with the normal appoint
                    // button; after a successful command, refreshStateButtons swaps between these
                    // same two setups.
                    if (slotIndex == 2) {
                        mayorButton.setText(R.string.S09916);
                        mayorButton.setBackgroundResource(R.drawable.button_selector_alert_red);
                        mayorButton.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View view) {
                                ButtonSoundPlayer.playButtonSound((byte) 0);
                                sendCancelAppoint();
                            }
                        });
                    } else {
                        mayorButton.setText(R.string.S10079);
                        mayorButton.setBackgroundResource(R.drawable.button_selector_bottom_normal);
                        mayorButton.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View view) {
                                ButtonSoundPlayer.playButtonSound((byte) 0);
                                sendAppoint();
                            }
                        });
                    }

                    ((Button) bottomView.findViewById(R.id.officer_award)).setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            ButtonSoundPlayer.playButtonSound((byte) 0);
                            Officer officer = officerRecord.officer;
                            // Opens the award list for this officer, passing isCaptive and the
                            // parent panel so the list can act on them.
                            AwardListWindow awardListWindow = new AwardListWindow(activity, officer.id, isCaptive, parentPanel);
                            GameActivity.instance.windowManager.showWindow(awardListWindow);
                        }
                    });

                    ((Button) bottomView.findViewById(R.id.officer_enhance)).setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            ButtonSoundPlayer.playButtonSound((byte) 0);
                            GameActivity.instance.showLoading();
                            // Reuses the ExpUpgradeCommand instance that CommandManager returns
                            // for 8007 and sets type 1 on it; getExpButton in fillData sets type 7
                            // on the instance it gets for the same id.
                            ExpUpgradeCommand upgradeCommand = (ExpUpgradeCommand) CommandManager.getInstance().getCommand(8007);
                            upgradeCommand.setType(1);
                            // This send uses its own listener instead of the window, so its result
                            // never reaches onCmmandFinished. Only stateCode 1 opens the speed-up
                            // dialog; any other state shows the command's errorMessage as a toast.
                            CommandManager.getInstance().sendCommands(new CommandListener() {
                                public void onCmmandFinished(NetCommand command) {
                                    // Loading was shown before sending, so it is hidden on both
                                    // success and failure before either branch runs.
                                    GameActivity.instance.hideLoading();
                                    if (command.stateCode == 1) {
                                        OfficerExpSpeedupDialog dlg = new OfficerExpSpeedupDialog(parentPanel, slotIndex);
                                        GameActivity.instance.windowManager.showWindow(dlg);
                                    } else {
                                        MainUi.getInstance().animToast.showToast(command.errorMessage);
                                    }
                                }
                            }, new NetCommand[]{upgradeCommand});

                        }
                    });
                    break;
                case 1:
                case 4:
                case 6:
                case 7:
                case 9:
                case 10:
                    bottomView = View.inflate(activity, R.layout.officer_nomal_bottom_layout, null);
                    Button btn1 = (Button) bottomView.findViewById(R.id.officer_show_button);
                    // Weight 0 with an 8-pixel right margin keeps the show button at its own width
                    // instead of stretching across the row once its siblings are gone.
                    LinearLayout.LayoutParams ps = (LinearLayout.LayoutParams) btn1.getLayoutParams();
                    ps.weight = 0;
                    ps.setMargins(0, 0, 8, 0);
                    btn1.setLayoutParams(ps);

                    btn1.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            ButtonSoundPlayer.playButtonSound((byte) 0);
                            Officer officer = officerRecord.officer;
                            BattleReportInfo battleReportInfo = new BattleReportInfo();
                            battleReportInfo.officerId = officer.id;
                            battleReportInfo.officerName = officer.name;
                            battleReportInfo.type = 2;
                            battleReportInfo.level = officer.level;
                            new BattleReportShare(battleReportInfo).sendRequest();
                        }
                    });
                    ((Button) bottomView.findViewById(R.id.officer_fire)).setVisibility(type);
                    ((Button) bottomView.findViewById(R.id.officer_appointed_mayor)).setVisibility(type);
                    ((Button) bottomView.findViewById(R.id.officer_award)).setVisibility(type);
                    ((Button) bottomView.findViewById(R.id.officer_enhance)).setVisibility(type);
                    break;
                case 3:
                    bottomView = View.inflate(activity, R.layout.officer_captive_bottom_layout, null);
                    Button holdButton = (Button) bottomView.findViewById(R.id.officer_captive_button1);
                    Button dismissButton = (Button) bottomView.findViewById(R.id.officer_captive_button2);
                    Button discardButton = (Button) bottomView.findViewById(R.id.officer_captive_button3);
                    Button action4Button = (Button) bottomView.findViewById(R.id.officer_captive_button4);

                    // Visibility 8 is GONE and 0 is VISIBLE. A captive officer sees the hold
                    // button and button 4; any other officer sees hold, dismiss and discard.
                    dismissButton.setVisibility(this.isCaptive ? 8 : 0);
                    discardButton.setVisibility(this.isCaptive ? 8 : 0);
                    action4Button.setVisibility(this.isCaptive ? 0 : 8);

                    holdButton.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            ButtonSoundPlayer.playButtonSound((byte) 0);
                            Officer officer = officerRecord.officer;
                            // Hold sends action 0 at once, while dismiss (action 1) and discard
                            // (action 2) first show a confirmation dialog. All three set
                            // actionType 1, so sendPendingRequest sends releaseRequest through the
                            // sender that RequestFactory creates for 27.
                            actionType = 1;
                            releaseRequest = new ReleaseRequest();
                            releaseRequest.officerId = officer.id;
                            releaseRequest.action = 0;
                            RequestSender sender = RequestFactory.getInstance().create(27);
                            sendPendingRequest(sender);
                        }
                    });

                    dismissButton.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {

                            // The request is built only inside the listener passed to the dialog,
                            // so nothing is sent unless that listener runs.
                            DialogUtils.showSimpleDialogResource(R.string.officer_release_confirm, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    ButtonSoundPlayer.playButtonSound((byte) 0);
                                    Officer officer = officerRecord.officer;
                                    actionType = 1;
                                    releaseRequest = new ReleaseRequest();
                                    releaseRequest.officerId = officer.id;
                                    releaseRequest.action = 1;
                                    RequestSender sender = RequestFactory.getInstance().create(27);
                                    sendPendingRequest(sender);
                                }
                            });
                        }
                    });

                    discardButton.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {

                            // Same flow as dismiss, using the officer_execute_confirm text and
                            // action 2.
                            DialogUtils.showSimpleDialogResource(R.string.officer_execute_confirm, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    ButtonSoundPlayer.playButtonSound((byte) 0);
                                    Officer officer = officerRecord.officer;
                                    actionType = 1;
                                    releaseRequest = new ReleaseRequest();
                                    releaseRequest.officerId = officer.id;
                                    releaseRequest.action = 2;
                                    RequestSender sender = RequestFactory.getInstance().create(27);
                                    sendPendingRequest(sender);
                                }
                            });
                        }
                    });

                    // Shown only for a captive officer; it opens the same award list as the
                    // five-button layout.
                    action4Button.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            ButtonSoundPlayer.playButtonSound((byte) 0);
                            Officer officer = officerRecord.officer;
                            AwardListWindow awardListWindow = new AwardListWindow(activity, officer.id, isCaptive, parentPanel);
                            GameActivity.instance.windowManager.showWindow(awardListWindow);
                        }
                    });
                    break;
                case 5:
                    bottomView = View.inflate(activity, R.layout.officer_seek_bottom_layout, null);
                    Button btn5 = (Button) bottomView.findViewById(R.id.officer_seek_button1);
                    ((Button) bottomView.findViewById(R.id.officer_seek_button2)).setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            ButtonSoundPlayer.playButtonSound((byte) 0);
                            Officer officer = officerRecord.officer;
                            actionType = 0;
                            seekRequest = new SeekRequest();
                            seekRequest.officerId = officer.id;
                            seekRequest.seekType = 0;
                            RequestSender sender = RequestFactory.getInstance().create(28);
                            sendPendingRequest(sender);
                        }
                    });

                    btn5.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            ButtonSoundPlayer.playButtonSound((byte) 0);
                            Officer officer = officerRecord.officer;
                            actionType = 0;
                            seekRequest = new SeekRequest();
                            seekRequest.officerId = officer.id;
                            seekRequest.seekType = 1;
                            RequestSender sender = RequestFactory.getInstance().create(28);
                            sendPendingRequest(sender);
                        }
                    });
                    break;
                case 11:
                    // Slot 11 reuses the five-button layout and the handlers of slots 0 and 2 but
                    // hides the mayor button, so mayorButton is never assigned for it.
                    bottomView = View.inflate(activity, R.layout.officer_five_bottom_layout, null);
                    ((Button) bottomView.findViewById(R.id.officer_show_button)).setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            ButtonSoundPlayer.playButtonSound((byte) 0);
                            Officer officer = officerRecord.officer;
                            BattleReportInfo battleReportInfo = new BattleReportInfo();
                            battleReportInfo.officerId = officer.id;
                            battleReportInfo.officerName = officer.name;
                            battleReportInfo.type = 2;
                            battleReportInfo.level = officer.level;
                            new BattleReportShare(battleReportInfo).sendRequest();
                        }
                    });

                    ((Button) bottomView.findViewById(R.id.officer_fire)).setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            ButtonSoundPlayer.playButtonSound((byte) 0);
                            AlertManager.show(activity, new FamousOfficerDialog(activity, officerRecord.officer));
                        }
                    });

                    ((Button) bottomView.findViewById(R.id.officer_appointed_mayor)).setVisibility(View.GONE);

                    ((Button) bottomView.findViewById(R.id.officer_award)).setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            ButtonSoundPlayer.playButtonSound((byte) 0);
                            Officer officer = officerRecord.officer;
                            AwardListWindow awardListWindow = new AwardListWindow(activity, officer.id, isCaptive, parentPanel);
                            GameActivity.instance.windowManager.showWindow(awardListWindow);
                        }
                    });

                    ((Button) bottomView.findViewById(R.id.officer_enhance)).setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            ButtonSoundPlayer.playButtonSound((byte) 0);
                            GameActivity.instance.showLoading();
                            ExpUpgradeCommand upgradeCommand = (ExpUpgradeCommand) CommandManager.getInstance().getCommand(8007);
                            upgradeCommand.setType(1);
                            CommandManager.getInstance().sendCommands(new CommandListener() {
                                public void onCmmandFinished(NetCommand command) {
                                    GameActivity.instance.hideLoading();
                                    if (command.stateCode == 1) {
                                        OfficerExpSpeedupDialog dlg = new OfficerExpSpeedupDialog(parentPanel, slotIndex);
                                        GameActivity.instance.windowManager.showWindow(dlg);
                                    } else {
                                        MainUi.getInstance().animToast.showToast(command.errorMessage);
                                    }
                                }
                            }, new NetCommand[]{upgradeCommand});
                        }
                    });
                    break;
                default:
                    break;
            }
        }
        return bottomView;
    }

    // Updates the state label and the mayor button after an appoint or cancel succeeded.
    private void refreshStateButtons() {
        // commandCode is set in onCmmandFinished just before 11027 is sent, and any other value
        // leaves the views untouched. Both cases use mayorButton, which is assigned only for slots
        // 0 and 2.
        switch (commandCode) {
            case 11010:
                // After an appoint, the label and button match the initial slot-2 setup; after a
                // cancel, the case below restores the slot-0 setup.
                stateText.setText(ResourceTables.actionLabelIds[2]);
                mayorButton.setText(R.string.S09916);
                mayorButton.setBackgroundResource(R.drawable.button_selector_alert_red);
                mayorButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        ButtonSoundPlayer.playButtonSound((byte) 0);
                        sendCancelAppoint();
                    }
                });
                break;
            case 11011:
                stateText.setText(ResourceTables.actionLabelIds[0]);
                mayorButton.setText(R.string.S10079);
                mayorButton.setBackgroundResource(R.drawable.button_selector_bottom_normal);
                mayorButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        ButtonSoundPlayer.playButtonSound((byte) 0);
                        sendAppoint();
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Sets the officer id on the AppointCommand that CommandManager returns for 11010, then sends
     * that id with this window as listener. Loading stays up until onCmmandFinished hides it,
     * after 11027 on success or at once on failure.
     */
    public void sendAppoint() {
        Officer officer = officerRecord.officer;
        GameActivity.instance.showLoading();
        AppointCommand appointCommand = (AppointCommand) CommandManager.getInstance().getCommand(11010);
        appointCommand.setOfficerId(officer.id);
        CommandManager.getInstance().sendCommands(this, new int[]{11010});
    }

    /**
     * Mirror of sendAppoint, using the DismissCommand under 11011; success leads to the slot-0
     * button setup.
     */
    public void sendCancelAppoint() {
        Officer officer = officerRecord.officer;
        GameActivity.instance.showLoading();
        DismissCommand dismissCommand = (DismissCommand) CommandManager.getInstance().getCommand(11011);
        dismissCommand.setOfficerId(officer.id);
        CommandManager.getInstance().sendCommands(this, new int[]{11011});
    }

    public int getSlotIndex() {
        return slotIndex;
    }

    public View getMayorButton() {
        return mayorButton;
    }

    /**
     * Routes results by protocolId. Here 8007 comes only from getExpButton, since the enhance
     * buttons use their own listener, and it opens OfficerExpGetDialog without checking stateCode.
     * A successful 11010 or 11011 stores its id in commandCode and chains 11027. The 11027 result
     * updates the buttons, hides loading and refreshes the task tip. Other ids are ignored.
     */
    public void onCmmandFinished(NetCommand command) {
        switch (command.protocolId) {
            case 8007:
                GameActivity.instance.hideLoading();
                OfficerExpGetDialog officerExpGetDialog = new OfficerExpGetDialog(parentPanel, slotIndex);
                GameActivity.instance.windowManager.showWindow(officerExpGetDialog);
                break;
            case 11010:
                if (command.stateCode == 1) {
                    commandCode = 11010;
                    // Loading stays shown across the chained command and is hidden in the 11027
                    // case.
                    CommandManager.getInstance().sendCommands(this, new int[]{11027});
                } else {
                    GameActivity.instance.hideLoading();
                    MainUi.getInstance().animToast.showToast(command.errorMessage);
                }
                break;
            case 11011:
                if (command.stateCode == 1) {
                    commandCode = 11011;
                    CommandManager.getInstance().sendCommands(this, new int[]{11027});
                } else {
                    GameActivity.instance.hideLoading();
                    MainUi.getInstance().animToast.showToast(command.errorMessage);
                }
                break;
            case 11027:
                // The 11027 result is not checked for stateCode; the buttons switch whenever it
                // returns.
                refreshStateButtons();
                GameActivity.instance.hideLoading();
                MainUi.getInstance().refreshTaskTipOnUi();
                break;
        }
    }

    /**
     * Sends whichever request the last button prepared: actionType 1 sends releaseRequest, 0 sends
     * seekRequest, and any other value sends nothing. Callers set actionType and the matching
     * request just before calling.
     */
    public void sendPendingRequest(RequestSender sender) {
        switch (actionType) {
            case 1:
                sender.send(releaseRequest);
                break;
            case 0:
                sender.send(seekRequest);
                break;
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        // Runs on each TIME_TICK while registered and edits the entries of the BuildupData
        // returned for 11042 in place.
        BuildupData buildupData = (BuildupData) CommandManager.getInstance().getCommand(11042);
        if (buildupData.entries.size() > 0) {
            // Count each entry down by one second and drop the expired ones.
            for (int i = 0; i < buildupData.entries.size(); i++) {
                buildupData.entries.get(i).remainingTime -= 1000;
                if (buildupData.entries.get(i).remainingTime <= 0) {
                    buildupData.entries.remove(i);
                    // Removing shifts the next entry into index i, so i steps back to check it.
                    // For times 500 and 3000, the first drops to -500 and is removed, i returns to
                    // 0, and the second drops to 2000 and stays.
                    i--;
                }
            }
            // Notification happens only when the list was non-empty at the start of the tick. The
            // tick that removes the last entry still notifies, and later ticks do nothing.
            buildupAdapter.notifyDataSetChanged();
            content.buildupList.invalidate();
        }
    }

    /**
     * Holds the right-pane views found in createRightView. Inside it, bare names such as starImage
     * and levelText mean the holder's own views; the left-pane views with the same names are
     * reached through OfficerDetailWindow.this.
     */
    class OfficerViews {
        ImageView starImage;
        ImageView upButton;
        ProgressBar expBar;
        TextView expText;
        ImageView upgradeButton;
        ImageView getExpButton;
        TextView pointText;
        ImageView washButton;
        TextView militaryText;
        TextView logisticsText;
        TextView knowledgeText;
        TextView attackText;
        TextView defendText;
        TextView captainText;
        TextView loyalText;
        TextView wagesText;
        TextView logisticsAddText;
        TextView militaryAddText;
        TextView knowledgeAddText;
        TextView attackAddText;
        TextView defendAddText;
        TextView levelText;
        ListView buildupList;
        View buildupLayout;

        private OfficerViews() {
        }

        /**
         * Hides the parent containers of the four action buttons with GONE, so each whole row
         * disappears and takes no space.
         */
        private void hideActionButtons() {
            ((View) this.getExpButton.getParent()).setVisibility(View.GONE);
            ((View) this.upButton.getParent()).setVisibility(View.GONE);
            ((View) this.upgradeButton.getParent()).setVisibility(View.GONE);
            ((View) this.washButton.getParent()).setVisibility(View.GONE);
        }

        /**
         * Re-reads the officer from command 11002 and rewrites the views of both panes, then sets
         * the action rows for the slot. It also reattaches every right-pane click listener; each
         * setOnClickListener call replaces the previous one, so repeated calls do not stack
         * handlers.
         */
        public void fillData() {
            OfficerDetailWindow.this.officerRecord = (OfficerInfo) CommandManager.getInstance().getCommand(11002);
            Officer officer = OfficerDetailWindow.this.officerRecord.officer;

            OfficerDetailWindow.this.lastX = officer.points;
            OfficerDetailWindow.this.holdCounts[2] = 0;
            OfficerDetailWindow.this.holdCounts[1] = 0;
            OfficerDetailWindow.this.holdCounts[0] = 0;

            OfficerDetailWindow.this.progressRates[2] = 0.0f;
            OfficerDetailWindow.this.progressRates[1] = 0.0f;
            OfficerDetailWindow.this.progressRates[0] = 0.0f;
            OfficerDetailWindow.this.pendingY = 0;
            OfficerDetailWindow.this.pendingI = 0;

            // The outer starImage, levelText and stateText are the left-pane views; the bare
            // starImage a few statements below is the right-pane one, so both panes show the same
            // star count.
            OfficerDetailWindow.this.starImage.setImageResource(ResourceTables.starIds[officer.star - 1]);

            OfficerDetailWindow.this.levelText.setText(new StringBuilder(String.valueOf(activity.getString(R.string.lv))).append(officer.level).toString());

            // The right-pane level uses the nv01s588 format string with the level as its argument,
            // while the left pane uses the plain lv prefix.
            this.levelText.setText(activity.getString(R.string.nv01s588, officer.level));

            OfficerDetailWindow.this.stateText.setText(ResourceTables.actionLabelIds[OfficerDetailWindow.this.slotIndex]);

            starImage.setImageResource(ResourceTables.starIds[officer.star - 1]);
            OfficerDetailWindow.this.content.upButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    ButtonSoundPlayer.playButtonSound((byte) 1);
                    GameActivity.instance.showLoading();
                    // Reads officerRecord at click time, so the officer from the most recent
                    // fillData is used.
                    Officer officer = officerRecord.officer;

                    ItemUseListener officerIds = new ItemUseListener();
                    officerIds.useItem(officer.id);
                }
            });

            // A maxExp of -1 is treated as having no cap: the bar is full, the text reads exp/-
            // and the upgrade row is made invisible.
            if (officer.maxExp != -1) {
                StringBuffer expText = new StringBuffer();
                int expValue;
                // At or above the cap, the number turns red, the bar is full and the upgrade row
                // appears. Below the cap, the number is #FFD800 and the row is INVISIBLE, which
                // keeps its space. Because this test comes first, the division only runs when exp
                // is under maxExp.
                if (officer.exp >= officer.maxExp) {
                    expText.append("<font color=#FF0000>" + officer.exp + "</font>");
                    ((View) OfficerDetailWindow.this.content.upgradeButton.getParent()).setVisibility(View.VISIBLE);

                    expValue = 100;
                } else {
                    // Integer percentage, rounded down: exp 37 of maxExp 120 gives 3700 / 120 =
                    // 30.
                    expValue = officer.exp * 100 / officer.maxExp;
                    expText.append("<font color=#FFD800>" + officer.exp + "</font>");
                    ((View) OfficerDetailWindow.this.content.upgradeButton.getParent()).setVisibility(View.INVISIBLE);
                }


                this.expBar.setMax(100);

                this.expBar.setProgress(expValue);

                // Appends /maxExp to the colored exp, giving text such as 37/120, which
                // Html.fromHtml turns into styled text.
                StringBuffer fullText = expText.append("/" + officer.maxExp);
                this.expText.setText(Html.fromHtml(fullText.toString()));
            } else {
                this.expBar.setMax(100);

                this.expBar.setProgress(100);

                this.expText.setText(officer.exp + "/-");

                ((View) OfficerDetailWindow.this.content.upgradeButton.getParent()).setVisibility(View.INVISIBLE);
            }

            // Sends the 8007 command with type 7 and this window as listener, so onCmmandFinished
            // opens OfficerExpGetDialog when it returns.
            OfficerDetailWindow.this.content.getExpButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    ButtonSoundPlayer.playButtonSound((byte) 1);
                    GameActivity.instance.showLoading();
                    ExpUpgradeCommand upgradeCommand = (ExpUpgradeCommand) CommandManager.getInstance().getCommand(8007);
                    upgradeCommand.setType(7);
                    CommandManager.getInstance().sendCommands(OfficerDetailWindow.this, new NetCommand[]{upgradeCommand});

                }
            });

            // Starts an OfficerUpgrade for the officer, handing it this window.
            OfficerDetailWindow.this.content.upgradeButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    ButtonSoundPlayer.playButtonSound((byte) 1);
                    Officer officer = officerRecord.officer;
                    new OfficerUpgrade(officer.id, OfficerDetailWindow.this).start();
                }
            });

            this.militaryText.setText(Integer.toString(officer.military));
            this.logisticsText.setText(Integer.toString(officer.logistics));
            this.knowledgeText.setText(Integer.toString(officer.knowledge));
            this.attackText.setText(Integer.toString(officer.attack));
            this.defendText.setText(Integer.toString(officer.defend));
            this.captainText.setText(Integer.toString(officer.captain));
            this.pointText.setText(Integer.toString(officer.points));
            this.loyalText.setText(Integer.toString(officer.loyal));
            this.wagesText.setText(Integer.toString(officer.wages));

            // Format string for the bonus labels; it takes the base value and the bonus as its two
            // arguments.
            String string = OfficerDetailWindow.this.activity.getString(R.string.generalstaff_property_add);

            // Opens OfficerPointWindow for the same parent panel and slot.
            OfficerDetailWindow.this.content.washButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    ButtonSoundPlayer.playButtonSound((byte) 1);
                    OfficerPointWindow officerPointWindow = new OfficerPointWindow(parentPanel, slotIndex);
                    GameActivity.instance.windowManager.showWindow(officerPointWindow);
                }
            });
            // Each bonus label is shown only for a positive bonus, and its base is the total minus
            // the bonus: military 120 with militaryAdd 20 formats as 100 and 20.
            if (officer.logisticsAdd <= 0) {
                this.logisticsAddText.setVisibility(View.GONE);
            } else {
                this.logisticsAddText.setVisibility(View.VISIBLE);
                this.logisticsAddText.setText(String.format(string, new Object[]{Integer.valueOf(officer.logistics - officer.logisticsAdd), Short.valueOf(officer.logisticsAdd)}));
            }

            if (officer.militaryAdd <= 0) {
                this.militaryAddText.setVisibility(View.GONE);
            } else {
                this.militaryAddText.setVisibility(View.VISIBLE);
                this.militaryAddText.setText(String.format(string, new Object[]{Integer.valueOf(officer.military - officer.militaryAdd), Short.valueOf(officer.militaryAdd)}));
                pendingY = officer.militaryAdd;
            }

            if (officer.knowledgeAdd <= 0) {
                this.knowledgeAddText.setVisibility(View.GONE);
            } else {
                this.knowledgeAddText.setVisibility(View.VISIBLE);
                this.knowledgeAddText.setText(String.format(string, new Object[]{Integer.valueOf(officer.knowledge - officer.knowledgeAdd), Short.valueOf(officer.knowledgeAdd)}));
                pendingI = officer.knowledgeAdd;
            }

            if (officer.attackAdd <= 0) {
                this.attackAddText.setVisibility(View.GONE);
            } else {
                this.attackAddText.setVisibility(View.VISIBLE);
                this.attackAddText.setText(String.format(string, new Object[]{Integer.valueOf(officer.attack - officer.attackAdd), Short.valueOf(officer.attackAdd)}));
            }

            if (officer.defendAdd <= 0) {
                this.defendAddText.setVisibility(View.GONE);
            } else {
                this.defendAddText.setVisibility(View.VISIBLE);
                this.defendAddText.setText(String.format(string, new Object[]{Integer.valueOf(officer.defend - officer.defendAdd), Short.valueOf(officer.defendAdd)}));
            }

            // The buildup section appears only when the BuildupData under 11042 has entries;
            // otherwise it is GONE and no adapter is set.
            BuildupData buildupData = (BuildupData) CommandManager.getInstance().getCommand(11042);
            if (buildupData.entries.size() > 0) {
                this.buildupLayout.setVisibility(View.VISIBLE);
                OfficerDetailWindow.this.content.buildupList.setAdapter(OfficerDetailWindow.this.buildupAdapter);
                // The list only displays entries, so it is disabled.
                OfficerDetailWindow.this.content.buildupList.setEnabled(false);
                for (int i = 0; i < buildupData.entries.size(); i++) {
                    BuildupData.Entry entry = buildupData.entries.get(i);
                    // slotType 1 to 3 maps to index 0 to 2, and value is scaled by 0.01, so 150
                    // becomes 1.5; a slotType outside 1 to 3 would throw.
                    OfficerDetailWindow.this.progressRates[entry.slotType - 1] = ((float) entry.value) * 0.01f;
                }
            } else {
                this.buildupLayout.setVisibility(View.GONE);
            }

            // Runs after the experience branch, so where hideActionButtons is called it overrides
            // the upgrade-row visibility set there. For slots 0, 2 and 11, the get-exp row shows
            // and the up row shows only below 5 stars (8 is GONE, 0 is VISIBLE). The upgrade and
            // wash rows keep whatever visibility they already have.
            if (OfficerDetailWindow.this.showBottomPanel) {
                switch (OfficerDetailWindow.this.slotIndex) {
                    case 0:
                    case 2:
                    case 11:
                        ((View) this.getExpButton.getParent()).setVisibility(View.VISIBLE);
                        ((View) this.upButton.getParent()).setVisibility(officer.star >= 5 ? 8 : 0);
                        break;
                    case 8:
                    default:
                        hideActionButtons();
                        break;
                }
            } else {
                hideActionButtons();
            }
        }
    }
}
