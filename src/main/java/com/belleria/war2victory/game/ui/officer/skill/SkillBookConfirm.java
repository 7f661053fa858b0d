/*
 * Asks the player to confirm an action on one of an officer's skills. It holds the skill index and
 * officer id given by the skill list. On the primary button it puts both into an AssignParams,
 * gives it to an ArmyAssignTask together with the parent SkillListWindow, and starts the task with
 * reload.
 */
package com.belleria.war2victory.game.ui.officer.skill;

import android.content.Context;

import com.belleria.war2victory.R;
import com.belleria.war2victory.game.logic.assignment.model.AssignParams;
import com.belleria.war2victory.game.assignment.ArmyAssignTask;
import com.belleria.war2victory.game.ui.dialog.BaseAlert;

public class SkillBookConfirm extends BaseAlert {
    /**
     * Comes from the skill's own index field, not from its position in the pager.
     */
    private final int skillIndex;
    private final long officerId;
    /**
     * The task receives this window so that the result can reach the list that opened the alert.
     */
    private SkillListWindow parentWindow;

    public SkillBookConfirm(Context context, SkillListWindow parent, int index,
            long officerId) {
        super(context);
        this.skillIndex = index;
        this.officerId = officerId;
        this.parentWindow = parent;

        setMessage(R.string.S09900);
        setPrimaryButtonText(R.string.S10948);
        setSecondaryButtonText(R.string.S10129);
    }

    @Override
    public void onPrimaryAction() {
        AssignParams command;
        ArmyAssignTask sender;

        command = new AssignParams();
        // The skill index is carried in the request's armyId field.
        command.armyId = this.skillIndex;
        command.officerId = this.officerId;
        sender = new ArmyAssignTask(command, parentWindow);
        sender.reload();
    }
}
