/*
 * Loads the activity list and the data behind it as a chain of network commands, then opens the
 * activity center window or shows a not-open toast. sendRequest starts with protocol 22001, and
 * onCmmandFinished picks the next batch as each protocol completes. After 22009 it collects the
 * type-2 activity ids with sub-types -31 and -29 into two queues. It then fetches one id per 22017
 * or 22014 response until both queues are empty. The static pending flags record which chains are
 * still running, and the window opens only once neither is.
 */
package com.belleria.war2victory.game.ui.activities;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.net.packet.ActivityData;
import com.belleria.war2victory.net.packet.ActivityListResponse;
import com.belleria.war2victory.net.packet.AwardMapPacket;
import com.belleria.war2victory.net.packet.RecordMapPacket;
import com.belleria.war2victory.game.logic.union.action.BaseAction;
import com.belleria.war2victory.game.ui.mainui.MainUi;
import com.belleria.war2victory.game.ui.window.GameWindow;

import java.util.ArrayList;

public class ActivityCenterHandler extends BaseAction {
    /**
     * Static, so every handler instance shares this flag; it is set when the first -31 id goes out
     * and cleared once xTargetIds is empty on a 22017 response.
     */
    public static boolean xRewardPending = false;
    /**
     * Counterpart of xRewardPending for the -29 ids and the 22014 chain.
     */
    public static boolean uRewardPending = false;
    /**
     * Stored by the 22001 case; the 22009, 22017 and 22014 cases all read it, so 22001 must finish
     * first.
     */
    private ActivityListResponse response;
    private GameWindow parentWindow;
    /**
     * Sub-type -31 activity ids not yet sent with 22017; the head is removed each time it is put
     * on the shared packet.
     */
    private ArrayList<Integer> xTargetIds;
    /**
     * Sub-type -29 activity ids not yet sent with 22014, consumed the same way.
     */
    private ArrayList<Integer> uTargetIds;

    public ActivityCenterHandler(GameWindow parentWindow) {
        this.parentWindow = parentWindow;
    }

    @Override
    public void sendRequest() {
        // Starts the chain; every later step runs from onCmmandFinished as responses arrive.
        CommandManager.getInstance().sendCommands(this, new int[]{22001});
    }

    @Override
    public void onCmmandFinished(NetCommand command) {
        int i, n;
        switch (command.protocolId) {
            case 22001:
                response = (ActivityListResponse) command;
                // Each matching sub-type adds its own refresh protocol with no duplicate check, so
                // two activities with sub-type -27 put 22010 in the list twice.
                ArrayList<Integer> refreshRequests = new ArrayList<Integer>();
                for (i = 0, n = response.activities.size(); i < n; i++) {
                    ActivityData data = response.activities.get(i);
                    if (data.type == 2) {
                        switch (data.subType) {
                            case -27:
                                refreshRequests.add(Integer.valueOf(22010));
                                break;
                            case -28:
                                refreshRequests.add(Integer.valueOf(22012));
                                break;
                            case -32:
                                refreshRequests.add(Integer.valueOf(22019));
                                break;
                            case -33:
                                refreshRequests.add(Integer.valueOf(22023));
                                break;
                        }
                    }
                }
                // 22009 is appended after any sub-type refreshes, and its response starts the
                // reward lookups.
                refreshRequests.add(Integer.valueOf(22009));
                CommandManager.getInstance().sendCommands(this, refreshRequests);
                return;
            case 22009:
                ArrayList<Integer> requests = new ArrayList<Integer>();
                // The packet comes from the CommandManager registry and is given its group id
                // below, before it is sent.
                AwardMapPacket xRewardData = (AwardMapPacket) CommandManager.getInstance().getCommand(22017);
                this.xTargetIds = new ArrayList<Integer>();
                for (i = 0, n = response.activities.size(); i < n; i++) {
                    ActivityData data = response.activities.get(i);
                    if (data.type == 2 && data.subType == -31) {
                        this.xTargetIds.add(Integer.valueOf(data.activityId));
                        // Only one 22017 is queued however many -31 activities exist; the
                        // remaining ids go out one at a time from the 22017 case.
                        if (!requests.contains(Integer.valueOf(22017))) {
                            requests.add(Integer.valueOf(22017));
                        }
                    }
                }
                RecordMapPacket uRewardData = (RecordMapPacket) CommandManager.getInstance().getCommand(22014);
                this.uTargetIds = new ArrayList<Integer>();
                for (i = 0, n = response.activities.size(); i < n; i++) {
                    ActivityData data = response.activities.get(i);
                    if (data.type == 2 && data.subType == -29) {
                        this.uTargetIds.add(Integer.valueOf(data.activityId));
                        if (!requests.contains(Integer.valueOf(22014))) {
                            // 8005 is queued just before 22014, once, for the first -29 activity.
                            requests.add(Integer.valueOf(8005));
                            requests.add(Integer.valueOf(22014));
                        }
                    }
                }
                // Only the first id of each kind is sent now; the rest follow one per response.
                xRewardPending = false;
                uRewardPending = false;
                // The first id is taken and removed here so the 22017 case continues with the next
                // one; with ids [5, 9], 5 goes out now and 9 on the first 22017 response.
                if (this.xTargetIds.size() > 0) {
                    xRewardData.setGroupId(this.xTargetIds.get(0).intValue());
                    this.xTargetIds.remove(0);
                    xRewardPending = true;
                }
                if (this.uTargetIds.size() > 0) {
                    uRewardData.setGroupId(this.uTargetIds.get(0).intValue());
                    this.uTargetIds.remove(0);
                    uRewardPending = true;
                }
                // With no -31 or -29 activities nothing more is requested, and the result is shown
                // right away.
                if (requests.size() != 0) {
                    CommandManager.getInstance().sendCommands(this, requests);
                    return;
                }
                // An empty or null list shows a toast instead of an empty window; loading is
                // hidden in both cases.
                if (this.response.activities != null && this.response.activities.size() > 0) {
                    this.windowManager.showWindow(new ActivityCenterWindow(this.parentWindow));
                } else {
                    MainUi.getInstance().animToast.showToastResource(R.string.activity_center_not_open);
                }
                GameActivity.instance.hideLoading();
                return;
            case 22017:
                // Each 22017 response sends the next queued id, so ids are fetched strictly one
                // after another; an empty queue clears the x flag.
                if (this.xTargetIds.size() > 0) {
                    ((AwardMapPacket) CommandManager.getInstance().getCommand(22017)).setGroupId(this.xTargetIds.get(0).intValue());
                    this.xTargetIds.remove(0);
                    CommandManager.getInstance().sendCommands(this, new int[]{22017});
                } else {
                    xRewardPending = false;
                }
                // The window opens only from whichever chain finishes last; an earlier response
                // sees the other flag still set and just returns.
                if (!xRewardPending && !uRewardPending) {
                    if (this.response.activities != null && this.response.activities.size() > 0) {
                        this.windowManager.showWindow(new ActivityCenterWindow(this.parentWindow));
                    } else {
                        MainUi.getInstance().animToast.showToastResource(R.string.activity_center_not_open);
                    }
                    GameActivity.instance.hideLoading();
                    return;
                }
                return;
            case 22014:
                // Same steps as the 22017 case, using the -29 queue and uRewardPending.
                if (this.uTargetIds.size() > 0) {
                    ((RecordMapPacket) CommandManager.getInstance().getCommand(22014)).setGroupId(this.uTargetIds.get(0).intValue());
                    this.uTargetIds.remove(0);
                    CommandManager.getInstance().sendCommands(this, new int[]{22014});
                } else {
                    uRewardPending = false;
                }
                if (!xRewardPending && !uRewardPending) {
                    if (this.response.activities != null && this.response.activities.size() > 0) {
                        this.windowManager.showWindow(new ActivityCenterWindow(this.parentWindow));
                    } else {
                        MainUi.getInstance().animToast.showToastResource(R.string.activity_center_not_open);
                    }
                    GameActivity.instance.hideLoading();
                    return;
                }
                return;
            // Other protocols, including 8005 and the sub-type refreshes, need no follow-up here.
            default:
                return;
        }
    }
}
