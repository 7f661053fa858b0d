package com.belleria.war2victory.game.tasks.manager.report;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.game.logic.union.action.BaseAction;
import com.belleria.war2victory.game.tasks.manager.TaskManager;
import com.belleria.war2victory.game.model.action.ArmyActionData;
import com.belleria.war2victory.protocol.message.IdListRequestProtocol;

import java.util.List;

/**
 * Deletes reports through 20003: the listed ids, or the single data.reportId. A list delete
 * sends the cached 20006 list query again with data.listener receiving it; a single delete
 * takes data.report off the 警报 list (20002) and closes the detail window, whose list then
 * shows the rest.
 */
public class DeleteReportRequest extends BaseAction {
    private final ArmyActionData data;
    private final List<Long> ids;

    public DeleteReportRequest(ArmyActionData data, List<Long> ids, int mode) {
        this.data = data;
        this.ids = ids;
    }

    public DeleteReportRequest(ArmyActionData data, boolean readOnly) {
        this.data = data;
        this.ids = null;
    }

    @Override
    public void sendRequest() {
        IdListRequestProtocol delete = (IdListRequestProtocol) commandBus.getCommand(20003);
        if (ids != null) {
            delete.setIdList(ids.size(), ids);
        } else {
            delete.setSingleId(data.reportId);
        }
        commandBus.sendCommands(this, new int[]{20003});
    }

    @Override
    public void onCmmandFinished(NetCommand command) {
        switch (command.protocolId) {
        case 20003:
            activity.hideLoading();
            if (ids != null) {
                commandBus.sendCommands(data.listener, new int[]{20006});
            } else {
                TaskManager.getInstance().getQueuedTasks().remove(data.report);
                windowManager.close();
            }
            break;
        }
    }
}
