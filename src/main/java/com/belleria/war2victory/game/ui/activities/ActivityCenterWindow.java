/*
 * Builds the tabbed activity center from the activity list cached in CommandManager under id
 * 22001. The constructor reads that list, creates one shared ObserverRelay and then calls
 * buildItems, which adds one sub-window per listed activity according to its type and subType.
 * Several subtypes add their tab only when a second cached packet shows there is content to
 * display. The relay is passed to the tabs that run a count-down, and onHide unregisters every
 * observer from it. onShow asks windowController to refresh the current tab.
 */
package com.belleria.war2victory.game.ui.activities;

import com.belleria.war2victory.R;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.net.packet.ActivityData;
import com.belleria.war2victory.net.packet.ActivityListResponse;
import com.belleria.war2victory.net.packet.AwardMapPacket;
import com.belleria.war2victory.net.packet.GroupListPacket;
import com.belleria.war2victory.net.packet.RecordMapPacket;
import com.belleria.war2victory.net.packet.SortedItemListPacket;
import com.belleria.war2victory.game.ui.activities.diamond.DiamondActivityWindow;
import com.belleria.war2victory.game.ui.activities.web.ActivityCenterPage;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.game.ui.window.TabHostWindow;

public class ActivityCenterWindow extends TabHostWindow
{
    /**
     * Read once in the constructor; buildItems walks its activities list, so tabs reflect the list
     * as it stood at construction.
     */
    private ActivityListResponse activityData;
    /**
     * One relay shared by every count-down tab this window creates, so all of them are notified
     * through a single object and cleared together in onHide.
     */
    private ObserverRelay tickRelay;

    public ActivityCenterWindow(GameWindow parent)
    {
        super(parent, true);

        // Must be loaded before buildItems runs, because buildItems dereferences
        // activityData.activities without a null check.
        activityData = (ActivityListResponse) CommandManager.getInstance().getCommand(
                22001);
        setTitle(R.string.activity_center);
        // Created before buildItems because several sub-window constructors receive tickRelay;
        // reversing the order would hand them null.
        tickRelay = new ObserverRelay();
        buildItems();
    }

    @Override
    public void onRefresh()
    {
    }

    @Override
    public void onShow()
    {
        windowController.refreshCurrent();
    }

    @Override
    public void onExit()
    {
    }

    /**
     * Tabs are added in list order, so the tab order follows the response. Type 2 entries are
     * dispatched on subType, type 0 entries get a web page, and entries of any other type add no
     * tab. Within type 2, any subType not matched below falls back to ActivityCenterPage.
     */
    public void buildItems()
    {

        int size = activityData.activities.size();
        for (int i = 0; i < size; i++)
        {
            ActivityData data = activityData.activities.get(i);
            if (data.type == 2)
            {
                if (data.subType == -23
                        || data.subType == -24
                        || data.subType == -25
                        || data.subType == -26)
                {
                    addSubWindow(new DiamondActivityWindow(activity, data));
                } else if (data.subType == -27)
                {
                    GroupListPacket packet = (GroupListPacket) CommandManager
                            .getInstance()
                            .getCommand(
                                    22010);
                    // The tab appears only when there are groups and not all of them are ready.
                    // For example, groupCount 0 or isAllReady() true means no tab is added.
                    if (packet.groupCount > 0 && !packet.isAllReady())
                    {
                        addSubWindow(new SevenDaysLoginWindow(activity, data));
                    }
                } else if (data.subType == -28)
                {
                    SortedItemListPacket packet = (SortedItemListPacket) CommandManager
                            .getInstance().getCommand(
                                    22012);
                    if (packet.count > 0)
                    {
                        addSubWindow(new ActivityListWindow(activity, null,
                                data));
                    }
                } else if (data.subType == -29)
                {
                    RecordMapPacket packet = (RecordMapPacket) CommandManager
                            .getInstance().getCommand(
                                    22014);
                    // ExchangeWindow sizes its list from this same record's level, so a level of 0
                    // would give an empty list; the tab is skipped in that case.
                    if (packet.getRecord(data.id).level > 0)
                    {
                        addSubWindow(new ExchangeWindow(activity, null, data,
                                tickRelay));
                    }
                } else if (data.subType == -30)
                {
                    addSubWindow(new TargetRankWindow(data, tickRelay));
                } else if (data.subType == -31)
                {
                    AwardMapPacket packet = (AwardMapPacket) CommandManager.getInstance()
                            .getCommand(
                                    22017);
                    // The tab is added only when the award entry for this activity id has a
                    // positive rarity.
                    if (packet.getAward(data.id).rarity > 0)
                    {
                        addSubWindow(new DiamondActivitiesWindow2(data,
                                tickRelay));
                    }
                } else if (data.subType == -32)
                {
                    addSubWindow(new InvitationWindow(data));
                } else if (data.subType == -33)
                {
                    addSubWindow(new OldPlayerReturnWindow(data));
                } else if (data.subType == -34)
                {
                    addSubWindow(new TargetRankWindow2(data, tickRelay));
                }
                else if(data.subType == -35)
                {
                    // The fully qualified name selects the DiamondActivityWindow in this package,
                    // not the imported diamond.DiamondActivityWindow used for subtypes -23 to -26.
                    addSubWindow(new com.belleria.war2victory.game.ui.activities.DiamondActivityWindow(data,tickRelay));
                }
                else
                {
                    addSubWindow(new ActivityCenterPage(data));
                }
            } else if (data.type == 0)
            {
                addSubWindow(new ActivityCenterPage(data));
            }
        }
    }

    @Override
    public void onHide()
    {
        // The guard keeps onHide from throwing if it is ever reached while tickRelay is unset.
        if (tickRelay != null)
        {
            tickRelay.unregisterAll();
        }
    }
}
