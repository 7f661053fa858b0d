/*
 * Holds one page of intel reports read from the command object for protocol 20008; the constructor
 * and reload both copy its current values. getReportTotal goes into currentPage, getReportUnread
 * into totalPages, and getReportCount into pageSize.
 */
package com.belleria.war2victory.game.ui.capitalmove;

import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.protocol.message.InboxProtocol;
import com.belleria.war2victory.protocol.message.IntelReport;

import java.util.ArrayList;
import java.util.List;

public class RecordModel {

    private int currentPage;
    private int totalPages;
    private int pageSize;
    private List<IntelReport> items;

    public RecordModel() {
        loadFromServer();
    }

    private void loadFromServer() {
        InboxProtocol protocol = (InboxProtocol) CommandManager.getInstance().createCommand(20008);

        currentPage = protocol.getReportTotal();
        totalPages = protocol.getReportUnread();
        pageSize = protocol.getReportCount();
        items = protocol.getReports();

        // Replaces a missing list with an empty one, so getItems never returns null and
        // RecordAdapter.getCount can call size on it.
        if (items == null) {
            items = new ArrayList<IntelReport>(0);
        }
    }

    public void reload() {
        loadFromServer();
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public List<IntelReport> getItems() {
        return items;
    }
}
