/*
 * Holds the panel and slot position that AssignArmyHandler reads.
 */
package com.belleria.war2victory.game.army.slot;

import com.belleria.war2victory.game.ui.rank.RankWindow;

/**
 * <p/>
 * 军队槽位
 */
public class ArmySlot {
    public RankWindow panel;
    public byte position;
}
