package com.belleria.war2victory.game.tasks.manager.action;

import com.belleria.war2victory.game.chat.share.BattleReportShare;
import com.belleria.war2victory.game.model.action.ArmyActionData;
import com.belleria.war2victory.game.module.chat.model.BattleReportInfo;

/**
 * Shares the report in data to chat as an intelligence report (type 3), by its id and title.
 */
public class IntelShareAction {
    private final ArmyActionData data;

    public IntelShareAction(ArmyActionData data) {
        this.data = data;
    }

    public void execute() {
        BattleReportInfo info = new BattleReportInfo();
        info.type = 3;
        info.officerId = data.reportId;
        info.message = data.report.title;
        new BattleReportShare(info).reload();
    }
}
