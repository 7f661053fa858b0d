/*
 * Shows the army cached in CommandManager under 19002 in a two-pane window, with the officer on
 * the left, army details on the right and action buttons below. The constructor reads the cached
 * army and player, records whether the player owns the army and registers the window with
 * TaskManager. The pane builders assign the TextView fields that refreshState, refreshTroopCount
 * and onTick later write to, so a pane must be built before any refresh or tick arrives. onTick
 * advances the march and remaining times on the shared ArmyInfo object itself. The window closes
 * once the cached army id differs from the id it was opened with, and it stops listening when
 * hidden.
 */
package com.belleria.war2victory.game.ui.intelligence;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belleria.framework.view.NoScrollListView;
import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.ImageLoader;
import com.belleria.war2victory.data.ImageType;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.army.ArmyInfo;
import com.belleria.war2victory.data.net.model.ArmyCallbackParams;
import com.belleria.war2victory.data.net.player.PlayerInfo;
import com.belleria.war2victory.game.tasks.manager.TaskManager;
import com.belleria.war2victory.game.tasks.manager.ArmyWindowListener;
import com.belleria.war2victory.game.tasks.manager.recall.ExpeditionRecallRequest;
import com.belleria.war2victory.game.expedition.MarchStartTask;
import com.belleria.war2victory.game.model.action.ArmyActionData;
import com.belleria.war2victory.game.util.ResourceTables;
import com.belleria.war2victory.game.ui.army.RecallDispatcher;
import com.belleria.war2victory.game.ui.mainui.MainUi;
import com.belleria.war2victory.game.ui.window.DualPaneWindow;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.render.ButtonSoundPlayer;
import com.belleria.war2victory.render.UiDrawUtil;

/**
 * Dual-pane view of the army held in data 19002. The left pane shows the officer, the right pane
 * the army details. It registers with TaskManager and closes itself once the loaded army is
 * not the one requested.
 */
public class ArmyInfoWindow2 extends DualPaneWindow implements ArmyWindowListener {

    /**
     * The state and duration views are assigned by whichever right pane is built; the carry and
     * load views below are assigned only by the standard layout, not by the panel used for army
     * type 6.
     */
    private TextView stateText;
    private TextView durationText;
    private TextView carryResText;
    private TextView carryResCount;
    private TextView residualLoadText;
    private TextView residualLoadCount;

    private ImageView res1Icon;
    private ImageView res2Icon;

    /**
     * The TaskManager singleton; this window is added as a listener in the constructor and removed
     * in onHide.
     */
    private final TaskManager mainUiManager;
    private TextView totalNumberText;
    private TextView durationLabel;
    /**
     * Recall request data, rebuilt on every recall click.
     */
    private ArmyActionData command;

    private final int cityId;
    /**
     * Taken from the cached army, not from the constructor argument; refreshState and onTick close
     * the window whenever it differs from expectedArmyId.
     */
    private final long armyId;
    private final byte type = 2;
    /**
     * 0 when the army owner's name equals the player's name, otherwise 1; 1 hides the recall
     * button and the carried-resource views.
     */
    private final byte ownerType;
    private int gridX;
    private int gridY;
    /**
     * Wall-clock time at construction; the ambush click subtracts the time passed since then from
     * the remaining time.
     */
    private long startTime;
    /**
     * Copied from the army by refreshState and read by createBottomView for the stratagem and
     * recall buttons; it stays 0 until refreshState has run.
     */
    private byte state;
    /**
     * Used as the blank officer state text and as the note handed to MarchStartTask.
     */
    private final String emptyNote = "";
    ArmyInfo army;
    PlayerInfo player;
    /**
     * When true the stratagem button is GONE whatever the army type or owner.
     */
    private boolean hideStratagemButton = false;
    /**
     * Id the caller asked for; a mismatch with armyId closes the window.
     */
    private long expectedArmyId;

    /**
     * Needs army and player already cached, since both are read here; gridX, gridY and cityId are
     * only copied into the recall request.
     */
    public ArmyInfoWindow2(final GameWindow parent, final long armyId, final int cityId, final int gridX,
            final int gridY, final boolean hideStratagemButton) {
        super(GameActivity.instance, parent);

        setTitle(R.string.S10605);

        army = (ArmyInfo) CommandManager.getInstance().getCommand(19002);
        player = (PlayerInfo) CommandManager.getInstance().getCommand(1017);
        startTime = System.currentTimeMillis();
        this.gridX = gridX;
        this.gridY = gridY;
        this.armyId = army.armyId;
        this.expectedArmyId = armyId;
        this.ownerType = (byte) (army.ownerName.equals(player.name) ? 0 : 1);
        this.cityId = cityId;

        this.mainUiManager = TaskManager.getInstance();
        // Registration makes onArmyChanged and onRefresh re-run refreshState.
        this.mainUiManager.addListener(this);

        setHideStratagemButton(hideStratagemButton);
    }

    /**
     * Closes the window on an id mismatch; otherwise it labels the state and shows or hides the
     * duration pair. State 1 shows elapsed march time, state 2 hides the pair, states 0 and 3 show
     * remaining time only while remainingSeconds is positive and armyType non-negative. For
     * example remainingSeconds 90 gives formatDuration(90000).
     */
    private void refreshState() {
        if (armyId != expectedArmyId) {
            windowController.close();
        } else {
            final int[] typeNames = ResourceTables.typeNameIds;
            state = army.state;
            // Any state outside 0..3, such as -10, uses name index 4 and hides the duration pair.
            if (state < 0 || state > 3) {
                stateText.setText(typeNames[4]);
                durationText.setVisibility(View.INVISIBLE);
                durationLabel.setVisibility(View.INVISIBLE);
            } else {
                final int state = army.state;
                stateText.setText(typeNames[state]);

                if (army.state == 1) //如果是行军
                {
                    durationLabel.setText(R.string.S10538);
                    durationText.setText(UiDrawUtil.formatDuration(army.marchElapsed)); //设置毫秒数
                    durationText.setVisibility(View.VISIBLE);
                    durationLabel.setVisibility(View.VISIBLE);
                } else if (army.state == 2 || army.state == -10) //如果是驻守在城内 or 生产
                {
                    durationText.setVisibility(View.INVISIBLE);
                    durationLabel.setVisibility(View.INVISIBLE);
                } else // 如果是在城外固定在某处
                {
                    durationLabel.setText(R.string.S10610);
                    // remainingSeconds is in seconds, so it is scaled to milliseconds for
                    // formatDuration.
                    durationText.setText(UiDrawUtil.formatDuration(army.remainingSeconds * 1000));
                    if (army.remainingSeconds > 0 && army.armyType >= 0) {
                        durationText.setVisibility(View.VISIBLE);
                        durationLabel.setVisibility(View.VISIBLE);
                    } else {
                        durationText.setVisibility(View.INVISIBLE);
                        durationLabel.setVisibility(View.INVISIBLE);
                    }
                }
            }

            // Runs after the state branches, so army type 6 always ends with the duration pair
            // visible and its own label, even for an out-of-range state.
            if (army.armyType == 6) {
                durationLabel.setText(R.string.S10847);
                durationText.setVisibility(View.VISIBLE);
                durationLabel.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected View createLeftView() {
        // When officerLevel is 0 or less the level title, icon and name are hidden, but the level
        // number and state text are left untouched.
        final View v = View.inflate(activity, R.layout.army_info_layout_left, null);

        final TextView officerName = (TextView) v.findViewById(R.id.txt_officername);
        officerName.setText(army.officerName); //设置武将名字
        final ImageView img = (ImageView) v.findViewById(R.id.img_officer_icon); //设置武将图片
        ImageLoader.loadImage(army.officerIcon, ImageType.officer, img);

        final TextView oLevel = (TextView) v.findViewById(R.id.tv_officer_level_title);
        final TextView levelNum = (TextView) v.findViewById(R.id.txt_officer_level);
        final TextView oState = (TextView) v.findViewById(R.id.tv_officer_state);

        if (army.officerLevel > 0) { //如果武将等级 > 0
            levelNum.setText(String.format(activity.getString(R.string.nv01s258), army.officerLevel)); //设置武将等级
            // officerState 1 shows the resource string; any other value leaves the text blank.
            oState.setText(army.officerState == 1 ? activity.getString(R.string.G004027) : emptyNote); //設置陣亡狀態
        } else {
            oLevel.setVisibility(View.INVISIBLE);
            img.setVisibility(View.INVISIBLE);
            officerName.setVisibility(View.INVISIBLE);
        }
        return v;
    }

    /**
     * 创建右面板
     */
    private View buildRightPanel() {
        // Right pane for army type 6 only: owner, union, type, departure, destination, state,
        // troop count, troop rows and reinforcements, with no carried-resource section.
        final View v = View.inflate(activity, R.layout.army_info_campaign_layout_right, null);

        final TextView txtCaptain = (TextView) v.findViewById(R.id.txt_captain); //城主
        totalNumberText = (TextView) v.findViewById(R.id.total_number);
        txtCaptain.setText(army.ownerName);
        ((TextView) v.findViewById(R.id.txt_union)).setText(army.unionName); //联盟
        ((TextView) v.findViewById(R.id.txt_armyinfo_type)).setText(ResourceTables.categoryIds[army.armyType]); //type

        //出发地
        final TextView txtDeparturePlace = (TextView) v.findViewById(R.id.txt_departure_place);
        // A negative departureX shows a fallback string for the place, while the coordinate text
        // below still prints the raw values, such as "[-1,-1]".
        if (army.departureX < 0) {
            txtDeparturePlace.setText(R.string.S10198);
        } else {
            txtDeparturePlace.setText(army.departurePlace);
        }

        final TextView txtDeparturePos = (TextView) v.findViewById(R.id.txt_departure_pos);
        txtDeparturePos.setText("[" + army.departureX + "," + army.departureY + "]");

        //目的地
        final ViewGroup target_layout = (ViewGroup) v.findViewById(R.id.target_position_layout);
        final ImageView target_line = (ImageView) v.findViewById(R.id.target_position_line);

        final TextView txtDestinationPlace = (TextView) v.findViewById(R.id.txt_destination_place);
        txtDestinationPlace.setText(army.destinationPlace);
        final TextView txtDestinationPos = (TextView) v.findViewById(R.id.txt_destination_pos);
        txtDestinationPos.setText("");

        target_layout.setVisibility(View.VISIBLE);
        target_line.setVisibility(View.VISIBLE);

        // These views must be found before refreshState, which writes to them.
        stateText = (TextView) v.findViewById(R.id.txt_army_state);
        durationText = (TextView) v.findViewById(R.id.txt_army_duration);
        durationLabel = (TextView) v.findViewById(R.id.txt_army_duration_str);
        refreshState();

        //        刷新兵力显示
        refreshTroopCount();

        final ViewGroup armysLayout = (ViewGroup) v.findViewById(R.id.army_layout);
        // The adapter built with true yields troop rows; each row is created by getView and added
        // straight into the layout instead of through a list.
        final IntelligenceSubListAdapter soldierAdapter = new IntelligenceSubListAdapter(activity, true, army);
        for (int i = 0; i < soldierAdapter.getCount(); i++) {
            final View view = soldierAdapter.getView(i, null, null);
            armysLayout.addView(view);
        }
        // The container is hidden when troopTypeCount is 0, whatever rows were added.
        if (army.troopTypeCount > 0) {
            armysLayout.setVisibility(View.VISIBLE);
        } else {
            armysLayout.setVisibility(View.GONE);
        }

        final ViewGroup reinforcingLayout = (ViewGroup) v.findViewById(R.id.txt_reinforcing_layout);
        if (army.reinforcementCount > 0) {
            // The byte 2 adapter lists reinforcements inside a NoScrollListView with no divider.
            final IntelligenceSubListAdapter soldierAdapter3 = new IntelligenceSubListAdapter(activity, (byte) 2, army);
            final NoScrollListView soldierList3 = (NoScrollListView) v.findViewById(R.id.txt_reinforcing_list);
            soldierList3.setDividerHeight(0);
            soldierList3.setAdapter(soldierAdapter3);
            reinforcingLayout.setVisibility(View.VISIBLE);
        } else {
            reinforcingLayout.setVisibility(View.GONE);
        }
        return v;
    }

    /**
     * Army changes reported by TaskManager redraw only the state and duration views.
     */
    @Override
    public void onArmyChanged() {
        this.refreshState();
    }

    public void setHideStratagemButton(final boolean hideStratagemButton) {
        this.hideStratagemButton = hideStratagemButton;
    }

    /**
     * A refresh from TaskManager also only re-runs refreshState.
     */
    @Override
    public void onRefresh() {
        this.refreshState();
    }

    @Override
    public View createBottomView() {
        // Stratagem visibility: type 5 shows it only in state 3; another player's army of type 2
        // or 4 hides it; everything else shows it. hideStratagemButton and then army type 6
        // override this.
        final View v = View.inflate(activity, R.layout.intelligence_sub_army_check_layout, null);

        final Button stratagem = (Button) v.findViewById(R.id.stratagem);
        if (army.armyType == 5) {
            // Uses the state field, so it depends on refreshState having run before the bottom
            // view is built.
            stratagem.setVisibility(state == 3 ? View.VISIBLE : View.INVISIBLE);
        } else {
            if (!army.ownerName.equals(player.name)) {
                if (army.armyType == 2 || army.armyType == 4) {
                    stratagem.setVisibility(View.INVISIBLE);
                } else {
                    stratagem.setVisibility(View.VISIBLE);
                }
            } else {
                stratagem.setVisibility(View.VISIBLE);
            }
        }

        if (hideStratagemButton) {
            stratagem.setVisibility(View.GONE);
        }

        stratagem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                ButtonSoundPlayer.playButtonSound((byte) 0);

                final String armyType;
                final int[] categoryNames = ResourceTables.categoryIds;
                // A negative armyType has no category entry, so a fallback string is used as the
                // type name.
                if (army.armyType >= 0) {
                    armyType = activity.getText(categoryNames[army.armyType]).toString();
                } else {
                    armyType = activity.getString(R.string.S10198);
                }

                // Starts a march toward the army's destination, passing whether the player owns
                // the army.
                new MarchStartTask(activity, windowController.getCurrentWindow(), armyId, emptyNote, army.destinationX, army.destinationY,
                        armyType, army.ownerName.equals(player.name)).sendRequest();
            }
        });

        final Button callback = (Button) v.findViewById(R.id.intelligence_army_callback);
        callback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                ButtonSoundPlayer.playButtonSound((byte) 0);
                // actionType 94 with this window, city and grid position; ExpeditionRecallRequest
                // receives the whole command.
                command = new ArmyActionData();
                command.actionType = 94;
                command.armyId = armyId;

                command.window = ArmyInfoWindow2.this;
                command.cityId = cityId;
                command.posX = gridX;
                command.posY = gridY;

                new ExpeditionRecallRequest(command).sendRequest();
            }
        });
        // Recall is hidden for another player's army and for an army in state 3.
        if (ownerType == 1 || state == 3) {
            callback.setVisibility(View.GONE);
        } else {
            callback.setVisibility(View.VISIBLE);
        }

        final Button ambushButton = (Button) v.findViewById(R.id.ambush);
        // Ambush is offered only when returnFlag is 1 and all four departure and destination
        // coordinates are non-negative.
        if (army.returnFlag != 1) { // 并非返回
            ambushButton.setVisibility(View.GONE);
        } else {
            if (army.departureX < 0 || army.departureY < 0 || army.destinationX < 0 || army.destinationY < 0) {
                ambushButton.setVisibility(View.GONE);
            } else {
                ambushButton.setVisibility(View.VISIBLE);
                ambushButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(final View v) {
                        ButtonSoundPlayer.playButtonSound((byte) 0);

                        // Remaining time in ms minus the time since the window opened, e.g.
                        // remainingSeconds 60 and 15000 ms passed gives 45000.
                        long currentTime = army.remainingSeconds * 1000;
                        currentTime = currentTime - (System.currentTimeMillis() - startTime);
                        // A negative result shows a toast instead; exactly 0 still dispatches.
                        if (currentTime < 0) {
                            final MainUi mainUi = MainUi.getInstance();
                            mainUi.animToast.showToastResource(R.string.nv01s219);
                        } else {
                            final ArmyCallbackParams ps = new ArmyCallbackParams();
                            ps.targetId = army.ambushTargetId;
                            ps.startX = army.departureX;
                            ps.startY = army.departureY;
                            ps.endX = army.destinationX;
                            ps.endY = army.destinationY;
                            ps.remainingTime = currentTime;
                            ps.targetType = army.ambushTargetType;
                            // Dispatches the ambush parameters with action code 6 and this window.
                            RecallDispatcher.dispatch(ArmyInfoWindow2.this, (byte) 6, ps);
                        }
                    }
                });
            }
        }

        // Runs last, so army type 6 hides all three buttons regardless of the rules above.
        if (army.armyType == 6) {
            stratagem.setVisibility(View.GONE);
            callback.setVisibility(View.GONE);
            ambushButton.setVisibility(View.GONE);
        }

        return v;
    }

    /**
     * Detail level 1 or less shows a band: 1–10000, 10001–30000, 30001–60000, 60001–100000 or
     * above 100000; e.g. 25000 picks the second band. A total of 0 or less leaves the text
     * unchanged. Levels 2..10 show the exact total, and higher levels leave it unchanged.
     * totalNumberText must already be assigned.
     */
    public void refreshTroopCount() {
        if (army.troopDetailLevel <= 1) {
            if (army.troopTotal >= 1 && army.troopTotal <= 10000) {
                totalNumberText.setText(activity.getText(R.string.nv01s210));
            } else if (army.troopTotal > 10000 && army.troopTotal <= 30000) {
                totalNumberText.setText(activity.getText(R.string.nv01s211));
            } else if (army.troopTotal > 30000 && army.troopTotal <= 60000) {
                totalNumberText.setText(activity.getText(R.string.nv01s212));
            } else if (army.troopTotal > 60000 && army.troopTotal <= 100000) {
                totalNumberText.setText(activity.getText(R.string.nv01s213));
            } else if (army.troopTotal > 100000) {
                totalNumberText.setText(activity.getText(R.string.nv01s214));
            }
        } else {
            if (army.troopDetailLevel >= 2 && army.troopDetailLevel <= 10) {
                totalNumberText.setText(String.valueOf(army.troopTotal));
            }
        }
    }

    @Override
    protected View createRightView() {
        View v;
        // Army type 6 gets the separate panel; every other type uses the standard layout below.
        if (army.armyType == 6) {
            v = buildRightPanel();
        } else {
            v = View.inflate(activity, R.layout.army_info_layout_right, null);

            final TextView txtCaptain = (TextView) v.findViewById(R.id.txt_captain); //城主
            txtCaptain.setText(army.ownerName);
            ((TextView) v.findViewById(R.id.txt_union)).setText(army.unionName); //联盟
            final TextView txtArmyType = ((TextView) v.findViewById(R.id.txt_armyinfo_type)); //type
            final int[] categoryNames = ResourceTables.categoryIds;
            // A negative armyType has no category entry, so the fallback string is shown.
            if (army.armyType < 0) { //如果兵种列表中那个为空
                txtArmyType.setText(R.string.S10198);
            } else {
                txtArmyType.setText(categoryNames[army.armyType]);
            }

            //出发地
            final TextView txtDeparturePlace = (TextView) v.findViewById(R.id.txt_departure_place);
            if (army.departureX < 0) {
                txtDeparturePlace.setText(R.string.S10198);
            } else {
                txtDeparturePlace.setText(army.departurePlace);
            }

            final TextView txtDeparturePos = (TextView) v.findViewById(R.id.txt_departure_pos);
            txtDeparturePos.setText("[" + army.departureX + "," + army.departureY + "]");

            //目的地
            final ViewGroup target_layout = (ViewGroup) v.findViewById(R.id.target_position_layout);
            final ImageView target_line = (ImageView) v.findViewById(R.id.target_position_line);

            // Type 5 hides the whole destination block.
            if (army.armyType == 5) {
                target_layout.setVisibility(View.GONE);
                target_line.setVisibility(View.GONE);
            } else {
                final TextView txtDestinationPlace = (TextView) v.findViewById(R.id.txt_destination_place);
                txtDestinationPlace.setText(army.destinationPlace);
                final TextView txtDestinationPos = (TextView) v.findViewById(R.id.txt_destination_pos);
                txtDestinationPos.setText("[" + army.destinationX + "," + army.destinationY + "]");
                target_layout.setVisibility(View.VISIBLE);
                target_line.setVisibility(View.VISIBLE);
            }

            stateText = (TextView) v.findViewById(R.id.txt_army_state);
            durationText = (TextView) v.findViewById(R.id.txt_army_duration);
            durationLabel = (TextView) v.findViewById(R.id.txt_army_duration_str);
            totalNumberText = (TextView) v.findViewById(R.id.total_number);
            carryResText = (TextView) v.findViewById(R.id.txt_carry_res);
            carryResCount = (TextView) v.findViewById(R.id.txt_carry_res_count);
            residualLoadText = (TextView) v.findViewById(R.id.txt_residual_load);
            residualLoadCount = (TextView) v.findViewById(R.id.txt_residual_load_count);
            res1Icon = (ImageView) v.findViewById(R.id.res_1);
            res2Icon = (ImageView) v.findViewById(R.id.res_2);
            // For the player's own army, sums the first resourceCount resource amounts as int and
            // shows loadCapacity minus that sum, e.g. capacity 5000 with 1200 and 800 carried
            // shows 2000 and 3000.
            if (ownerType == 0) {
                int total = 0;
                for (int i = 0; i < army.resourceCount; i++) {
                    total = (int) (total + army.resources.get(i).amount);
                }
                carryResCount.setText(String.valueOf(total));
                residualLoadCount.setText(String.valueOf(army.loadCapacity - total));
            } else {
                // For another player's army all carry views and the carry, content and time
                // layouts are removed.
                res1Icon.setVisibility(View.GONE);
                res2Icon.setVisibility(View.GONE);
                carryResText.setVisibility(View.GONE);
                carryResCount.setVisibility(View.GONE);
                residualLoadText.setVisibility(View.GONE);
                residualLoadCount.setVisibility(View.GONE);
                final LinearLayout carryLayout = (LinearLayout) v.findViewById(R.id.linear_carry_layout);
                final LinearLayout contentLayout = (LinearLayout) v.findViewById(R.id.linear_content_layout);
                final LinearLayout timeLayout = (LinearLayout) v.findViewById(R.id.linear_time_layout);
                timeLayout.setVisibility(View.GONE);
                carryLayout.setVisibility(View.GONE);
                contentLayout.setVisibility(View.GONE);
            }

            // State -10 hides the first resource icon and the time layout, even for the player's
            // own army.
            if (army.state == -10) //如果是生产
            {
                //隐藏图标
                res1Icon.setVisibility(View.GONE);
                final LinearLayout timeLayout = (LinearLayout) v.findViewById(R.id.linear_time_layout);
                timeLayout.setVisibility(View.GONE);
            }

            // Called only after every view it writes has been found.
            refreshState();

            //        刷新兵力显示
            refreshTroopCount();

            final ViewGroup armysLayout = (ViewGroup) v.findViewById(R.id.army_layout);
            final IntelligenceSubListAdapter soldierAdapter = new IntelligenceSubListAdapter(activity, true, army);
            for (int i = 0; i < soldierAdapter.getCount(); i++) {
                final View view = soldierAdapter.getView(i, null, null);
                armysLayout.addView(view);
            }
            if (army.troopTypeCount > 0) {
                armysLayout.setVisibility(View.VISIBLE);
            } else {
                armysLayout.setVisibility(View.GONE);
            }

            final ViewGroup resourcesLayout = (ViewGroup) v.findViewById(R.id.txt_resource_layout);
            if (army.resourceCount > 0) {
                // The adapter built with false yields the carried-resource rows.
                final IntelligenceSubListAdapter soldierAdapter2 = new IntelligenceSubListAdapter(activity, false, army);
                final NoScrollListView soldierList2 = (NoScrollListView) v.findViewById(R.id.txt_resource_list);
                soldierList2.setDividerHeight(0);
                soldierList2.setAdapter(soldierAdapter2);
                resourcesLayout.setVisibility(View.VISIBLE);
            } else {
                resourcesLayout.setVisibility(View.GONE);
            }
        }

        return v;
    }

    @Override
    public void onTick() {
        // Same id check as refreshState. State 1 shows the elapsed time and then adds 1000 ms to
        // the shared army, so the display trails by one step. States 0 and 3 show the remaining
        // time and count it down by one second; a tick at 0 closes every window. Other states
        // change nothing.
        if (armyId != expectedArmyId) {
            windowController.close();
        } else {
            // 更新时钟
            if (army.state == 1) // 部队行军
            {
                durationText.setText(UiDrawUtil.formatDuration(army.marchElapsed));
                army.marchElapsed = army.marchElapsed + 1000;
            } else if (army.state == 0 || army.state == 3) {
                durationText.setText(UiDrawUtil.formatDuration(army.remainingSeconds * 1000));
                if (army.remainingSeconds > 0) {
                    army.remainingSeconds--;
                } else {
                    windowController.closeAll();
                }
            }
        }
    }

    @Override
    public void onEnter() {
    }

    @Override
    public void onExit() {
        // Leaving the window asks TaskManager to refresh.
        mainUiManager.refresh();
    }

    @Override
    public void onHide() {
        // After hiding, this window no longer receives TaskManager callbacks.
        mainUiManager.removeListener(this);
    }

    @Override
    public void onShow() {
    }

}
