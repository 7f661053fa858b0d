/*
 * Opens the research dialog for one item. If the item is in the research queue held by command
 * 4001, it shows CreatingTechWindow with that queue entry. Otherwise it falls through to the base
 * reload, and the 4007 reply opens TechCreateWindow with the item's name. When built from an id,
 * reload first fetches 4001 and resolves the id to its ResearchInfo before the queue check. When
 * built from a ResearchInfo, the check runs at once on whatever 4001 data is cached; selectedItem,
 * itemName and itemId are the shared state that every step reads.
 */
package com.belleria.war2victory.game.dialog;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.research.CityDetail;
import com.belleria.war2victory.data.net.research.ResearchData;
import com.belleria.war2victory.data.net.research.ResearchInfo;
import com.belleria.war2victory.data.net.research.ResearchQueueItem;
import com.belleria.war2victory.game.logic.union.action.BaseAction;
import com.belleria.war2victory.game.ui.tech.CreatingTechWindow;
import com.belleria.war2victory.game.ui.research.TechCreateWindow;
import com.belleria.war2victory.game.ui.window.GameWindow;

public class ItemWindowHandler extends BaseAction {
    private GameWindow window;

    private ResearchInfo selectedItem = null;
    private String itemName;
    private int itemId = 0;
    /**
     * True only when an id alone was given, so selectedItem and itemName stay unset until a
     * matching 4001 entry fills them in.
     */
    private boolean byIdMode = false;

    public ItemWindowHandler(GameWindow win, int id) {
        this.window = win;
        this.itemId = id;
        this.byIdMode = true;
    }

    public ItemWindowHandler(GameWindow win, ResearchInfo info) {
        this.window = win;
        this.selectedItem = info;
        // Reads the info's fields at once, so a null ResearchInfo throws here.
        this.itemId = this.selectedItem.id;
        this.itemName = this.selectedItem.name;
        this.byIdMode = false;
    }

    // Shows the queue dialog when the item is currently in the research queue.
    private void showItemWindow() {
        // Reads the cached 4001 result instead of requesting it; in id mode reload has just
        // refreshed it, in info mode the last received data is used.
        ResearchData data = (ResearchData) CommandManager.getInstance().getCommand(
                4001);
        // queueSize gates the search, but the loop itself is bounded by queue.size().
        if( data.queueSize > 0 )
        {
            for( int r = 0; r < data.queue.size(); r++ )
            {
                ResearchQueueItem queueItem = data.queue.get( r );
                int targetId = queueItem.techId;
                // Matching is by tech id alone, and the first queue entry with that id is the one
                // handed to the dialog.
                if( this.itemId == targetId )
                {
                    GameActivity.instance.hideLoading();
                    CreatingTechWindow dialog = new CreatingTechWindow( window,
                            this.selectedItem, queueItem );
                    windowManager.showWindow( dialog );
                    
                    return;
                }
            }
        }
        
        // Not queued: control passes to BaseAction.reload, and the create window only appears when
        // the 4007 reply arrives.
        super.reload();
    }
    
    @Override
    public void sendRequest() {
        CityDetail detail = (CityDetail) CommandManager.getInstance().getCommand(
                4007);
        // The id is set on the shared 4007 command before sending, because the reply handler
        // relies on the fields of this handler, not the reply, to know the item.
        detail.setItemId(this.itemId);

        CommandManager.getInstance().sendCommands(this,
                new int[] { 4007 });
    }

    @Override
    public void reload() {
        if (this.byIdMode) {
            CommandManager.getInstance().sendCommands(this,
                    new int[] { 4001 });

        } else {
            showItemWindow();
        }
    }

    @Override
    public void onCmmandFinished(NetCommand command) {
        switch (command.protocolId) {
       
        case 4001:
        {
            ResearchData data = (ResearchData) CommandManager.getInstance().getCommand(
                    4001);
            // Scans the first infoCount entries; for example, with itemId 7 and info ids 3 then 7,
            // it stops at the second entry and runs the queue check.
            for( int i = 0; i < data.infoCount; i++ )
            {
                ResearchInfo info = data.infos.get( i );
                if( info.id == this.itemId )
                {
                    this.selectedItem = info;
                    this.itemName = info.name;
                    
                    showItemWindow();
                    
                    return;
                }

            }

            // No info carries this id, so loading is dismissed and no window opens.
            GameActivity.instance.hideLoading();
        } break;

        case 4007:
            GameActivity.instance.hideLoading();

            // Uses the name captured either in the constructor or from the matching 4001 entry.
            TechCreateWindow techWindow = new TechCreateWindow(window,
                    itemName);
            windowManager.showWindow(techWindow);
            break;


        }
    }

}
