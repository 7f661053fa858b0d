/*
 * Read-only view of one capital-move detail, taken once in the constructor from the DetailProtocol
 * command under id 20009. Each getter returns a field of that EventDetail as it stood then, so a
 * new instance is needed to see later data.
 */
package com.belleria.war2victory.game.ui.capitalmove;

import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.protocol.message.DetailProtocol;
import com.belleria.war2victory.protocol.message.EventDetail;
import com.belleria.war2victory.protocol.message.EventEntry;
import com.belleria.war2victory.protocol.message.OwnerInfo;
import com.belleria.war2victory.protocol.message.StockInfo;

import java.util.List;

/**
 * Window - 迁城 - 详情 数据类
 */
public class CapDetailData {
    private EventDetail detail;

    /**
     * 加载数据 - service
     */
    protected void loadData() {
        detail = ((DetailProtocol) CommandManager.getInstance().createCommand(
                20009)).getDetail();
    }

    public CapDetailData() {
        loadData();
    }

    /**
     * @return the name
     */
    public String getName() {
        return detail.title;
    }

    /**
     * @return the owner
     */
    public String getOwner() {
        return detail.description;
    }

    /**
     * @return the type
     */
    public byte getType() {
        return detail.type;
    }

    /**
     * @return the armyCount
     */
    public int getArmyCount() {
        // Count of entries reported by the server; CapMoveDetailWindow's list uses it as its row
        // count while it reads the rows from getArmies.
        return detail.count;
    }

    /**
     * @return the resources
     */
    public StockInfo getResources() {
        return detail.stock;
    }

    /**
     * @return the food
     */
    public OwnerInfo getFood() {
        // Returns the owner record, which CapMoveDetailWindow shows for type 1.
        return detail.owner;
    }

    /**
     * @return the armies
     */
    public List<EventEntry> getArmies() {
        return detail.entries;
    }


    /**
     * @return the level
     */
    public int getLevel() {
        return detail.extra;
    }

}
