/*
 * Lets the player set how many of each army unit guard against plunder or against conquest, with
 * the mode chosen at construction, and sends that choice to the server. Defense data comes from
 * the cached commands 2013 (plunder) and 2010 (conquest). loadData reads this data, recomputes the
 * running total against the required size and reloads ArmyAdapter, whose rows refreshArmyList
 * builds into the scroll layout. Each row's seek bar and radio group write into the adapter's
 * deployCounts and orderStates and into the shared totalArmy, and the save path turns these into a
 * 2012 request. After a successful save, or once the cooldown run by CountdownObserver ends, the
 * info command is requested again and its reply calls loadData.
 */
package com.belleria.war2victory.game.ui.army;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.ImageLoader;
import com.belleria.war2victory.data.ImageType;
import com.belleria.war2victory.data.net.CommandListener;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.SessionState;
import com.belleria.war2victory.data.net.army.ArmyDeployInfo;
import com.belleria.war2victory.data.net.army.ArmyUnitInfo;
import com.belleria.war2victory.data.net.challenge.ChallengeInfo;
import com.belleria.war2victory.data.net.defense.ConquestDefenseInfo;
import com.belleria.war2victory.data.net.defense.DefenseSaveRequest;
import com.belleria.war2victory.data.net.defense.PlunderDefenseInfo;
import com.belleria.war2victory.game.battle.TileUtils;
import com.belleria.war2victory.game.event.EventCenter;
import com.belleria.war2victory.game.ui.alert.AlertManager;
import com.belleria.war2victory.game.ui.mainui.MainUi;
import com.belleria.war2victory.game.ui.widget.GameSeekBar;
import com.belleria.war2victory.game.ui.window.ScrollWindow;
import com.belleria.war2victory.layout.dialog.NumberInputDialog;
import com.belleria.war2victory.render.ButtonSoundPlayer;
import com.belleria.war2victory.render.DialogUtils;
import com.belleria.war2victory.render.LoadingIndicator;
import com.belleria.war2victory.render.UiDrawUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * Acts as click listener for the save, auto-allocate and help buttons, and as the CommandListener
 * that receives replies to 2012, 2010 and 2013.
 */
public class DefenseSetWindow extends ScrollWindow implements View.OnClickListener,
        CommandListener {
    /**
     * Runs after the player confirms the save dialog; LoadingIndicator stays up until
     * onCmmandFinished hides it, except on the over-limit path below.
     */
    class SaveClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            ButtonSoundPlayer.playButtonSound((byte) 0);
            LoadingIndicator.show();

            // Command 2012 is fetched from CommandManager and filled with parameters before being
            // sent by its id.
            DefenseSaveRequest request = (DefenseSaveRequest) CommandManager
                    .getInstance().getCommand(2012);
            SparseIntArray deployCounts = armyAdapter.getDeployCounts();
            SparseIntArray orderStates = armyAdapter.getOrderStates();

            List<ArmyDeployInfo> deployInfos = new ArrayList<ArmyDeployInfo>();
            // Builds one entry per key in deployCounts; a unit missing from orderStates gets state
            // 0, because SparseIntArray.get returns 0 for absent keys.
            for (int i = 0; i < deployCounts.size(); i++) {
                ArmyDeployInfo deployInfo = new ArmyDeployInfo();
                deployInfo.id = deployCounts.keyAt(i);
                deployInfo.count = deployCounts.get(deployInfo.id);
                deployInfo.orderState = orderStates.get(deployInfo.id);

                deployInfos.add(deployInfo);
            }

            // Refuses a deployment above requiredArmy and hides the indicator shown above, since
            // no reply will arrive on this path.
            if (totalArmy > requiredArmy) {
                LoadingIndicator.hide();
                MainUi.getInstance().animToast
                        .showToastResource(R.string.nv01s637);
            } else {
                // The second parameter is 1 for plunder defense and 0 for conquest.
                request.setParams(SessionState.playerId, isPlunder ? 1 : 0, deployInfos);
                CommandManager.getInstance().sendCommands(DefenseSetWindow.this,
                        new int[] { 2012 });
            }
        }
    }

    /**
     * Registered with EventCenter while a cooldown runs; each notification counts as one second
     * off countdownMillis.
     */
    private class CountdownObserver implements Observer {
        @Override
        public void update(Observable observable, Object data) {
            // Once countdownMillis is no longer positive, the next notification ends the
            // countdown. With 2500 ms left, three notifications give 1500, 500 and -500, and the
            // fourth one removes the observer and requests fresh info. That reply runs loadData,
            // which registers the observer again only if a cooldown remains.
            if (countdownMillis > 0) {
                countdownMillis = countdownMillis - 1000L;
                if (isPlunder) {
                    plunderDefense.tickCooldown();
                } else {
                    conquestDefense.tickCooldown();
                }

                // The save button exists only after createBottomView has run.
                if (saveButton != null) {
                    saveButton.setText(UiDrawUtil
                            .formatElapsed(countdownMillis));
                }
            } else {
                LoadingIndicator.show();
                EventCenter.getInstance().deleteObserver(this);

                // Requests the info command for the current mode by the protocol id the info
                // object carries.
                int cmd = isPlunder ? plunderDefense.protocolId
                        : conquestDefense.protocolId;
                CommandManager.getInstance().sendCommands(DefenseSetWindow.this, new int[] { cmd });
            }
        }
    }

    /**
     * Holds a working copy of the unit list, plus deployCounts and orderStates keyed by unit id.
     * reload fills them from the current mode's defense info, the rows edit them, and
     * SaveClickListener reads them.
     */
    public class ArmyAdapter extends BaseAdapter {
        /**
         * Per-row holder that is also every listener of its row, so callbacks act on whichever
         * unit getView last bound to it.
         */
        class ArmyItemHolder implements View.OnClickListener,
                RadioGroup.OnCheckedChangeListener, SeekBar.OnSeekBarChangeListener,
                GameActivity.ErrorCallback {
            ArmyUnitInfo unit;
            /**
             * checkedId and initialCount are the values bound in getView; they are the baseline
             * for the change flags stored at index position.
             */
            int checkedId;
            long initialCount;
            int position;
            boolean dragging = false;
            GameSeekBar seekBar;
            ImageView iconView;
            RadioGroup radioGroup;
            RadioButton advanceRadio, pauseRadio;
            LinearLayout seekBarLayout;
            ImageView steelButton;
            /**
             * Number dialog that reports the typed value back through onResult.
             */
            private NumberInputDialog inputDialog = new NumberInputDialog(this);

            public ArmyItemHolder() {
            }

            /**
             * Simulates a full drag so that a typed value goes through the same cap and
             * bookkeeping as the slider. Start removes the old progress from totalArmy,
             * setProgress with dragging true clips the value to the room left, and stop adds the
             * result back and stores it. Clearing armyModified lets the next auto-allocate run.
             */
            private void applyProgress(int i) {
                armyModified = false;
                SeekBar bar = seekBar.getSeekBar();
                onStartTrackingTouch(bar);
                seekBar.setProgress(i);
                onStopTrackingTouch(bar);
            }

            @Override
            public void onResult(String s) {
                // Text that does not parse as an int falls back to the bar maximum, requiredArmy,
                // which the cap then trims to the room left.
                String ds = s.trim();
                try {
                    applyProgress(Integer.parseInt(ds));
                } catch (Exception e) {
                    applyProgress(seekBar.getMax());
                }
            }

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // A manual change re-enables autoAllocate.
                armyModified = false;
                // The advance radio maps to order state 0 and the pause radio to 1;
                // SparseIntArray.append with an existing key replaces its value.
                if (checkedId == R.id.radio_advance) {
                    ArmyAdapter.this.orderStates.append(unit.id, 0);
                } else if (checkedId == R.id.radio_pause) {
                    ArmyAdapter.this.orderStates.append(unit.id, 1);
                }
                // Flags the row only while the choice differs from the one bound in getView, so
                // switching back clears the flag.
                radioChanged[position] = checkedId != this.checkedId ? 1 : 0;
            }

            @Override
            public void onClick(View v) {
                ButtonSoundPlayer
                        .playButtonSound((byte) 1);
                if (inputDialog == null) {
                    inputDialog = new NumberInputDialog(ArmyItemHolder.this);
                }

                AlertManager.show(GameActivity.instance, inputDialog);
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                    boolean fromUser) {
                // Reacts only during a drag, so setProgress calls from getView leave the count
                // text alone. While dragging, totalArmy excludes this row, so totalArmy + progress
                // is the full deployment.
                if (dragging) {
                    if (totalArmy + progress < requiredArmy) {
                        armyCountText.setText(String.format(countFormat,
                                totalArmy + progress, requiredArmy));
                        armyCountText.setTextColor(goldColor);
                        this.seekBar.setRightLabel2Text(UiDrawUtil
                                .formatThousands(progress));
                    } else {
                        // Caps the bar at the room left. With requiredArmy 1000 and the other rows
                        // holding 700, dragging to 400 snaps back to 300, and the text shows
                        // 1000/1000 in red.
                        int resultProgress = requiredArmy - totalArmy;
                        armyCountText.setText(String.format(countFormat,
                                requiredArmy, requiredArmy));
                        armyCountText.setTextColor(redColor);
                        this.seekBar.setRightLabel2Text(UiDrawUtil
                                .formatThousands(resultProgress));
                        this.seekBar.setProgress(resultProgress);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Takes out this row's current value so that totalArmy holds the other rows' sum
                // until the drag ends.
                dragging = true;
                totalArmy -= seekBar.getProgress();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                dragging = false;
                // Adds the final value back, so totalArmy again covers every row, and records it
                // for saving.
                int progress = seekBar.getProgress();
                totalArmy += progress;
                deployCounts.put(unit.id, progress);
                // Moving back to the bound value clears the flag.
                seekChanged[position] = progress != initialCount ? 1 : 0;
            }
        }

        private final Context context;
        private List<ArmyUnitInfo> armyList = new ArrayList<ArmyUnitInfo>();
        private SparseIntArray deployCounts = new SparseIntArray();
        private SparseIntArray orderStates = new SparseIntArray();
        /**
         * Format for the army count text, filled with the current total and requiredArmy.
         */
        private String countFormat;

        /**
         * Reads the defense info at once through reload, so the outer window must have run
         * loadData before it creates the adapter.
         */
        public ArmyAdapter(Context context) {
            this.context = context;
            this.countFormat = activity.getString(R.string.S09641);

            reload();
        }

        /**
         * Empties the list and both maps; onHide calls it.
         */
        public void clearData() {
            armyList.clear();
            deployCounts.clear();
            orderStates.clear();
        }

        /**
         * Rebuilds all state from the current mode's defense info, taking each unit's deployCount
         * and orderState as the starting values.
         */
        public void reload() {
            clearData();

            if (isPlunder) {
                armyList.addAll(plunderDefense.getArmyList());
            } else {
                armyList.addAll(conquestDefense.getArmyList());
            }

            for (int i = 0; i < armyList.size(); i++) {
                ArmyUnitInfo unit = armyList.get(i);
                deployCounts.append(unit.id, unit.deployCount);
                orderStates.append(unit.id, unit.orderState);
            }
        }

        public SparseIntArray getDeployCounts() {
            return deployCounts;
        }

        public SparseIntArray getOrderStates() {
            return orderStates;
        }

        /**
         * Fills every unit automatically and marks the window as modified. It does nothing while
         * armyModified is already true, so repeated presses have no effect until a manual edit
         * clears the flag. Every unit gets order state 1, the value the pause radio stands for.
         */
        public void autoAllocate() {
            if (!armyModified) {
                orderStates.clear();
                deployCounts.clear();

                int count = 0, sum = 0;
                count = armyList.size();

                for (int i = 0; i < count; i++) {
                    ArmyUnitInfo unit = armyList.get(i);
                    orderStates.append(unit.id, 1);
                    sum += unit.ownedCount;
                }

                // If the units own enough soldiers, requiredArmy is shared in proportion to
                // ownership; otherwise each unit deploys all it owns.
                if (sum >= requiredArmy) {
                    // 将士兵数按比例分配到各兵种
                    count = armyList.size();
                    for (int i = 0; i < count; i++) {
                        ArmyUnitInfo unit = armyList.get(i);
                        // With requiredArmy 100 and units owning 300, 200 and 100, the shares are
                        // ceil(50), ceil(33.3) and ceil(16.7), so 50, 34 and 17, total 101. The
                        // trim below takes one from the first unit, leaving 49, 34 and 17.
                        deployCounts.append(
                                unit.id,
                                (int) Math
                                        .ceil(requiredArmy * ((double) unit.ownedCount / sum)));
                    }
                } else {
                    count = armyList.size();
                    for (int i = 0; i < count; i++) {
                        ArmyUnitInfo unit = armyList.get(i);
                        deployCounts.append(unit.id, unit.ownedCount);
                    }
                }

                // Writes the allocation into each unit, because getView binds rows from
                // unit.deployCount and unit.orderState, and recomputes totalArmy from it.
                totalArmy = 0;
                count = armyList.size();
                for (int i = 0; i < count; i++) {
                    ArmyUnitInfo unit = armyList.get(i);
                    unit.orderState = orderStates.get(unit.id);
                    unit.deployCount = deployCounts.get(unit.id);
                    totalArmy += unit.deployCount;
                }

                // 对分配兵力进行调整，如果调整后的兵力大于屯兵总数，每个兵种去掉一个兵
                count = armyList.size();
                int i = 0;
                // Rounding up can overshoot. Example: requiredArmy 10 with three units owning 1
                // each gives ceil(3.33) = 4 apiece, 12 in all. Round-robin trimming takes one from
                // each unit holding at least 2, so the result is 3, 3, 4. Units at 1 are reduced
                // only after a full pass finds no unit with 2 or more.
                int minCount = 2, lastTotal = totalArmy;
                while (totalArmy > requiredArmy) {
                    ArmyUnitInfo unit = armyList.get(i);
                    if (unit.deployCount >= minCount) {
                        deployCounts.append(unit.id,
                                deployCounts.get(unit.id) - 1);
                        unit.deployCount--;
                        totalArmy--;
                    }
                    i++;
                    if (i == count) {
                        i = 0;
                        if (totalArmy == lastTotal) {
                            minCount = 1;
                        }
                        lastTotal = totalArmy;
                    }
                }

                // Counts as a change in hasChanges and blocks a second run.
                armyModified = true;
            }
        }

        @Override
        public int getCount() {
            return armyList.size();
        }

        @Override
        public Object getItem(int position) {
            // Out-of-range positions give null instead of throwing.
            if (position >= 0 && position <= armyList.size() - 1) {
                return armyList.get(position);
            }

            return null;
        }

        @Override
        public long getItemId(int position) {
            // The item id is the unit id, or -1 when the position is out of range.
            if (position >= 0 && position <= armyList.size() - 1) {
                return armyList.get(position).id;
            }

            return -1;
        }

        /**
         * Called by refreshArmyList with a null parent. A null convertView builds a new row;
         * otherwise the row's existing holder is rebound.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ArmyItemHolder holder;
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.army_setted_layout,
                        null);
                holder = new ArmyItemHolder();
                holder.iconView = (ImageView) convertView
                        .findViewById(R.id.defense_item_icon);
                holder.seekBarLayout = (LinearLayout) convertView
                        .findViewById(R.id.seek_bar_layout);
                holder.steelButton = (ImageView) convertView
                        .findViewById(R.id.defense_input_button_steel);
                // Each row's bar runs from 0 to requiredArmy.
                holder.seekBar = new GameSeekBar(context, 0, requiredArmy);
                holder.seekBarLayout.addView(holder.seekBar);
                holder.seekBar.setMinMax(0, requiredArmy);
                holder.seekBar.setInputHide();
                holder.radioGroup = (RadioGroup) convertView
                        .findViewById(R.id.radio_group);
                holder.advanceRadio = (RadioButton) convertView
                        .findViewById(R.id.radio_advance);
                holder.pauseRadio = (RadioButton) convertView
                        .findViewById(R.id.radio_pause);
                convertView.setTag(holder);
            } else {
                holder = (ArmyItemHolder) convertView.getTag();
            }

            ArmyUnitInfo unit = armyList.get(position);
            // Holder fields are set before setProgress and check, so any callback those calls fire
            // on a reused row, whose listeners are still attached, applies to this unit and
            // compares against this unit's baseline.
            holder.unit = unit;
            holder.initialCount = unit.deployCount;
            holder.checkedId = unit.orderState == 0 ? holder.advanceRadio.getId()
                    : holder.pauseRadio.getId();
            holder.position = position;

            // The range is reset on every bind, because requiredArmy can change when loadData
            // reloads.
            holder.seekBar.setMinMax(0, requiredArmy);
            holder.seekBar.setProgress((int) holder.initialCount);
            holder.seekBar.setRightLabel2Text(UiDrawUtil
                    .formatThousands(holder.initialCount));
            holder.radioGroup
                    .check(unit.orderState == 0 ? holder.advanceRadio.getId()
                            : holder.pauseRadio.getId());

            // The count text turns red once the total reaches requiredArmy and stays gold below
            // it, the same rule loadData uses.
            if (totalArmy < requiredArmy) {
                armyCountText.setText(String.format(countFormat, totalArmy,
                        requiredArmy));
                armyCountText.setTextColor(goldColor);
            } else {
                armyCountText.setText(String.format(countFormat, requiredArmy,
                        requiredArmy));
                armyCountText.setTextColor(redColor);
            }

            holder.seekBar.getSeekBar().setOnSeekBarChangeListener(holder);
            holder.steelButton.setOnClickListener(holder);
            holder.radioGroup.setOnCheckedChangeListener(holder);

            // The icon key combines the unit id and the player's faction.
            ImageLoader.showImage(TileUtils.keyOf(unit.id, SessionState.faction), ImageType.army, holder.iconView);
            holder.seekBar.setLeftLabel2Text(unit.name);
            holder.seekBar.setLabelLeft2Right(activity.getString(
                    R.string.nv01s643, unit.ownedCount));
            convertView.setBackgroundResource(R.drawable.list_bg_unclickable);

            return convertView;
        }
    }

    /**
     * Set at construction: true for plunder defense, false for conquest.
     */
    private boolean isPlunder = true;
    private ConquestDefenseInfo conquestDefense;
    private PlunderDefenseInfo plunderDefense;
    private LinearLayout armyListLayout;
    private ArmyAdapter armyAdapter;
    private final int goldColor = GameActivity.instance.getResources().getColor(
            R.color.golden);
    private final int redColor = GameActivity.instance.getResources().getColor(
            R.color.red);
    private Button saveButton;
    /**
     * Remaining cooldown; while it is positive, the save button shows it and is disabled.
     */
    private long countdownMillis;
    private TextView armyCountText;
    /**
     * Sum of deployed counts across rows; a row being dragged is left out until its drag ends.
     */
    private int totalArmy;
    /**
     * Deployment size from the defense info; it caps each bar and the total.
     */
    private int requiredArmy;
    /**
     * Set by autoAllocate and cleared by any manual edit or by a successful save.
     */
    private boolean armyModified = false;
    /**
     * One flag per row position, 1 when the row differs from the value bound in getView; the array
     * is sized once in the constructor.
     */
    private int[] seekChanged;
    private int[] radioChanged;
    private SaveClickListener saveListener;
    private CountdownObserver countdownObserver;

    /**
     * loadData must run before the adapter is built, since ArmyAdapter's constructor reloads from
     * the defense info that loadData fetches; the change arrays are then sized from the adapter's
     * row count.
     */
    public DefenseSetWindow(boolean isPlunder, RecallTabWindow parent) {
        super(GameActivity.instance, parent);
        this.isPlunder = isPlunder;
        saveListener = new SaveClickListener();

        if (isPlunder) {
            setTitle(R.string.anti_plunder);
        } else {
            setTitle(R.string.anti_conquest);
        }

        loadData();

        armyAdapter = new ArmyAdapter(activity);

        seekChanged = new int[armyAdapter.getCount()];
        radioChanged = new int[seekChanged.length];
    }

    /**
     * Fetches both cached defense infos, then updates each part of the window that already exists:
     * the save button from the cooldown, the count text from the sum of deployCount, and the rows
     * through reload and refreshArmyList. It is called from the constructor, onShow, auto-allocate
     * and each successful info reply.
     */
    private void loadData() {
        conquestDefense = (ConquestDefenseInfo) CommandManager.getInstance().getCommand(
                2010);
        plunderDefense = (PlunderDefenseInfo) CommandManager.getInstance().getCommand(
                2013);

        if (isPlunder) {
            countdownMillis = plunderDefense.cooldownMillis;

        } else {
            countdownMillis = conquestDefense.cooldownMillis;

        }
        if (countdownMillis > 0) {
            if (saveButton != null) {
                saveButton.setText(UiDrawUtil.formatElapsed(countdownMillis));
                saveButton.setEnabled(false);
                armyAdapter.notifyDataSetChanged();
            }

            if (countdownObserver == null) {
                countdownObserver = new CountdownObserver();
            }

            // Observable.addObserver ignores an observer that is already registered, so repeated
            // calls keep a single registration.
            EventCenter.getInstance().addObserver(countdownObserver);
        } else {
            if (saveButton != null) {
                saveButton.setText(R.string.save_deployment);
                saveButton.setEnabled(true);
                armyAdapter.notifyDataSetChanged();
            }
        }

        // Recomputes totalArmy from zero so that it matches the reloaded data.
        if (armyCountText != null) {
            totalArmy = 0;

            if (isPlunder) {
                requiredArmy = plunderDefense.requiredArmy;
                for (int i = 0; i < plunderDefense.armyCount; i++) {
                    totalArmy = totalArmy + plunderDefense.getArmyList().get(i).deployCount;
                }
            } else {
                requiredArmy = conquestDefense.requiredArmy;
                for (int i = 0; i < conquestDefense.armyCount; i++) {
                    totalArmy = totalArmy + conquestDefense.getArmyList().get(i).deployCount;
                }
            }

            armyCountText.setText(activity.getString(R.string.S09641,
                    totalArmy, requiredArmy));
            if (totalArmy >= requiredArmy) {
                armyCountText.setTextColor(redColor);
            } else {
                armyCountText.setTextColor(goldColor);
            }
        }

        if (armyAdapter != null) {
            armyAdapter.reload();
            refreshArmyList();
        }
    }

    private void reset() {
    }

    /**
     * Reuses row views by id: row 0 gets R.string.app_name + 1, row 1 gets + 2, and so on. A
     * missing id means the row is inflated and added; otherwise the existing view is rebound in
     * place.
     */
    private void refreshArmyList() {
        int count = armyAdapter.getCount();
        for (int i = 0; i < count; i++) {
            // row views get ids derived from R.string.app_name so they can be found again
            View v = armyListLayout.findViewById(R.string.app_name + i + 1);
            if (v == null) {
                v = armyAdapter.getView(i, v, null);
                v.setId(R.string.app_name + i + 1);
                armyListLayout.addView(v);
            } else {
                armyAdapter.getView(i, v, null);
            }
        }
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onEnter() {
    }

    /**
     * Reloads data each time the window is shown, which also restarts the cooldown observer that
     * onHide removed.
     */
    @Override
    public void onShow() {
        loadData();
        reset();
    }

    @Override
    public void onExit() {
    }

    /**
     * Builds the scrolled content (count text, help button, description with the minimum defense
     * line, and the row container), then binds the rows.
     */
    @Override
    public View createScrollContent() {
        ViewGroup scrollLayout = (ViewGroup) View.inflate(activity,
                R.layout.defense_set_layout, null);

        armyCountText = (TextView) scrollLayout
                .findViewById(R.id.textview_army_count);
        Button help = (Button) scrollLayout.findViewById(R.id.btn_help);
        help.setOnClickListener(this);
        TextView desView = (TextView) scrollLayout
                .findViewById(R.id.defense_des);
        ChallengeInfo challengeInfo = (ChallengeInfo) CommandManager.getInstance().getCommand(
                6);

        final int needCount;
        String defText;
        if (isPlunder) {
            requiredArmy = plunderDefense.requiredArmy;
            // The minimum deployment is minDefensePercent of requiredArmy with integer division:
            // 30 and 1000 give 300, and a percent of zero or less gives 0.
            needCount = challengeInfo.minDefensePercent > 0 ? challengeInfo.minDefensePercent * requiredArmy
                    / 100 : 0;
            defText = "\n"
                    + String.format(activity.getResources().getString(
                            R.string.nv01s734), needCount, requiredArmy);
            desView.setText(activity.getResources().getString(R.string.nv01s570)
                            + defText);
            for (int i = 0; i < plunderDefense.armyCount; i++) {
                totalArmy = totalArmy + plunderDefense.getArmyList().get(i).deployCount;
            }
        } else {
            requiredArmy = conquestDefense.requiredArmy;
            needCount = challengeInfo.minDefensePercent > 0 ? challengeInfo.minDefensePercent * requiredArmy
                    / 100 : 0;
            defText = "\n"
                    + String.format(activity.getResources().getString(
                            R.string.nv01s734), needCount, requiredArmy);

            desView.setText(activity.getResources().getString(R.string.nv01s571)
                            + defText);
            for (int i = 0; i < conquestDefense.armyCount; i++) {
                totalArmy = totalArmy + conquestDefense.getArmyList().get(i).deployCount;
            }
        }
        armyCountText.setText(activity.getString(R.string.S09641, totalArmy,
                requiredArmy));
        // Only the full case sets a color here; below it, the text keeps its layout color.
        if (totalArmy >= requiredArmy) {
            armyCountText.setTextColor(redColor);
        }

        armyListLayout = (LinearLayout) scrollLayout
                .findViewById(R.id.army_list_layout);

        // armyListLayout must be assigned before refreshArmyList looks up rows in it.
        armyAdapter.reload();
        refreshArmyList();

        return scrollLayout;
    }

    /**
     * True after auto-allocation, or when any row's bar or radio differs from its bound value.
     */
    public boolean hasChanges() {
        if (armyModified) {
            return true;
        } else {
            int length = seekChanged.length;
            for (int i = 0; i < length; i++) {
                if (seekChanged[i] == 1 || radioChanged[i] == 1) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Stops the cooldown observer while the window is hidden; onShow's loadData registers it again
     * if time remains.
     */
    @Override
    public void onHide() {
        if (armyAdapter != null) {
            armyAdapter.clearData();
        }

        if (countdownObserver != null) {
            EventCenter.getInstance().deleteObserver(countdownObserver);
        }
    }

    @Override
    protected View createBottomView() {
        // saveButton is kept so that loadData and CountdownObserver can show the cooldown on it.
        View bottomView = View.inflate(activity, R.layout.defense_set_bottom,
                null);
        Button btnClear = (Button) bottomView
                .findViewById(R.id.defense_set_clear);
        btnClear.setOnClickListener(this);
        saveButton = (Button) bottomView.findViewById(R.id.defense_set_btn);
        saveButton.setOnClickListener(this);

        return bottomView;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.defense_set_btn) {
            ChallengeInfo challengeInfo = (ChallengeInfo) CommandManager.getInstance()
                    .getCommand(6);
            // A save needs at least the minimum share: with minDefensePercent 30 and requiredArmy
            // 1000, a total of 299 is refused. Otherwise a confirm dialog runs SaveClickListener.
            if (totalArmy < challengeInfo.minDefensePercent * requiredArmy / 100) {
                MainUi.getInstance().animToast
                        .showToastResource(R.string.nv01s735);
            } else {
                DialogUtils.showSimpleDialogResource(R.string.nv01s677,
                        saveListener);
            }
        } else if (id == R.id.defense_set_clear) {
            ButtonSoundPlayer.playButtonSound((byte) 0);
            // autoAllocate, then loadData to reload the rows and recount totalArmy; while
            // armyModified is already true, only the reload happens.
            armyAdapter.autoAllocate();
            loadData();
        } else if (id == R.id.btn_help) {
            ButtonSoundPlayer
                    .playButtonSound((byte) 1);
            DialogUtils.showDialogResource(R.string.nv01s572, null);
        }
    }

    @Override
    public void onCmmandFinished(NetCommand cmd) {
        switch (cmd.protocolId) {
        case 2012:
            // A successful save clears every change flag and fetches fresh info for the current
            // mode, keeping the indicator up.
            if (cmd.stateCode == 1) {
                armyModified = false;
                int length = seekChanged.length;
                for (int i = 0; i < length; i++) {
                    seekChanged[i] = 0;
                    radioChanged[i] = 0;
                }
                CommandManager.getInstance().sendCommands(
                        DefenseSetWindow.this,
                        new int[] { isPlunder ? 2013
                                : 2010 });
            } else {
                LoadingIndicator.hide();
                MainUi.getInstance().animToast.showToast(cmd.errorMessage);
            }
            break;
        case 2010:
        case 2013:
            // Fresh info re-runs loadData, which also restarts or ends the cooldown display.
            if (cmd.stateCode == 1) {
                loadData();
                LoadingIndicator.hide();
                MainUi.getInstance().animToast.showToast(activity.getString(R.string.S11076));
            } else {
                LoadingIndicator.hide();
                MainUi.getInstance().animToast.showToast(cmd.errorMessage);
            }
            break;
        }
    }
}
