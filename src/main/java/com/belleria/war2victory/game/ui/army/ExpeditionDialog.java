/*
 * Builds the window where the player picks an officer, an OfficerChoice item and troop amounts,
 * then sends a march request. The constructor creates the left, right and bottom panes and reads
 * bonus settings from the config commands. It then makes one ArmyItem row per usable army and
 * computes the starting limit, oil cost and time. Each slider change recomputes the slowest speed,
 * travel time, carried weight and base oil cost, then refreshes the labels through updateOilCost
 * and updateExecuteState. The execute button fills ExpeditionParam, or AmbushParam for type 6,
 * from the selected ids and slider values, sends command 19003 or 19012, and onCmmandFinished
 * handles the reply. For type 6 a TICK observer moves the target along its path and redoes the
 * interception on every tick.
 */
package com.belleria.war2victory.game.ui.army;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belleria.framework.Scene;
import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.ImageLoader;
import com.belleria.war2victory.data.ImageType;
import com.belleria.war2victory.data.net.CommandListener;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.CommandRegistry;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.SessionState;
import com.belleria.war2victory.data.net.city.ArmyCount;
import com.belleria.war2victory.data.net.city.BuffInfo;
import com.belleria.war2victory.data.net.building.BuildingCommand;
import com.belleria.war2victory.data.net.city.CityListItem;
import com.belleria.war2victory.data.net.config.ArmyConfig;
import com.belleria.war2victory.data.net.config.ArmyConfigTable;
import com.belleria.war2victory.data.net.march.ArmyConfigEntry;
import com.belleria.war2victory.data.net.expedition.OfficerChoice;
import com.belleria.war2victory.data.net.item.ArmyEntry;
import com.belleria.war2victory.data.net.march.ArmyList;
import com.belleria.war2victory.data.net.march.MarchCommand;
import com.belleria.war2victory.data.net.march.MarchConfig;
import com.belleria.war2victory.data.net.march.NpcArmyList;
import com.belleria.war2victory.data.net.march.NpcAttackCommand;
import com.belleria.war2victory.data.net.model.AmbushParam;
import com.belleria.war2victory.data.net.model.ArmyCallbackParams;
import com.belleria.war2victory.data.net.model.ExpeditionParam;
import com.belleria.war2victory.data.net.model.ExpeditionSide;
import com.belleria.war2victory.data.net.officer.Officer;
import com.belleria.war2victory.protocol.message.AlarmLevelListProtocol;
import com.belleria.war2victory.protocol.message.AlarmLevelProtocol;
import com.belleria.war2victory.game.battle.MapView;
import com.belleria.war2victory.game.battle.TileUtils;
import com.belleria.war2victory.game.effect.EffectMgr;
import com.belleria.war2victory.game.event.EventCenter;
import com.belleria.war2victory.game.event.EventType;
import com.belleria.war2victory.game.status.StatusManager;
import com.belleria.war2victory.game.ui.mainui.MainUi;
import com.belleria.war2victory.game.ui.widget.GameSeekBar;
import com.belleria.war2victory.game.ui.window.DualPaneWindow;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.layout.view.GradientTextView;
import com.belleria.war2victory.render.ButtonSoundPlayer;
import com.belleria.war2victory.render.LoadingIndicator;
import com.belleria.war2victory.render.SoundManager;
import com.belleria.war2victory.render.UiDrawUtil;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 发起行军的界面
 */
public class ExpeditionDialog extends DualPaneWindow implements CommandListener, ImageLoader.ImageCallback, OfficerChoiceListener,
        SelectionCallback, Observer {

    /**
     * 武将头像
     */
    private ImageView officerIcon;

    /**
     * 武将名称
     */
    private TextView officerNameText;

    /**
     * 武将等级
     */
    private TextView officerLevelText;

    /**
     * 星级
     */
    private ImageView starImage;

    /**
     * 耗油量
     */
    private TextView oilCostText;

    /**
     * 载重量
     */
    private TextView weightText;

    /**
     * 耗时
     */
    private TextView timeCostText;

    /**
     * 带兵上限
     */
    protected TextView upperLimitText;

    /**
     * 兵种列表
     */
    private LinearLayout armyListLayout;

    /**
     * Shows the name of the selected OfficerChoice. It is hidden, and addMaxText is shown in its
     * place, while nothing is selected.
     */
    protected TextView hornNameText;

    protected TextView hornDescText;

    /**
     * Prompt shown in place of the item name and description when no OfficerChoice is selected.
     */
    private TextView addMaxText;

    private ImageView hornIcon;

    /**
     * Its background resource is reset to 0 both when an officer is applied and when one is
     * cleared.
     */
    private View officerIconBg;

    private FrameLayout titleLayout;

    /**
     * Opens CarryResourceDialog. initButtons disables it, but the constructor's later call to
     * updateExecuteState enables it, and type 6 hides it.
     */
    private Button carryResourceButton;
    private Button executeButton;
    /**
     * Shown only for type 5 (see updateAmbushVisibility). It opens DelegationDialog.
     */
    private View autoTransportButton;
    private Button cleanButton;
    /**
     * Its parent view is visible only while an officer is applied. Clicking it requests the
     * officer list again, as the portrait does.
     */
    private ImageView handoverButton;
    /**
     * Shown only for type 6, and hidden by default in createBottomView.
     */
    private TextView ambushText;

    /**
     * Final oil cost, rounded up. Both updateOilCost and updateExecuteState write it with the same
     * formula.
     */
    public int oilCost;
    /**
     * Always 0 here. It is added to both travel-time formulas used for types other than 6.
     */
    private final double baseDelay;
    /**
     * Last value computed by updateUpperLimit and shown in upperLimitText.
     */
    private int upperLimit;
    /**
     * Sum of the applied officer's four leadership parts, or 0 after clearOfficer. It feeds
     * updateUpperLimit and ArmyLimitWindow.
     */
    private int officerStat;
    /**
     * The limitBonus of the selected OfficerChoice, or 0 when none is selected. It is used as a
     * percentage of the base limit.
     */
    private int hornLevel;
    /**
     * Equipment bonus percentage, taken only when the officer's equipType is 1 and the equipment
     * is present. Otherwise it is 0.
     */
    private int gearBonus;

    /**
     * Mode code from 1 to 6. It chooses the title, the enabling rules, the march type, the param
     * object and the command that is sent.
     */
    private final byte type;
    /**
     * Consulted only for types 4 and 5, where PLAYER adds half of tacticBonus to the speed factor.
     */
    private ExpeditionSide side;
    private final ArmyConfigTable armyConfigTable;
    private CityListItem cityItem;
    /**
     * Speed multiplier from MarchConfig. It turns baseSpeed into movementSpeed.
     */
    private final double multiplier;
    /**
     * Percentage of the base limit that updateUpperLimit adds, also passed to ArmyLimitWindow.
     */
    private final int maxArmy;
    /**
     * MarchConfig percentage divided by 100. It is used as a fraction added to speed factors.
     */
    private final float defenseBonus;
    /**
     * Fraction added on top of defenseBonus for sea armies and for the limitSub term in types 4
     * and 5.
     */
    private final float terrainBonus;
    private final float speedRatio;
    /**
     * Fraction removed from every base oil cost result, through the (1 - reductionRate) factor.
     */
    private final double reductionRate;
    /**
     * Straight-line tile distance from the current city to the target, computed once in the
     * constructor.
     */
    private final double distance;
    /**
     * Effect value clamped to zero or more. Half of it is added to the speed factor for types 4
     * and 5 on the PLAYER side.
     */
    private int tacticBonus;
    /**
     * Effect value clamped to zero or more. Each unit adds 10000 to the base troop limit.
     */
    private int levelFactor;
    protected ExpeditionParam expeditionParam;
    protected AmbushParam ambushParam;
    /**
     * Fraction added to each army's load: a row carries load × count × (1 + attackBonus).
     */
    private final float attackBonus;
    private boolean readOnly = false;
    /**
     * For type 6 it supplies the moving target's start, end, totalTime, remainingTime and
     * targetId. update() decrements remainingTime once per tick.
     */
    private ArmyCallbackParams callbackParams;

    /**
     * Oil cost before the item, officer and status reductions. It is forced to at least 1 whenever
     * totalWeight is positive.
     */
    public double baseOilCost;
    /**
     * Running sum of every row's lastCost. Each slider change subtracts that row's old share and
     * adds its new one.
     */
    public double totalWeight;

    /**
     * Lowest speed among the selected armies. 0 means nothing has been chosen yet, which is why
     * the comparisons treat 0 as always replaceable.
     */
    private int minArmyLimit;
    /**
     * Id of the army that set minArmyLimit. Its tile class chooses the speed bonus for types other
     * than 4, 5 and 6.
     */
    private int minArmyId;

    /**
     * In seconds and computed with movementSpeed, after the multiplier. It is the time shown for
     * types other than 6.
     */
    private double travelTimeFast; //耗时基准
    /**
     * Same formula with baseSpeed, before the multiplier. For types other than 6 it drives the
     * base oil cost.
     */
    private double travelTimeSlow; //耗时基准

    /**
     * Type 6 interception time at movementSpeed. It is the time shown to the player.
     */
    private double travelTimeA; //耗时A
    /**
     * Type 6 interception time at baseSpeed. It drives updateOilConsumption.
     */
    private double travelTimeB; //耗时B

    /**
     * Speed after the tile bonus and the multiplier. For type 6 it is compared against the
     * target's speed in computeTravelTimes.
     */
    private double movementSpeed;
    private double baseSpeed;

    /**
     * Set by computeTravelTimes: true only if at least one interception point lies before the
     * target's end point.
     */
    private boolean routeReachable;

    /**
     * Scratch buffer reused for every numeric label. Each user clears it before appending.
     */
    protected final StringBuilder textBuilder;
    /**
     * Army ids whose slider is above zero, in the order they were first raised. That order fixes
     * the index order of the armyIds and armyAmounts arrays sent to the server.
     */
    protected final ArrayList<Integer> selectedArmyIds;
    /**
     * Id of the selected OfficerChoice, or -1 for none. Both fill methods send it as treasureId.
     */
    private int selectedOfficerId = -1;
    protected SparseArray<ArmyItem> armyItems;
    /**
     * Slider per army id, filled by ArmyItem's constructor. The oil loop reads the progress of
     * every selected army from here.
     */
    private final Hashtable<Integer, GameSeekBar> seekBars = new Hashtable<Integer, GameSeekBar>();
    /**
     * Sum of count × oilRate over the selected armies. It is the base of both oil formulas.
     */
    private double weightSum;
    /**
     * Copied into ExpeditionParam. A value above 0 switches the success toast and skips the march
     * sound.
     */
    public int extraAmount = 0;
    public int extraBonus = 0;

    /**
     * Capacity left after the five unit counts are subtracted. The execute button is enabled only
     * while it is at least oilCost.
     */
    public int remainingWeight;
    /**
     * Subtracted from totalWeight in updateExecuteState and copied into ExpeditionParam. Nothing
     * in this class assigns them.
     */
    public int cavalryCount, infantryCount, archerCount, siegeCount, navyCount;

    /**
     * Set by applyOfficer and cleared by clearOfficer. Without it the fill methods send officerId
     * -1, and types 2, 3 and 6 stay disabled.
     */
    private boolean hasOfficer;
    private OfficerChoice selectedOfficer;
    /**
     * Oil reduction percentage of the applied officer. It is a second factor applied after the
     * OfficerChoice reduction.
     */
    private int reductionPercent;

    /**
     * Must run after the content and bottom views exist, because it fills armyListLayout and wires
     * the buttons. It also needs armyConfigTable, textBuilder and armyItems already set, since
     * each ArmyItem reads them.
     */
    private void initButtons() {
        // 从不同的兵种指令中获取兵种信息
        List<ArmyCount> armies = null;
        // Type 6 reads its armies from NpcArmyList under command 19011. Every other type reads
        // ArmyList under 19009.
        boolean isMonster = type == 6;
        if (isMonster) {
            armies = ((NpcArmyList) CommandManager.getInstance()
                    .getCommand(19011)).armies;
        } else {
            armies = ((ArmyList) CommandManager.getInstance()
                    .getCommand(19009)).armies;
        }

        // 添加兵种
        int armyCount = armies.size();
        // Rows are made only for armies with a count above zero and kind 1. Any other army cannot
        // be picked or sent from this window.
        for (int k = 0; k < armyCount; k++) {
            ArmyCount army = armies.get(k);
            if (army.count <= 0) {
                continue;
            }

            int kind = TileUtils.getKind(army.armyId);
            if (kind == 1) {
                ArmyItem item = new ArmyItem(activity, army);
                armyListLayout.addView(item.itemView);
                armyItems.put(army.armyId, item);
            }
        }


        // The portrait and the handover button both fetch the officer list (command 11027) before
        // the selector opens.
        officerIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ButtonSoundPlayer.playButtonSound((byte) 0);
                requestOfficerList();
            }
        });

        handoverButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ButtonSoundPlayer.playButtonSound((byte) 1);
                requestOfficerList();
            }
        });

        carryResourceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ButtonSoundPlayer.playButtonSound((byte) 0);
                CarryResourceDialog dialog = new CarryResourceDialog(ExpeditionDialog.this);
                activity.windowManager.showWindow(dialog);
            }
        });

        autoTransportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ButtonSoundPlayer.playButtonSound((byte) 0);
                DelegationDialog dialog = new DelegationDialog(ExpeditionDialog.this);
                activity.windowManager.showWindow(dialog);
            }
        });

        cleanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ButtonSoundPlayer.playButtonSound((byte) 0);
                clearOfficer();
            }
        });

        // Shows loading and fills the matching param. It queues the param on the command object,
        // then sends with this dialog as listener so the reply reaches onCmmandFinished.
        executeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ButtonSoundPlayer.playButtonSound((byte) 0);
                if (type == 6) {
                    GameActivity.instance.showLoading();
                    fillAmbushParam();
                    ((NpcAttackCommand) CommandManager.getInstance()
                            .getCommand(19012))
                            .send(ambushParam);
                    CommandManager.getInstance().sendCommands(ExpeditionDialog.this,
                            new int[]{19012});
                } else {
                    GameActivity.instance.showLoading();
                    fillExpeditionParam();
                    ((MarchCommand) CommandManager.getInstance()
                            .getCommand(19003))
                            .send(expeditionParam);
                    CommandManager.getInstance().sendCommands(ExpeditionDialog.this,
                            new int[]{19003});
                }
            }
        });

        // Starting state only. The constructor calls updateExecuteState right after, and that
        // enables this button.
        carryResourceButton.setEnabled(false);

        // Types 1, 4 and 5 leave execute enabled. Types 2, 3 and 6 start disabled until an officer
        // is picked. For example, at start totalWeight and oilCost are 0, so remainingWeight -
        // oilCost is 0 and types 1, 4 and 5 are enabled even with no troops.
        if (type == 1 || type == 4 || type == 5) {
            int textId = 0;
            if(type == 1) {
                textId = R.string.S10281;
            } else if(type == 4) {
                textId = R.string.S10282;
            } else if(type == 5) {
                textId = R.string.S10280;
            }
            setTitle(textId);
            executeButton.setText(textId);
        } else if(type == 2 || type == 3) {
            executeButton.setEnabled(false);

            int textId = 0;
            if(type == 2) {
                textId = R.string.S10278;
            } else {
                textId = R.string.S10279;
            }
            setTitle(textId);
            executeButton.setText(textId);
        } else if(type == 6) {
            executeButton.setEnabled(false);
            carryResourceButton.setVisibility(View.GONE);
            ambushText.setVisibility(View.VISIBLE);

            int textId = R.string.nv01s216;
            setTitle(textId);
            executeButton.setText(textId);
        }

    }

    /**
     * Shows the loading indicator and sends 11027 with its own listener. The selector opens, and
     * the indicator is hidden, only when the reply carries protocol id 11027.
     */
    private void requestOfficerList() {
        LoadingIndicator.show();
        CommandManager.getInstance().sendCommands(
                new CommandListener() {

                    @Override
                    public void onCmmandFinished(NetCommand command) {
                        switch (command.protocolId) {
                            case 11027:
                                OfficerSelectDialog dialog = new OfficerSelectDialog(ExpeditionDialog.this, ExpeditionDialog.this);
                                activity.windowManager.showWindow(dialog);
                                LoadingIndicator.hide();
                                break;
                        }
                    }
                }, new int[]{11027});
    }

    /**
     * Resets all officer state and recomputes oil and limit. officerId is set to 0 here, but
     * fillExpeditionParam later replaces it with -1 for types 1, 4 and 5, because hasOfficer is
     * false.
     */
    private void clearOfficer() {
        hasOfficer = false;
        expeditionParam.officerId = 0L;
        officerIconBg.setBackgroundResource(0);
        officerIcon.setImageResource(R.drawable.button_selector_card_add);
        ((View) handoverButton.getParent()).setVisibility(View.INVISIBLE);
        officerNameText.setText(R.string.S10895);
        officerLevelText.setText("");
        officerStat = 0;
        starImage.setImageResource(0);
        gearBonus = 0;
        reductionPercent = 0;
        updateOilCost();
        updateUpperLimit();
        cleanButton.setVisibility(View.GONE);
    }

    /**
     * 计算耗油量
     */
    private void updateOilCost() {
        BuildingCommand command = (BuildingCommand) CommandManager.getInstance()
                .getCommand(2026);
        // The reductions stack by multiplying. Example: base 200, OfficerChoice oilReduction 10
        // gives 180, reductionPercent 20 gives 144, and state 9 active gives 129.6, which rounds
        // up to 130.
        double diff = baseOilCost;
        if (selectedOfficer != null) {
            diff = baseOilCost * (1 - selectedOfficer.oilReduction / 100D);
        }
        double decreasePercent = 1 - reductionPercent / 100F;
        diff *= decreasePercent;
        if(StatusManager.getInstance().getState(9).isActive()) {
            diff *= 0.9f;
        }
        // Only sets the colour, against resource2 of command 2026. Enabling is decided in
        // updateExecuteState against remainingWeight.
        if (diff > command.resource2) {
            oilCostText.setTextColor(activity.getResources().getColor(
                    R.color.red));
        } else {
            oilCostText.setTextColor(activity.getResources().getColor(
                    R.color.window_content_number));
        }
        oilCost = ceilToInt(diff);
        textBuilder.delete(0, textBuilder.length());
        textBuilder.append(oilCost);
        oilCostText.setText(textBuilder);
    }

    // 向上取整
    private int ceilToInt(double f) {
        // Truncates toward zero and adds one if a fraction remains. For example, 2.3 gives 3 and
        // 4.0 gives 4. A negative input such as -1.5 gives -1.
        int v = (int) f;
        return f - v > 0 ? (v + 1) : v;
    }

    // 更新时间
    private void setHornTextTime(double time) {
        // Converts seconds to milliseconds, rounding up, for formatElapsed. For example, 90.25 s
        // becomes 90250.
        long ttime = ceilToInt(time * 1000);
        timeCostText.setText(UiDrawUtil.formatElapsed(ttime));
    }

    /**
     * 设置选中的集结号道具
     */
    private void setGatheringHorn(OfficerChoice choice) {
        // The stored choice is read again inside the image callback. If the choice is cleared
        // before an async load finishes, the icon stays hidden.
        selectedOfficer = choice;
        if (choice != null) {
            // May return a cached bitmap at once. If it returns null, the callback sets the icon
            // later.
            Bitmap bitmap = ImageLoader.loadImage(choice.icon, ImageType.cimelia, new ImageLoader.ImageCallback() {
                @Override
                public void imageLoaded(Bitmap loaded, String url) {
                    if (selectedOfficer != null) {
                        hornIcon.setImageBitmap(loaded);
                        hornIcon.setVisibility(View.VISIBLE);
                    }
                }
            });
            if (bitmap != null) {
                hornIcon.setImageBitmap(bitmap);
                hornIcon.setVisibility(View.VISIBLE);
            }
            hornNameText.setVisibility(View.VISIBLE);
            hornNameText.setText(choice.name);
            hornDescText.setText(choice.description);
            addMaxText.setVisibility(View.GONE);
            hornNameText.setVisibility(View.VISIBLE);
            hornDescText.setVisibility(View.VISIBLE);
            hornLevel = choice.limitBonus;
            selectedOfficerId = choice.id;
        } else {
            hornIcon.setVisibility(View.INVISIBLE);
            addMaxText.setVisibility(View.VISIBLE);
            hornNameText.setVisibility(View.GONE);
            hornDescText.setVisibility(View.GONE);
            hornLevel = 0;
            selectedOfficerId = -1;
        }
        // The id goes into expeditionParam right away. Limit, oil and button state are then
        // recomputed, in that order, with the new bonus and reduction.
        expeditionParam.treasureId = selectedOfficerId;

        updateUpperLimit();
        updateOilCost();
        updateExecuteState();
    }

    /**
     * Stores the officer in both params (ambushParam only for type 6) and fills the card. It sets
     * officerStat, gearBonus and reductionPercent, then recomputes oil and limit. It does not call
     * updateExecuteState: for types 2 and 3, onSelected enables the button.
     */
    protected void applyOfficer(Officer officer) {
        hasOfficer = true;

        expeditionParam.officerId = officer.id;

        if(type == 6) {
            ambushParam.officerId = officer.id;
        }

        officerIconBg.setBackgroundResource(0);
        titleLayout.setBackgroundResource(R.drawable.title_name_bg);
        // Passes this as the callback so imageLoaded can replace the default image once the
        // portrait loads.
        Bitmap bitmap = ImageLoader.loadImage(officer.iconId, ImageType.officer,
                this);
        if (bitmap != null) {
            officerIcon.setImageBitmap(bitmap);
        } else {
            officerIcon.setImageBitmap(ImageLoader.loadResource(R.drawable.net_img_default));
        }

        officerNameText.setText(officer.name);
        ((View) handoverButton.getParent()).setVisibility(View.VISIBLE);
        officerLevelText.setText(String.format(
                activity.getString(R.string.S10701), officer.level));
        // Example: 50 + 10 + 5 + 5 gives 70, which adds 7000 to the base limit in
        // updateUpperLimit.
        officerStat = officer.leadership + officer.leadershipBonus + (officer.equipLeadership + officer.skillLeadership);
        int starId;
        // Stars 1 to 5 map to their drawables. Any other value falls back to the one-star image.
        switch (officer.star) {
            case 1:
                starId = R.drawable.star_1;
                break;
            case 2:
                starId = R.drawable.star_2;
                break;
            case 3:
                starId = R.drawable.star_3;
                break;
            case 4:
                starId = R.drawable.star_4;
                break;
            case 5:
                starId = R.drawable.star_5;
                break;
            default:
                starId = R.drawable.star_1;
                break;
        }
        starImage.setImageResource(starId);
        starImage.bringToFront();

        // 装备类型为1时额外增加带兵上限
        if(officer.equipType == 1 && officer.equipment != null) {
            gearBonus = officer.equipment.bonus;
        } else {
            gearBonus = 0;
        }

        reductionPercent = officer.oilReduction;
        updateOilCost();
        updateUpperLimit();
        // The clear button is offered only for types 1, 4 and 5.
        if(type == 1 || type == 4 || type == 5) {
            cleanButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onOfficerChosen(OfficerChoice choice) {
        setGatheringHorn(choice);
    }

    @Override
    public void onSelected(Object data) {
        // For types 2 and 3, picking an officer enables sending when load is not negative. The
        // officer is applied afterwards. Type 6 is enabled by updateExecuteState.
        if((type == 2 || type == 3) && remainingWeight >= 0) {
            executeButton.setEnabled(true);
        }
        applyOfficer((Officer) data);
    }

    /**
     * The order of steps matters. Views are built before initButtons uses them. Config and
     * collections are set before ArmyItem rows read them. The display is initialised before TICK
     * registration starts update().
     */
    public ExpeditionDialog(GameWindow parent, final byte type, int toX, int toY,
                            int level, boolean readonly, ArmyCallbackParams callbackParams, ExpeditionSide side) {

        super(GameActivity.instance, parent);
        this.readOnly = readonly;
        this.type = type;
        this.callbackParams = callbackParams;
        this.side = side;
        getContentView();
        getBottomView();
        armyConfigTable = (ArmyConfigTable) CommandManager.getInstance().getCommand(3007);
        textBuilder = new StringBuilder();
        armyItems = new SparseArray<ArmyItem>();
        expeditionParam = new ExpeditionParam();
        ambushParam = new AmbushParam();
        selectedArmyIds = new ArrayList<Integer>();
        BuffInfo cb = (BuffInfo) CommandManager
                .getInstance().getCommand(2001);
        // The player's current city is the origin for distance and, for type 6, for the
        // interception geometry.
        cityItem = cb.findCity(SessionState.currentCityId);
        expeditionParam.targetX = toX;
        expeditionParam.targetY = toY;
        expeditionParam.targetLevel = level;

        int tmpX = cityItem.x - toX;
        int tmpY = cityItem.y - toY;

        // Example: a city at (10,20) and a target at (13,24) give sqrt(9+16) = 5.
        distance = Math.sqrt(tmpX * tmpX + tmpY * tmpY);

        baseDelay = 0D;

        // 兵种相关增益系数
        MarchConfig armyConfig = (MarchConfig) CommandManager
                .getInstance().getCommand(19001);
        // The config stores percentages, and these fields keep them as fractions.
        attackBonus = armyConfig.attackBonus / 100F;
        defenseBonus = armyConfig.defenseBonus / 100F;
        terrainBonus = armyConfig.terrainBonus / 100F;
        speedRatio = Double.valueOf(armyConfig.speedRatio).floatValue();
        reductionRate = Double.valueOf(armyConfig.reductionRate);
        multiplier = Double.valueOf(armyConfig.multiplier);
        maxArmy = armyConfig.maxArmy;

        // Negative effect values are clamped to 0, so the speed and limit bonuses can only raise
        // values.
        tacticBonus = EffectMgr.getDesEffectBy(20);
        tacticBonus = tacticBonus < 0 ? 0 : tacticBonus;

        levelFactor = EffectMgr.getDesEffectBy(13);
        levelFactor = levelFactor >= 0 ? levelFactor : 0;
        initButtons();
        updateUpperLimit();
        updateOilCost();
        // travelTimeFast is still 0 here, so the label starts at zero time.
        setHornTextTime((int) travelTimeFast);
        updateExecuteState();
        updateAmbushVisibility();

        // update() acts only for type 6. onHide removes the registration.
        EventCenter.getInstance().register(EventType.TICK, this);
    }

    @Override
    protected View createLeftView() {
        View ret = View.inflate(activity, R.layout.expedition_left_layout,
                null);

        officerNameText = (TextView) ret.findViewById(R.id.txt_officer_name);
        officerIcon = (ImageView) ret.findViewById(R.id.img_officer_icon);
        officerLevelText = (TextView) ret.findViewById(R.id.tv_officer_level);
        handoverButton = (ImageView) ret.findViewById(R.id.tv_officer_handover);
        starImage = (ImageView) ret.findViewById(R.id.img_officer_star);
        oilCostText = (TextView) ret.findViewById(R.id.txt_oil_cost);
        weightText = (TextView) ret.findViewById(R.id.txt_weight);
        timeCostText = (TextView) ret.findViewById(R.id.txt_time_cost);
        officerIconBg = ret.findViewById(R.id.left_layout_icon_bg);
        titleLayout = (FrameLayout) ret.findViewById(R.id.left_title_layout);
        return ret;
    }

    @Override
    protected View createRightView() {
        View ret = View.inflate(activity, R.layout.expedition_right_view, null);

        upperLimitText = (GradientTextView) ret
                .findViewById(R.id.txt_army_upper_limit);

        ImageButton upperLimitDetailButton = (ImageButton) ret
                .findViewById(R.id.btn_army_upper_limit_detail);
        // Looks up the rank whose officerId matches the current officer, or 0 if none matches, and
        // opens ArmyLimitWindow with the same inputs updateUpperLimit uses.
        upperLimitDetailButton
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        ButtonSoundPlayer.playButtonSound((byte) 1);
                        // 按当前武将查找配置项
                        short juncheng = 0;
                        List<ArmyConfigEntry> list = ((MarchConfig) CommandManager
                                .getInstance().getCommand(19001)).entries;
                        int size = list.size();
                        for (int m = 0; m < size; ++m) {
                            ArmyConfigEntry acfg = list.get(m);
                            if (acfg.officerId == expeditionParam.officerId) {
                                juncheng = acfg.rank;
                                break;
                            }
                        }
                        ArmyLimitWindow window = new ArmyLimitWindow(
                                ExpeditionDialog.this, levelFactor,
                                officerStat, maxArmy, hornLevel, juncheng);
                        activity.windowManager.showWindow(window);
                    }
                });

        hornIcon = (ImageView) ret.findViewById(R.id.img_gatheringhorn_icon);
        hornNameText = (TextView) ret.findViewById(R.id.txt_gathringhorn_name);
        hornDescText = (TextView) ret.findViewById(R.id.txt_gatheringhorn_des);
        addMaxText = (TextView) ret.findViewById(R.id.txt_add_max);

        ImageButton homeButton = (ImageButton) ret
                .findViewById(R.id.btn_add_gatheringhorn);
        // Opens ExpeditionUseDialog. The chosen item comes back through onOfficerChosen and then
        // setGatheringHorn.
        homeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ButtonSoundPlayer.playButtonSound((byte) 1);
                ExpeditionUseDialog window = new ExpeditionUseDialog(
                        ExpeditionDialog.this, ExpeditionDialog.this);
                activity.windowManager.showWindow(window);
            }
        });
        armyListLayout = (LinearLayout) ret
                .findViewById(R.id.llayout_armylist_layout);

        return ret;
    }

    @Override
    public void onEnter() {

    }

    @Override
    public void onShow() {

    }

    @Override
    public void onRefresh() {

    }

    /**
     * Async result of the officer portrait request in applyOfficer.
     */
    @Override
    public void imageLoaded(Bitmap bitmap, String url) {
        officerIcon.setImageBitmap(bitmap);
    }

    /**
     * 填充行军命令参数
     */
    protected void fillAmbushParam() {
        // Applies only to type 6. Arrays follow selectedArmyIds order, and each amount is read
        // from that army's slider at the moment of sending.
        if(type != 6) {
            return;
        }

        // 武将
        if(!hasOfficer) {
            // officerId is already set by applyOfficer. Only the no-officer case needs -1 here.
            ambushParam.officerId = -1;
        }

        // 兵力
        int count = selectedArmyIds.size();
        ambushParam.armyCount = (byte) count;
        ambushParam.armyIds = new byte[count];
        ambushParam.armyAmounts = new int[count];

        int armyId = 0;
        for(int i = 0; i < count; i++) {
            armyId = selectedArmyIds.get(i);
            ArmyItem item = armyItems.get(armyId);
            ambushParam.armyIds[i] = (byte)armyId;
            ambushParam.armyAmounts[i] = item.seekBar.getProgress();
        }

        // Forces -1 if no OfficerChoice is held, even if selectedOfficerId kept an old value.
        if(selectedOfficer == null) {
            selectedOfficerId = -1;
        }
        ambushParam.treasureId = selectedOfficerId;

        // The target of a type 6 request comes only from callbackParams, not from the coordinates
        // passed to the constructor.
        ambushParam.targetId = callbackParams.targetId;
    }

    /**
     * 填写行军命令参数
     */
    protected void fillExpeditionParam() {
        // 武将
        if(type == 1 || type == 4 || type == 5) {
            if(!hasOfficer) {
                expeditionParam.officerId = -1;
            }
            if(type == 1) {
                expeditionParam.marchType = 3;
            } else if(type == 4) {
                expeditionParam.marchType = 4;
            } else if(type == 5) {
                expeditionParam.marchType = 2;
            }
        } else if(type == 2) {
            expeditionParam.marchType = 0;
        } else if(type == 3) {
            expeditionParam.marchType = 1;
        }

        // These fields get the same fixed values for every type.
        expeditionParam.marchId = -1;
        expeditionParam.fromX = 0;
        expeditionParam.fromY = 0;
        expeditionParam.mode = 0;
        expeditionParam.option = 0;
        expeditionParam.flag = 0;

        // As in fillAmbushParam, the amounts are read from the live sliders in selection order.
        int count = selectedArmyIds.size();
        expeditionParam.armyCount = (byte)count;
        expeditionParam.armyIds = new byte[count];
        expeditionParam.armyAmounts = new int[count];

        int armyId = 0;
        for(int i = 0; i < count; i++) {
            armyId = selectedArmyIds.get(i);
            ArmyItem item = armyItems.get(armyId);
            expeditionParam.armyIds[i] = (byte)armyId;
            expeditionParam.armyAmounts[i] = item.seekBar.getProgress();
        }

        expeditionParam.cavalryCount = cavalryCount;
        expeditionParam.infantryCount = infantryCount;
        expeditionParam.archerCount = archerCount;
        expeditionParam.siegeCount = siegeCount;
        expeditionParam.navyCount = navyCount;

        expeditionParam.extraAmount = extraAmount;
        expeditionParam.extraBonus = extraBonus;

        if(selectedOfficer == null) {
            selectedOfficerId = -1;
        }
        expeditionParam.treasureId = selectedOfficerId;
    }

    /**
     * 更新带兵上限
     */
    public void updateUpperLimit() {
        // Each bonus is an integer percentage of the base, truncated term by term. Example:
        // levelFactor 2 and officerStat 70 give a base of 27000. maxArmy 10, hornLevel 20 and
        // gearBonus 5 then give 27000 + 2700 + 5400 + 1350 = 36450.
        int m = levelFactor * 10000;
        int oldUpLimit = m + officerStat * 100;
        upperLimit = oldUpLimit + maxArmy * oldUpLimit / 100 + hornLevel * oldUpLimit / 100 + gearBonus * oldUpLimit / 100;
        textBuilder.delete(0, textBuilder.length());
        textBuilder.append(upperLimit);
        upperLimitText.setText(textBuilder);
    }

    @Override
    public void onHide() {
        // Stops the tick updates that update() would otherwise handle.
        EventCenter.getInstance().unregister(EventType.TICK);
    }

    @Override
    public void onExit() {


    }

    public void updateAmbushVisibility() {
        // Only the auto-transport button depends on type here, shown for type 5 alone.
        if (5 == type) {
            autoTransportButton.setVisibility(View.VISIBLE);
        } else {
            autoTransportButton.setVisibility(View.GONE);
        }
    }

    @Override
    public View createBottomView() {
        // The clean button and ambush text start hidden. applyOfficer and initButtons reveal them
        // per type.
        ViewGroup bottom = (ViewGroup) View.inflate(activity,
                R.layout.dialog_map_expedition_bottom, null);
        bottom.setVisibility(View.VISIBLE);
        carryResourceButton = (Button) bottom
                .findViewById(R.id.dialog_map_expedition_bottom_button_carry_resource);

        executeButton = (Button) bottom
                .findViewById(R.id.dialog_map_expedition_bottom_button_execute_command);

        autoTransportButton = bottom
                .findViewById(R.id.dialog_map_expedition_bottom_button_auto_transportation);

        cleanButton = (Button) bottom
                .findViewById(R.id.dialog_map_expedition_bottom_button_clean);

        cleanButton.setVisibility(View.GONE);

        ambushText = (TextView) bottom
                .findViewById(R.id.dialog_map_expedition_bottom_text_ambush);
        ambushText.setVisibility(View.GONE);

        return bottom;
    }

    /**
     * 更新控制器是否可用（控制是否能发起行军）
     */
    public void updateExecuteState() {
        // 行军消耗的资源（消耗的值是根据加成技能变化的,最终值向上取整）
        double diff = baseOilCost;
        // Uses the same reduction chain as updateOilCost, so the oilCost compared below matches
        // the one displayed.
        if (selectedOfficer != null) {
            diff = baseOilCost * (1 - selectedOfficer.oilReduction / 100D);
        }
        float decreasePercent = 1 - reductionPercent / 100F;
        diff *= decreasePercent;
        if(StatusManager.getInstance().getState(9).isActive()) {
            diff *= 0.9f;
        }
        oilCost = ceilToInt(diff);

        // The fractional part of totalWeight is dropped before the counts are subtracted. Example:
        // 500.7 gives 500, and counts of 100 leave 400. With oilCost 130, 400 - 130 is at least 0,
        // so the button may be enabled.
        remainingWeight = (int) totalWeight
                - (cavalryCount + infantryCount + archerCount + siegeCount + navyCount);

        textBuilder.delete(0, textBuilder.length());
        textBuilder.append(remainingWeight);
        weightText.setText(textBuilder);

        // The carry button is enabled on every call, whatever the load.
        carryResourceButton.setEnabled(true);
        if (remainingWeight - oilCost >= 0) {
            // Within capacity, types 1, 4 and 5 always enable. Types 2 and 3 need an officer. Type
            // 6 needs an officer and a reachable route. Over capacity, every type disables.
            if(type == 1 || type == 4 || type == 5) {
                executeButton.setEnabled(true);
            } else if(type == 2 || type == 3) {
                if(hasOfficer) {
                    executeButton.setEnabled(true);
                }
            } else if (type == 6) {
                if (hasOfficer && routeReachable) {
                    executeButton.setEnabled(true);
                } else {
                    executeButton.setEnabled(false);
                }
            }
            oilCostText.setTextColor(activity
                    .getResources().getColor(
                            R.color.window_content_number));
        } else {
            executeButton.setEnabled(false);
            oilCostText.setTextColor(activity.getResources().getColor(
                    R.color.red));
        }
    }

  /**
   * Places the target on its path by weighting start by remainingTime and end by the elapsed part
   * of totalTime. len is the target's speed in the same units as army speeds. Interception solves
   * a triangle whose angle at the target has cosine cosA. Each t term is the distance the target
   * covers before a meeting.
   */
  public void computeTravelTimes() {
    int tx_dst = cityItem.x;
    int ty_dst = cityItem.y;
    int tx_a = callbackParams.startX;
    int ty_a = callbackParams.startY;
    int tx_b = callbackParams.endX;
    int ty_b = callbackParams.endY;
    double shikix = (tx_a * callbackParams.remainingTime + tx_b * (callbackParams.totalTime - callbackParams.remainingTime)) * 1.0 / callbackParams.totalTime;
    double shikiy = (ty_a * callbackParams.remainingTime + ty_b * (callbackParams.totalTime - callbackParams.remainingTime)) * 1.0 / callbackParams.totalTime;

    // Travel time elsewhere is distance × 100000 / speed, so this is the target speed on that
    // scale, and vw and vv are speed ratios.
    double len = Math.hypot(tx_a - tx_b, ty_a - ty_b) * 100000.0 / callbackParams.totalTime;
    double sa = this.movementSpeed;
    double sb = this.baseSpeed;

    double lenSD = Math.hypot(tx_dst - shikix, ty_dst - shikiy);
    double lenSE = Math.hypot(tx_b - shikix, ty_b - shikiy);
    double cosA = ((ty_dst - shikiy) * (ty_b - shikiy) + (tx_b - shikix) * (tx_dst - shikix)) / (lenSD * lenSE);

    double vw = sa / len;
    double vv = sb / len;

    // Example: the city lies straight ahead (cosA 1), lenSD is 10 and the speeds are equal (vw 1).
    // The square root is 1, so t1w = 10/2 = 5: they meet after the target moves 5 tiles. t2w
    // divides by 0 and is rejected below.
    double t1w = lenSD / (cosA + Math.pow(cosA * cosA + vw * vw - 1, 0.5));
    double t2w = lenSD / (cosA - Math.pow(cosA * cosA + vw * vw - 1, 0.5));
    double t1v = lenSD / (cosA + Math.pow(cosA * cosA + vv * vv - 1, 0.5));
    double t2v = lenSD / (cosA - Math.pow(vv * vv + cosA * cosA - 1, 0.5));

    boolean accA = false;
    boolean accB = false;

    // 判断两个可能的拦截点是否落在剩余路径上
    if ((cosA * cosA + vw * vw - 1 >= 0) && (cosA + Math.pow(cosA * cosA + vw * vw - 1, 0.5)) > 0.001 && (lenSD / (cosA + Math.pow(cosA * cosA + vw * vw - 1, 0.5))) <= lenSE) {
      accA = true;
    }
    if ((cosA * cosA + vw * vw - 1 >= 0) && (cosA - Math.pow(vw * vw + cosA * cosA - 1, 0.5)) > 0.001 && (lenSD / (cosA - Math.pow(vw * vw + cosA * cosA - 1, 0.5))) <= lenSE) {
      accB = true;
    }
    // If both roots qualify, the smaller distance is used, meaning the earlier meeting. Times are
    // the target distance divided by its speed, truncated to whole seconds.
    if (!accA && !accB) {
      routeReachable = false;
    } else {
      routeReachable = true;
      if (accA && !accB) {
        travelTimeA = (int) (100000.0 * t1w / len);
        travelTimeB = (int) (100000.0 * t1v / len);
      } else if (!accA && accB) {
        travelTimeA = (int) (100000.0 * t2w / len);
        travelTimeB = (int) (100000.0 * t2v / len);
      } else {
        if (t1w > t2w) {
          travelTimeA = (int) (100000.0 * t2w / len);
          travelTimeB = (int) (100000.0 * t2v / len);
        } else {
          travelTimeA = (int) (100000.0 * t1w / len);
          travelTimeB = (int) (100000.0 * t1v / len);
        }
      }
    }

  }


	@Override
	public void onCmmandFinished(NetCommand command) {
		// On failure it shows the server message and keeps the window open. On success it closes,
		// gives feedback, refreshes the map scene and asks for follow-up data.
		if(command.protocolId == 19003) {
			GameActivity.instance.hideLoading();
			if(command.stateCode != 1) {
				MainUi.getInstance().animToast.showToast(command.errorMessage);
				return;
			}
			windowController.close();
			
			if(extraAmount > 0){
				MainUi.getInstance().animToast.showToastResource(R.string.S50363);
			}else{
				int id = R.raw.go_on_an_expedition;
				SoundManager.getInstance().playSound(id);
				MainUi.getInstance().animToast.showToastResource(R.string.nv01s069);
			}
            Scene scene = GameActivity.instance
                    .getSavedWindowState();
            // Only a saved scene of type 2 is cast to MapView and refreshed.
            if (scene.getSceneType() == 2) {
                MapView view = (MapView) scene;
                view.requestRefresh();
            }
			
			// These requests use this dialog as listener, so their replies also come back through
			// this method.
			CommandManager.getInstance().sendCommands(this, new int[] {
					20001, 20005,
					2003,
					11027 });
			// The used item's count in command 8005's list is lowered by one locally, matched by
			// id. Only the first match changes.
			if (selectedOfficer != null) {
				com.belleria.war2victory.data.net.army.ArmyList list = (com.belleria.war2victory.data.net.army.ArmyList) CommandManager
						.getInstance().getCommand(8005);
				ArrayList<ArmyEntry> officers = list.entries;
				int count = officers.size();
				for (int i = 0; i < count; i++) {
					ArmyEntry o = officers.get(i);
					if (o.id == selectedOfficer.id) {
						o.count -= 1;
						break;
					}
				}
			}
		} else if(command.protocolId == 20001) {
			if(command.stateCode == 1) {
				byte queueType = ((AlarmLevelProtocol) command).alarmLevel;
			}
		} else if(command.protocolId == 20005) {
			if(command.stateCode == 1) {
				AlarmLevelListProtocol protocol = (AlarmLevelListProtocol) command;
				int aggressiveLevel = 100;
				for(int i = 0; i < protocol.count; i++) {
					Integer integer = protocol.levels.get(i);
					int level = integer.intValue();
					if(level < aggressiveLevel) {
						aggressiveLevel = level;
					}
				}
			}
		} else if(command.protocolId == 19012) {
			// On success (1) it refreshes the world map and closes. -1 shows the error. Any other
			// code only hides loading.
			GameActivity.instance.hideLoading();
			if(command.stateCode == 1) {
				GameActivity.instance.getWorldData().getMapManager().requestRefresh();
				windowController.close();
			} else if(command.stateCode == -1) {
				MainUi.getInstance().animToast.showToast(command.errorMessage);
			}
		}
	}

    /**
     * 打怪时按往返时间计算耗油量
     */
    public void updateOilConsumption() {
        // Same oil formula as for other types, but the time is travelTimeB. Example: weightSum 10,
        // time 3600 s and reductionRate 0.1 give 10 × 2 × 3 / (3600^0.18 + 1) × 0.9, which is
        // about 60 / 5.37 × 0.9 ≈ 10.06.
        baseOilCost = weightSum * ((travelTimeB + travelTimeB) / 3600.0) * 3.0 / (Math.pow(travelTimeB, 0.18) + 1) * (1 - reductionRate);
    }


	/**
	 * One slider row per usable army. Its listener updates the dialog's shared selection, speed,
	 * weight and oil state, then refreshes the labels.
	 */
	class ArmyItem {

		public View itemView;
		private final ArmyCount armyCount;
		private final int armyId;
		private final ArmyConfig armyConfig;
		private final int limit;

		private final GameSeekBar seekBar;
		private final ImageView portraitView;
        /**
         * This row's last share of totalWeight, so each change can replace it instead of adding on
         * top.
         */
        private double lastCost;

		public ArmyItem(Context context, ArmyCount count) {
			this.armyCount = count;
			this.armyId = armyCount.armyId;
			this.armyConfig = armyConfigTable.getArmyConfig(
					SessionState.faction, armyId);
			// The row's speed comes from the army config for the player's faction. It is compared
			// against minArmyLimit.
			this.limit = armyConfig.speed;

			itemView = View
					.inflate(
							context,
							R.layout.dialog_map_expedition_content_army_list_item,
							null);

			portraitView = (ImageView) itemView
					.findViewById(R.id.dialog_map_expedition_army_list_item_imageview_army_head_portrait);
			LinearLayout layout = (LinearLayout) itemView
					.findViewById(R.id.dialog_map_expedition_army_list_item_linearlayout_seekbar_army_amount);

			seekBar = new GameSeekBar(context,
					new GameSeekBar.SeekBarListener() {

						@Override
						public void onValueChanged(long value) {
							textBuilder.delete(0, textBuilder.length());
							textBuilder.append(value);
							ArmyItem.this.seekBar.setRightLabel1Text(textBuilder.toString());

							// Only the decrease path can set this. When it stays 0, l2 is 0 and
							// Math.max falls back to l1.
							float limitSub = 0.0f;
							// Raising a slider adds the id once and can only lower minArmyLimit.
							// Example: speeds 300 then 200 give 200, and a later 250 leaves it at
							// 200.
							if(value > 0) {
								if(!selectedArmyIds.contains(armyId)) {
									selectedArmyIds.add(armyId);
								}
								if(minArmyLimit > limit || minArmyLimit == 0) {
									minArmyLimit = limit;
									minArmyId = armyId;
								}
							} else {
								if(selectedArmyIds.contains(armyId)) {
									selectedArmyIds.remove(selectedArmyIds.indexOf(armyId));
								}
								// Dropping an army to zero triggers a full rescan of the remaining
								// selection. The rescan finds the slowest speed, and also
								// limitSub, the lowest speed among ids equal to tileIds[8],
								// [9] or [10] (0 if none).
								minArmyLimit = 0;
								int count = selectedArmyIds.size();
								if(count > 0) {
									for(int i = 0; i < count; i++) {
										int id = selectedArmyIds.get(i);
										ArmyConfig config = armyConfigTable.getArmyConfig(SessionState.faction, id);
										int armyLimit = config.speed;
										if(minArmyLimit > armyLimit || minArmyLimit == 0) {
											minArmyLimit = armyLimit;
											minArmyId = id;
										}
										
										if (id == TileUtils.tileIds[8] 
												|| id == TileUtils.tileIds[9] 
												|| id == TileUtils.tileIds[10]) {
											if (limitSub == 0) {
												limitSub = armyLimit;
											} else {
												if (limitSub>armyLimit) {
													limitSub=armyLimit;
												}
											}
										}
									}
								}
								
								
							}
							// Example for types 4 and 5 on a side other than PLAYER: minArmyLimit
							// 200 and defenseBonus 0.1 give l1 = 220. With limitSub 0, l2 is 0, so
							// the speed is 220 before the multiplier.
							if(minArmyLimit > 0) {
								movementSpeed = minArmyLimit;
								if (type == 4 || type == 5) {
									if (side == ExpeditionSide.PLAYER) {
										float l1 = minArmyLimit * (1.0f + defenseBonus+0.5f*tacticBonus);
										float l2 = limitSub * (1.0f + (defenseBonus + terrainBonus+0.5f*tacticBonus));
										if (l1!=0&&l2!=0) {
											movementSpeed = Math.min(l1, l2);
										}else {
											movementSpeed = Math.max(l1, l2);
										}
									} else {
										float l1 = minArmyLimit * (1.0f + defenseBonus);
										float l2 = limitSub * (1.0f + (defenseBonus + terrainBonus));
										if (l1!=0&&l2!=0) {
											movementSpeed = Math.min(l1, l2);
										}else {
											movementSpeed = Math.max(l1, l2);
										}
									}
								} else {
									// Land and id 16 add defenseBonus, and sea adds terrainBonus
									// as well. Any other army keeps the raw minArmyLimit set
									// above.
									if (TileUtils.isLandTile(minArmyId)) {
										movementSpeed = minArmyLimit * (1.0f + defenseBonus);
									} else if (TileUtils.isSeaTile(minArmyId)) {
										movementSpeed = minArmyLimit * (1.0f + defenseBonus + terrainBonus);
									} else if (minArmyId==16) {
										movementSpeed = minArmyLimit * (1.0f + defenseBonus);
									} else {
										TileUtils.isHillTile(minArmyId);
									}
								}
								baseSpeed = movementSpeed;
								movementSpeed *= multiplier;

                              if (type==6) {
                                if (movementSpeed == baseSpeed) {
                                  movementSpeed *= multiplier;
                                }
                                computeTravelTimes();

                              }else {
                                // A fixed 30 s is added. Example: distance 5 and baseSpeed 220
                                // give 30 + 500000/220 ≈ 2302.7 s.
                                travelTimeSlow = baseDelay + 30 + distance * 100000.0 / baseSpeed;
                                travelTimeFast = baseDelay + 30 + distance * 100000.0 / movementSpeed;
                              }

							}
							// Replaces this row's share of the load. Example: load 10, count 50
							// and attackBonus 0.2 give 600. If the old share was 400, totalWeight
							// rises by 200.
							double oldValue = lastCost;
                          double value2 = armyConfig.load * value * (1f + attackBonus);
							totalWeight -= oldValue;
                          totalWeight += value2;
                          lastCost = value2;

							// weightSum is rebuilt from scratch across every selected row's
							// slider, not only this one.
							int count = selectedArmyIds.size();
							if(count > 0) {
								baseOilCost = 0;
								weightSum = 0;
								for(int i = 0; i < count; i++) {
									int id = selectedArmyIds.get(i);
									double weight = armyConfigTable.getArmyConfig(SessionState.faction, id).oilRate;
									GameSeekBar seekBar = seekBars.get(id);
									// If any selected army has no registered slider, the rest of
									// this handler stops, leaving the labels as they were.
									if(seekBar == null) {
										return;
									}
									int cnt = seekBar.getProgress();
									if(cnt > 0) {
										weightSum += cnt * weight;
									}
								}
                              if (type==6) {
                                updateOilConsumption();
                              }else {
                                // Round-trip hours (twice the time over 3600) × 3, damped by 1 +
                                // t^0.18, then reduced by reductionRate. Type 6 uses the same
                                // shape in updateOilConsumption.
                                baseOilCost = weightSum * ((travelTimeSlow + travelTimeSlow) / 3600.0)* 3.0 / (1 + Math.pow(travelTimeSlow, 0.18)) * (1-reductionRate);
                              }


                            }
                            // With nothing selected, every time, cost and weight total returns to
                            // 0.
                            if(selectedArmyIds.size()==0){
                              travelTimeFast = 0;
                              travelTimeSlow = 0;
                              baseOilCost = 0;
                              totalWeight = 0;
                            }
                        // Any positive load costs at least 1 oil.
                        if (totalWeight > 0) {
                          if (baseOilCost == 0) {
                            baseOilCost = 1;
                          }
                        }
                        // Type 6 shows the interception time, or an unreachable message in red
                        // with zero cost and weight. Other types show travelTimeFast.
                        if (type==6) {
                                    if (selectedArmyIds.size() == 0) {
                                      travelTimeA = 0;
                                      setHornTextTime(travelTimeA);
                        timeCostText
                                          .setTextColor(GameActivity.instance
                                              .getResources()
                                              .getColor(R.color.window_content_number));
                                      oilCostText.setText("0");
                                      oilCostText.setTextColor(activity
                                        .getResources().getColor(
                                R.color.window_content_number));
                                      weightText.setText("0");
                                    } else {
                                      if (routeReachable) {

                                        setHornTextTime(travelTimeA);
                                        timeCostText
                                          .setTextColor(GameActivity.instance
                                            .getResources()
                                            .getColor(R.color.window_content_number));
                                        updateOilCost();
                                        updateExecuteState();
                                      } else {
                              timeCostText.setText(activity
                                      .getText(R.string.nv01s217));
                                        timeCostText.setTextColor(GameActivity.instance
                                                  .getResources()
                                                  .getColor(R.color.red));
                                        oilCostText.setText("0");
                                        weightText.setText("0");

                                      }
                                    }
                                  } else {

                                    setHornTextTime((int) travelTimeFast);
                updateOilCost();
                updateExecuteState();
              }

			}

						@Override
						public void onStopTracking(SeekBar bar) {
						}
					}, 0, armyCount.count);
			// Every row starts at zero, so nothing is selected until the player moves a slider.
			seekBar.setProgress(0);

			layout.addView(seekBar);

			// Must be registered here, because the oil loop finds each selected army's slider
			// through seekBars.
			seekBars.put(armyId, seekBar);

			{
				// Portrait and name come from the army id and the player's faction. The right
				// label starts at 0.
				ImageLoader.showImage(
						TileUtils.keyOf(armyId,
								SessionState.faction),
						ImageType.army, portraitView);

				seekBar.setLeftLabel1Text(CommandRegistry.getDetail(SessionState.faction, armyId));
				textBuilder.delete(0, textBuilder.length());
				textBuilder.append(0);
				seekBar.setRightLabel1Text(textBuilder.toString());
			}
		}
	}

	@Override
	public void update(Observable observable, Object data) {
		if(type != 6) {
			return;
		}
        if(callbackParams.remainingTime>0){
          callbackParams.remainingTime-=1;
        }else{
          callbackParams.remainingTime = 0;
          MainUi.getInstance().animToast.showToastResource(R.string.nv01s219);
          windowController.close();
        }
        if (selectedArmyIds.size()==0) {
			travelTimeA=0;
			setHornTextTime(travelTimeA);
			timeCostText.setTextColor(GameActivity.instance.getResources().getColor(R.color.window_content_number));
			oilCostText.setText("0");
			weightText.setText("0");
		} else {

          // The target's position changes every tick, so reachability, times and oil cost are all
          // recomputed here, not only when a slider moves.
          computeTravelTimes();
          if (routeReachable) {
			setHornTextTime(travelTimeA);
            timeCostText.setTextColor(GameActivity.instance.getResources().getColor(R.color.window_content_number));

            updateOilConsumption();
            updateOilCost();
            updateExecuteState();
          } else {
            executeButton.setEnabled(false);
			timeCostText.setText(activity.getText(R.string.nv01s217));
            timeCostText.setTextColor(GameActivity.instance.getResources().getColor(R.color.red));

			oilCostText.setText("0");
            weightText.setText("0");

          }
        }
	}
}
