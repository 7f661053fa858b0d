/*
 * Builds an officer detail window's tabs from the viewOnly flag and the slot. Every layout that
 * adds tabs starts with an OfficerDetailWindow, which is kept as tabPanel. Read-only layouts pass
 * false and slot 0 to the detail, equipment and skill tabs and true to the medal tab. Editable
 * layouts pass true and the slot, and give the medal tab false.
 */
package com.belleria.war2victory.game.ui.unit.detail;

import com.belleria.war2victory.R;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.officer.OfficerInfo;
import com.belleria.war2victory.game.ui.officer.equipment.OfficerEquipmentWindow;
import com.belleria.war2victory.game.ui.officer.OfficerCombinationWindow;
import com.belleria.war2victory.game.ui.officer.OfficerDetailWindow;
import com.belleria.war2victory.game.ui.officer.skill.SkillListWindow;
import com.belleria.war2victory.game.ui.medal.MedalManageWindow;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.game.ui.window.TabHostWindow;

/**
 * 武将详情面板
 */
public class UnitDetailWindow extends TabHostWindow {
    public UnitDetailWindow(GameWindow parent, boolean viewOnly, int slot, int officerId) {
        super(parent);

        // viewOnly takes precedence over slot and gives the same four tabs as slot 7.
        if (viewOnly) {
            tabPanel = new OfficerDetailWindow(false, this, 0);
            this.addSubWindow(tabPanel);
            addSubWindow(new OfficerEquipmentWindow(false, 0, officerId));
            addSubWindow(new SkillListWindow(false, this, 0));
            addSubWindow(new MedalManageWindow(true, this));
        } else {
            // Slots 3 and 5 show only the detail tab; a slot outside 0 to 11, such as 12 or -1,
            // adds no tab and leaves tabPanel null.
            switch (slot) {
                case 0:
                case 1:
                case 2:
                case 4:
                case 6:
                case 8:
                case 9:
                case 10:
                case 11:
                    tabPanel = new OfficerDetailWindow(true, this, slot);
                    this.addSubWindow(tabPanel);
                    addSubWindow(new OfficerEquipmentWindow(true, slot, officerId));
                    addSubWindow(new SkillListWindow(true, this, slot));
                    // unitData is already set here, because field initializers run after
                    // super(parent) and before this body, even though the field is declared below.
                    if (unitData.officer.kind == 1) {
                        this.addSubWindow(new OfficerCombinationWindow());//特殊武将显示组合主信息
                    }
                    addSubWindow(new MedalManageWindow(false, this));
                    break;
                case 3:
                case 5:
                    tabPanel = new OfficerDetailWindow(true, this, slot);
                    this.addSubWindow(tabPanel);
                    break;
                case 7:
                    tabPanel = new OfficerDetailWindow(false, this, 0);
                    this.addSubWindow(tabPanel);
                    addSubWindow(new OfficerEquipmentWindow(false, 0, officerId));
                    addSubWindow(new SkillListWindow(false, this, 0));
                    addSubWindow(new MedalManageWindow(true, this));
                    break;
            }
        }

        setTitle(R.string.S10078);
        setTabIndex(10);
    }

    /**
     * Officer info held by command 11002, read once when the window is built.
     */
    private OfficerInfo unitData = (OfficerInfo)CommandManager.getInstance().getCommand(11002);
    private OfficerDetailWindow tabPanel;

    /**分页*/
    public OfficerDetailWindow getTabPanel() {
        // Returns null when the constructor matched no slot case.
        return tabPanel;
    }
}
