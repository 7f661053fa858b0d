/*
 * Holds the move record list and its three counters, read from the mail fields of the
 * InboxProtocol command under id 20008, at construction and again on each reload.
 */
package com.belleria.war2victory.game.ui.capitalmove;

import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.protocol.message.InboxProtocol;
import com.belleria.war2victory.protocol.message.MailItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Window - 迁城 - 迁城 数据类（这里只保存从服务器获取的数据及其操作）
 */
public class CapMoveData {
    // 迁城次数
    protected int maxMoves;
    protected int usedMoves;
    /**
     * remainingMoves is the value CapMoveListAdapter uses as its row count.
     */
    protected int remainingMoves;

    protected List<MailItem> moves;

    /**
     * 加载数据 - service
     */
    protected void loadData() {
        // Each call replaces the moves list, so holders of the old reference must fetch it again,
        // as CapMoveListAdapter.reload does.
        InboxProtocol protocol = (InboxProtocol) CommandManager.getInstance().createCommand(
                20008);
        maxMoves = protocol.getMailTotal();
        usedMoves = protocol.getMailUnread();
        remainingMoves = protocol.getMailCount();
        moves = protocol.getMails();
        // An absent list becomes an empty one, so getMoves never returns null.
        if (moves == null) {
            moves = new ArrayList<MailItem>(0);
        }
    }

    public CapMoveData() {
        loadData();
    }

    /**
     * 加载数据 - client
     */
    public void reload() {
        // 重新加载
        loadData();
    }

    /**
     * @return the maxMoves
     */
    public int getMaxMoves() {
        return maxMoves;
    }

    /**
     * @return the usedMoves
     */
    public int getUsedMoves() {
        return usedMoves;
    }

    /**
     * @return the remainingMoves
     */
    public int getRemainingMoves() {
        return remainingMoves;
    }

    /**
     * @return the moves
     */
    public List<MailItem> getMoves() {
        return moves;
    }
}
