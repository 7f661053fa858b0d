/*
 * Takes a rank number typed into an alert and starts a rank search. On the primary action the
 * parsed rank, the army type, the side and the RankWindow go into an ArmySlotDetail that
 * SlotCommandHandler loads; input that is empty or not a number does nothing.
 */
package com.belleria.war2victory.game.ui.rank;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.game.army.command.SlotCommandHandler;
import com.belleria.war2victory.game.army.slot.ArmySlotDetail;
import com.belleria.war2victory.game.ui.dialog.BaseAlert;

public class FindByRankWindow extends BaseAlert {

    /** 排名输入框 */
    private final EditText rankInput;

    /** 军队类型 */
    private final byte armyType;

    /** 军队阵营 */
    private final byte side;

    private RankWindow rankWindow;

    public FindByRankWindow(Context context, byte armyType, byte side,
            RankWindow rankWindow) {
        super(context);

        this.armyType = armyType;
        this.side = side;
        this.rankWindow = rankWindow;

        contentView = View.inflate(context, R.layout.find_by_rank_layout, null);
        rankInput = (EditText) contentView.findViewById(R.id.rank_input);
        // The keyboard shows a Done key instead of a newline key.
        rankInput.setImeOptions(EditorInfo.IME_ACTION_DONE);

        setTitle(GameActivity.instance.getString(R.string.nv01s125));
    }

    @Override
    public void onPrimaryAction() {
        // Only an exactly empty string stops here; input is not trimmed, so "  " passes this check
        // and is rejected by the parse below.
        if (rankInput.getText().toString().equals("")) {
            return;
        }
        int rank;
        try {
            // Any text that is not a base-10 int, such as "abc", " 5" or "99999999999" (above the
            // int range), throws, and the action returns without a request.
            rank = Integer.parseInt(rankInput.getText().toString());
        } catch (Exception e) {
            return;
        }
        ArmySlotDetail slot = new ArmySlotDetail();
        slot.position = armyType;
        slot.kind = side;
        // count carries the rank to find, while position and kind carry the army type and side.
        slot.count = rank;
        slot.panel = rankWindow;
        // reload() starts the request; the panel field points it at the RankWindow that opened
        // this search.
        SlotCommandHandler slotCommandHandler = new SlotCommandHandler(slot);
        slotCommandHandler.reload();
    }

}
