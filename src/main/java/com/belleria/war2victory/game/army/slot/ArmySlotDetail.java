/*
 * Carries the panel, position, count and kind that SlotCommandHandler sends and reads.
 */
package com.belleria.war2victory.game.army.slot;

import com.belleria.war2victory.game.ui.rank.RankWindow;

public class ArmySlotDetail {
    public RankWindow panel;
    public byte position;
    public int count;
    public byte kind;
}
