/*
 * Takes a name typed into an alert and starts a name search: on the primary action the trimmed
 * name, the army type, the side and the parent window go into an ArmySlotInfo that
 * ActionDialogHandler loads.
 */
package com.belleria.war2victory.game.ui.rank;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.belleria.war2victory.R;
import com.belleria.war2victory.game.army.command.ActionDialogHandler;
import com.belleria.war2victory.game.logic.army.slot.ArmySlotInfo;
import com.belleria.war2victory.game.ui.dialog.BaseAlert;
import com.belleria.war2victory.game.ui.window.GameWindow;

public class FindByNameWindow extends BaseAlert {

    /** 名字输入框 */
    private final EditText nameInput;

    /** 军队类型 */
    private final byte armyType;

    /** 军队阵营 */
    private final byte side;

    /** 父窗口 */
    private final GameWindow parentWindow;

    public FindByNameWindow(Context context, byte armyType, byte side,
            GameWindow parentWindow) {
        super(context);

        this.armyType = armyType;
        this.side = side;
        this.parentWindow = parentWindow;

        // contentView is set by this class from the inflated layout, and nameInput must come from
        // that same view so onPrimaryAction reads what the user typed.
        contentView = View.inflate(context, R.layout.find_by_name_layout, null);
        nameInput = (EditText) contentView.findViewById(R.id.name_input);
    }

    @Override
    public void onPrimaryAction() {
        // Empty input, or input of only spaces, is ignored.
        if (nameInput.getText().toString().trim().equals("")) {
            return;
        }
        //按名字查找
        ArmySlotInfo slot = new ArmySlotInfo();
        // The text is trimmed again, so the name sent matches what passed the check, e.g. "  Iron
        // " is sent as "Iron".
        slot.name = nameInput.getText().toString().trim();
        slot.position = armyType;
        slot.kind = side;
        slot.panel = parentWindow;
        new ActionDialogHandler(slot).reload();

    }

}
