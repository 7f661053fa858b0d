/*
 * Lets the player spread an officer's free attribute points over logistics, military and
 * knowledge, then submit them. The left pane shows name, icon, star, level and state; the right
 * pane shows remaining points and each stat with plus and minus buttons; the bottom holds use and
 * reset buttons. The click handlers share remainingPoints, baseValues and addedPoints, which
 * reloadPoints rebuilds from command 11002 when the right view is created and on every onRefresh,
 * dropping any unsent additions. Use sends a ReinforceTask with the added points, and reset starts
 * an OfficerPointItemUseListener chain for the officer. The right view must exist before onRefresh
 * runs, since reloadPoints writes to its views.
 */
package com.belleria.war2victory.game.ui.officer;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.ImageLoader;
import com.belleria.war2victory.data.ImageType;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.officer.Officer;
import com.belleria.war2victory.data.net.officer.OfficerInfo;
import com.belleria.war2victory.game.util.ResourceTables;
import com.belleria.war2victory.game.assignment.ReinforceTask;
import com.belleria.war2victory.game.ui.window.DualPaneWindow;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.render.ButtonSoundPlayer;

/**
 * 武将属性点重置窗口
 */
public class OfficerPointWindow extends DualPaneWindow {

    // 武将当前剩余属性点
    // 武将属性点总数 - 已加属性点
    private int remainingPoints;

    // 0 = 后勤；1 = 武力；2 = 智力
    // 武将指标基数
    private final int[] baseValues = new int[3];
    // 加的点数
    private final int[] addedPoints = new int[3];
    // 只会被清零
    private final float[] unusedFloats = new float[3];
    // 状态
    private int stateIndex;

    // 智力
    private final int KNOWLEDGE_INDEX = 2;
    // 军事
    private final int MILITARY_INDEX = 1;
    // 后勤
    private final int LOGISTICS_INDEX = 0;

    // 界面元素
    // 剩余属性点
    private TextView pointsText;
    // 重置
    private Button resetButton;
    // 使用
    private Button useButton;
    // 军事
    private ImageView militaryMinusButton;
    /**
     * Each value text shows base plus added points for its stat; the logistics and knowledge texts
     * follow the same rule.
     */
    private TextView militaryValue;
    private ImageView militaryAddButton;
    // 后勤
    private ImageView logisticsMinusButton;
    private TextView logisticsValue;
    private ImageView logisticsAddButton;
    // 统治
    private ImageView knowledgeMinusButton;
    private TextView knowledgeValue;
    private ImageView knowledgeAddButton;

    /**
     * 构造函数
     *
     * @param gameDispatcher 父窗口
     * @param stateIndex     武将状态下标
     */
    public OfficerPointWindow(GameWindow gameDispatcher, int stateIndex) {
        super(GameActivity.instance, gameDispatcher);
        // Kept for createLeftView, where it indexes ResourceTables.actionLabelIds, so it must be a
        // valid index into that table.
        this.stateIndex = stateIndex;
        // 设置窗口标题
        setTitle(R.string.nv01s589);
    }

    /**
     * 设置加减按钮的显示状态
     *
     * @param visible 显示状态
     */
    private void setPanelVisibility(int visible) {

        // All six plus and minus buttons are shown or hidden together. reloadPoints hides them when no
        // free points remain.
        ((View) knowledgeMinusButton.getParent()).setVisibility(visible);
        ((View) logisticsMinusButton.getParent()).setVisibility(visible);
        ((View) militaryMinusButton.getParent()).setVisibility(visible);
        ((View) knowledgeAddButton.getParent()).setVisibility(visible);
        ((View) logisticsAddButton.getParent()).setVisibility(visible);
        ((View) militaryAddButton.getParent()).setVisibility(visible);
    }

    /**
     * 绑定监听
     *
     * @param officerInfo 武将数据
     */
    private void bindClickListeners(final Officer officerInfo) {
        // 添加军事属性点数
        militaryAddButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ButtonSoundPlayer.playButtonSound((byte) 1);
                // Each plus moves one point from remainingPoints into one stat and each minus
                // moves it back, so remaining plus the three added values stays at the freePoints
                // loaded by reloadPoints; with 2 free points, two military taps give remaining 0
                // and added 2.
                --remainingPoints;
                ++addedPoints[MILITARY_INDEX];
                pointsText.setText(Integer.toString(remainingPoints));
                // The shown value is base plus added: base 100 with 3 added shows 103.
                militaryValue.setText(Integer.toString(baseValues[MILITARY_INDEX] + addedPoints[MILITARY_INDEX]));
                // At zero all plus buttons are disabled so remaining cannot drop below zero; this
                // stat's minus is enabled since it now has at least one added point.
                if (remainingPoints <= 0) {
                    setButtonsEnabled(false);
                }
                militaryMinusButton.setEnabled(true);
                updateUseButton();
            }
        });


        // 添加后勤属性点数
        logisticsAddButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ButtonSoundPlayer.playButtonSound((byte) 1);
                // Same steps as the military plus, applied to the logistics index.
                --remainingPoints;
                ++addedPoints[LOGISTICS_INDEX];
                pointsText.setText(Integer.toString(remainingPoints));
                logisticsValue.setText(Integer.toString(baseValues[LOGISTICS_INDEX] + addedPoints[LOGISTICS_INDEX]));
                if (remainingPoints <= 0) {
                    setButtonsEnabled(false);
                }
                logisticsMinusButton.setEnabled(true);
                updateUseButton();
            }
        });
        // 添加统治属性点数
        knowledgeAddButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ButtonSoundPlayer.playButtonSound((byte) 1);
                // Same steps as the military plus, applied to the knowledge index.
                --remainingPoints;
                ++addedPoints[KNOWLEDGE_INDEX];
                pointsText.setText(Integer.toString(remainingPoints));
                knowledgeValue.setText(Integer.toString(baseValues[KNOWLEDGE_INDEX] + addedPoints[KNOWLEDGE_INDEX]));
                if (remainingPoints <= 0) {
                    setButtonsEnabled(false);
                }
                knowledgeMinusButton.setEnabled(true);
                updateUseButton();
            }
        });

        // 减少军事属性点数
        militaryMinusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ButtonSoundPlayer.playButtonSound((byte) 1);
                // Returns one point. The minus disables itself once this stat's added points reach
                // 0, so added never goes negative, and all plus buttons are enabled again because
                // at least one point is now free.
                ++remainingPoints;
                --addedPoints[MILITARY_INDEX];
                pointsText.setText(Integer.toString(remainingPoints));
                militaryValue.setText(Integer.toString(baseValues[MILITARY_INDEX] + addedPoints[MILITARY_INDEX]));
                if (addedPoints[MILITARY_INDEX] <= 0) {
                    militaryMinusButton.setEnabled(false);
                }
                setButtonsEnabled(true);
                updateUseButton();
            }
        });
        // 减少后勤属性点数
        logisticsMinusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ButtonSoundPlayer.playButtonSound((byte) 1);
                ++remainingPoints;
                // Same steps as the military minus, applied to the logistics index.
                --addedPoints[LOGISTICS_INDEX];
                pointsText.setText(Integer.toString(remainingPoints));
                logisticsValue.setText(Integer.toString(baseValues[LOGISTICS_INDEX] + addedPoints[LOGISTICS_INDEX]));
                if (addedPoints[LOGISTICS_INDEX] <= 0) {
                    logisticsMinusButton.setEnabled(false);
                }
                setButtonsEnabled(true);
                updateUseButton();
            }
        });
        // 减少统治属性点数
        knowledgeMinusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ButtonSoundPlayer.playButtonSound((byte) 1);
                ++remainingPoints;
                // Same steps as the military minus, applied to the knowledge index.
                --addedPoints[KNOWLEDGE_INDEX];
                pointsText.setText(Integer.toString(remainingPoints));
                knowledgeValue.setText(Integer.toString(baseValues[KNOWLEDGE_INDEX] + addedPoints[KNOWLEDGE_INDEX]));
                if (addedPoints[KNOWLEDGE_INDEX] <= 0) {
                    knowledgeMinusButton.setEnabled(false);
                }
                setButtonsEnabled(true);
                updateUseButton();
            }
        });
    }

    /**
     * 设置点数将加完时所有加号按钮的状态
     *
     * @param enabled 是否可用
     */
    private void setButtonsEnabled(boolean enabled) {
        // Only the plus buttons change here; each minus button is set by its own handler and by
        // reloadPoints.
        knowledgeAddButton.setEnabled(enabled);
        logisticsAddButton.setEnabled(enabled);
        militaryAddButton.setEnabled(enabled);
    }

    /**
     * 更新下方"使用"按钮的状态
     */
    private void updateUseButton() {
        // useButton is assigned only in createBottomView, and reloadPoints also calls this method, so
        // useButton can still be null here.
        if (useButton != null) {
            // Enabled when any stat has added points; with all three at 0 it is disabled.
            useButton.setEnabled(!(
                    (addedPoints[MILITARY_INDEX] == 0
                            && addedPoints[LOGISTICS_INDEX] == 0
                            && addedPoints[KNOWLEDGE_INDEX] == 0)));
        }
    }

    @Override
    protected View createLeftView() {
        View view = View.inflate(activity, R.layout.officer_info_left_layout, null);
        TextView officerName = (TextView) view.findViewById(R.id.tv_officer_name);
        ImageView officerStar = (ImageView) view.findViewById(R.id.iv_officer_star);
        ImageView officerImg = (ImageView) view.findViewById(R.id.iv_officer_icon);
        TextView officerLv = (TextView) view.findViewById(R.id.tv_officer_level);
        TextView officerState = (TextView) view.findViewById(R.id.tv_officer_state);
        // Officer data is read once, when the pane is built; onRefresh does not rebuild this pane.
        OfficerInfo roleManager = (OfficerInfo) CommandManager.getInstance().getCommand(11002);
        Officer officerInfo = roleManager.officer;
        // Below, star is used as a 1-based index: star 3 selects starIds[2].
        officerName.setText(officerInfo.name);
        // 武将头像
        ImageLoader.loadImage(officerInfo.iconId, ImageType.officer, officerImg);
        // 武将星级
        officerStar.setImageResource(ResourceTables.starIds[officerInfo.star - 1]);
        // 武将等级
        officerLv.setText(new StringBuilder().append(activity.getString(R.string.lv)).append(officerInfo.level).toString());
        // 武将状态
        officerState.setText(ResourceTables.actionLabelIds[stateIndex]);
        return view;
    }

    @Override
    protected View createRightView() {
        LayoutInflater layoutInflater = LayoutInflater.from(activity);
        // The stat views must be looked up before reloadPoints runs, because reloadPoints writes to them
        // and binds their listeners.
        View contentView = layoutInflater.inflate(R.layout.officer_change_point_right, null);
        // 剩余点数
        pointsText = (TextView) contentView.findViewById(R.id.officer_point);
        // 减少军事
        militaryMinusButton = (ImageView) contentView.findViewById(R.id.officer_button_military_min);
        // 军事属性
        militaryValue = (TextView) contentView.findViewById(R.id.officer_military);
        // 增加军事属性
        militaryAddButton = (ImageView) contentView.findViewById(R.id.officer_button_military_add);
        // 减少后勤属性
        logisticsMinusButton = (ImageView) contentView.findViewById(R.id.officer_button_logistics_min);
        // 后勤属性
        logisticsValue = (TextView) contentView.findViewById(R.id.officer_logistics);
        // 增加后勤属性
        logisticsAddButton = (ImageView) contentView.findViewById(R.id.officer_button_logistics_add);
        // 减少统治能力
        knowledgeMinusButton = (ImageView) contentView.findViewById(R.id.officer_button_knowledge_min);
        // 统治能力
        knowledgeValue = (TextView) contentView.findViewById(R.id.officer_knowledge);
        // 增加统治能力
        knowledgeAddButton = (ImageView) contentView.findViewById(R.id.officer_button_knowledge_add);
        // Fills the texts and sets the button states of the views just looked up before the view
        // is returned.
        reloadPoints();
        return contentView;
    }

    /**
     * 刷新
     */
    public void reloadPoints() {
        // Reads the current officer each time, so a refresh after a server update shows the new
        // free points and stats.
        OfficerInfo roleManager = (OfficerInfo) CommandManager.getInstance().getCommand(11002);
        Officer officerInfo = roleManager.officer;
        // 剩余属性点
        this.remainingPoints = officerInfo.freePoints;
        // 转化为原始点数
        this.baseValues[MILITARY_INDEX] = officerInfo.military - officerInfo.militaryBonus;
        // Each base is the stat minus its bonus: logistics 80 with logisticsBonus 15 gives 65,
        // which is what the value text shows before any points are added.
        this.baseValues[LOGISTICS_INDEX] = officerInfo.logistics - officerInfo.logisticsBonus;
        this.baseValues[KNOWLEDGE_INDEX] = officerInfo.knowledge - officerInfo.knowledgeBonus;
        this.unusedFloats[KNOWLEDGE_INDEX] = 0;
        this.unusedFloats[MILITARY_INDEX] = 0;
        this.unusedFloats[LOGISTICS_INDEX] = 0;
        // 清空已加点数
        for (int i = 0; i < addedPoints.length; i++) {
            // Added points are dropped on every reload, so a refresh discards any distribution not
            // yet sent.
            addedPoints[i] = 0;
        }
        pointsText.setText(Integer.toString(remainingPoints));
        // 基础武力
        militaryValue.setText(Integer.toString(baseValues[MILITARY_INDEX]));
        // 基础后勤
        logisticsValue.setText(Integer.toString(baseValues[LOGISTICS_INDEX]));
        // 基础统治
        knowledgeValue.setText(Integer.toString(baseValues[KNOWLEDGE_INDEX]));
        // 如果点数用完
        if (this.remainingPoints <= 0) {
            // With no free points the plus and minus buttons are hidden and no listeners are bound
            // here.
            setPanelVisibility(View.INVISIBLE);
        }
        // 绑定事件
        else {
            setPanelVisibility(View.VISIBLE);
            // Listeners are bound on each reload; setOnClickListener replaces the previous
            // listener, so reloads do not stack handlers.
            bindClickListeners(officerInfo);
            setButtonsEnabled(true);
            // addedPoints was just cleared, so each of these is false and all minus buttons start
            // disabled.
            militaryMinusButton.setEnabled(addedPoints[MILITARY_INDEX] > 0);
            logisticsMinusButton.setEnabled(addedPoints[LOGISTICS_INDEX] > 0);
            knowledgeMinusButton.setEnabled(addedPoints[KNOWLEDGE_INDEX] > 0);
        }
        // When useButton is still null the check inside skips the update, and createBottomView
        // applies it later.
        updateUseButton();
    }

    @Override
    public View createBottomView() {
        // 创建下部区域
        LayoutInflater layoutInflater = LayoutInflater.from(activity);
        View bottomView = layoutInflater.inflate(R.layout.officer_change_point_bottom_layout, null);
        // 重置全部
        resetButton = (Button) bottomView.findViewById(R.id.officer_wask);
        // 使用
        useButton = (Button) bottomView.findViewById(R.id.officer_change_point_use);
        OfficerInfo roleManager = (OfficerInfo) CommandManager.getInstance().getCommand(11002);
        // Captured once here, so the use and reset handlers send the id of the officer loaded when
        // the bottom view was built.
        final Officer officerInfo = roleManager.officer;
        // 请求武将加点
        useButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ButtonSoundPlayer.playButtonSound((byte) 0);
                // Guards the send with the same rule as the use button's state: with no positive
                // added points nothing is sent.
                if (addedPoints[MILITARY_INDEX] <= 0
                        && addedPoints[LOGISTICS_INDEX] <= 0
                        && addedPoints[KNOWLEDGE_INDEX] <= 0)
                    return;
                // Added points go in index order: logistics, military, knowledge. The window
                // itself is also passed to the task.
                new ReinforceTask(officerInfo.id,
                        addedPoints[LOGISTICS_INDEX],
                        addedPoints[MILITARY_INDEX],
                        addedPoints[KNOWLEDGE_INDEX],
                        OfficerPointWindow.this).sendRequest();
            }
        });
        // Applies the enable rule now that useButton exists, in case reloadPoints ran before it
        // was assigned.
        updateUseButton();
        // 重置全部
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the item flow in OfficerPointItemUseListener, which continues through
                // network replies. Until a reply arrives, the add buttons are enabled only while
                // free points remain.
                ButtonSoundPlayer.playButtonSound((byte) 0);
                // 请求消耗道具
                new OfficerPointItemUseListener().useItem(officerInfo.id);
                setButtonsEnabled(remainingPoints > 0);
            }
        });
        return bottomView;
    }

    @Override
    public void onRefresh() {
        // Rebuilds the right pane's state from command 11002; the left pane is left as built.
        reloadPoints();
    }

    @Override
    public void onEnter() {

    }

    @Override
    public void onExit() {

    }

    @Override
    public void onShow() {
    }

    @Override
    public void onHide() {
    }
}
