/*
 * Keeps a process-wide table of timed status entries, keyed by id and rebuilt from command 8020
 * whenever that command completes. Each SECOND_TICK event counts every entry down, and refresh
 * also records in dirty whether any loaded entry is active. Lookups fall back to one shared
 * inactive entry. Two fixed tables map 1-based group ids to display strings and levels.
 */
package com.belleria.war2victory.game.status;

import android.util.SparseArray;

import com.belleria.war2victory.R;
import com.belleria.war2victory.data.net.CommandListener;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.status.PlayerStatusCommand;
import com.belleria.war2victory.data.net.status.StatusGroup;
import com.belleria.war2victory.data.net.status.StatusItem;
import com.belleria.war2victory.game.event.EventCenter;
import com.belleria.war2victory.game.event.EventType;
import com.belleria.war2victory.game.ui.mainui.MainUi;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

public class StatusManager implements CommandListener, Observer {
    /**
     * Indexed by id - 1, so id 1 maps to the first element; the fourth slot holds 0 rather than a
     * resource.
     */
    private static final int[] stringIds = { R.string.S11603, R.string.S11604,
            R.string.S11605, 0, R.string.charge_vip,
            R.string.medical_vip1, R.string.medical_vip2,
            R.string.medical_vip3, R.string.nv01s680 };
    
    /**
     * Parallel to stringIds, indexed the same way; id 4 yields -1.
     */
    private static final int[] vipIds =
    {
        1, 2, 3, -1, 4, 5, 6, 7, 8
    };

    private static Object lock = new Object();
    private static StatusManager instance = null;

    private boolean dirty = false;
    private SparseArray<StatusEntry> states;
    private StatusEntry defaultState;

    /**
     * refresh runs before the tick and command listeners are registered, so the table is filled
     * before either callback can touch it.
     */
    private StatusManager() {
        this.states = new SparseArray<StatusEntry>();
        this.defaultState = new StatusEntry();

        refresh();

        EventCenter.getInstance().register(EventType.SECOND_TICK, this);
        PlayerStatusCommand data = (PlayerStatusCommand) CommandManager.getInstance()
                .getCommand(8020);
        data.setListener(this);
    }

    /**
     * Double-checked creation under a static lock. The field is not volatile, so the lock only
     * guards against two creations when both threads see null.
     */
    public static StatusManager getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new StatusManager();
                }
            }
        }

        return instance;
    }

    /**
     * Unknown ids get the shared defaultState instead of null. Callers must not load or tick it,
     * since every miss returns that same object.
     */
    public StatusEntry getState(int id) {
        if (this.states.indexOfKey(id) < 0) {
            return this.defaultState;
        }

        return this.states.get(id);
    }

    public void refresh() {
        PlayerStatusCommand data = (PlayerStatusCommand) CommandManager.getInstance()
                .getCommand(8020);
        ArrayList<StatusGroup> itemArr = data.groups;

        // Rebuilds the table from scratch, so entries missing from the latest reply disappear
        // along with their countdowns.
        states.clear();

        boolean checkState = true;

        // Only the first group of type 101 holds the status entries.
        for (int i = 0; i < data.groupCount; i++) {
            StatusGroup item = itemArr.get(i);
            if (item.type == 101) {
                for (int s = 0; s < item.itemCount; s++) {
                    StatusItem state = item.items.get(s);

                    StatusEntry entry;
                    // A repeated id within the group reuses the same entry, so the later item
                    // overwrites the earlier one.
                    if (states.indexOfKey(state.id) < 0) {
                        entry = new StatusEntry();
                        states.append(state.id, entry);
                    } else {
                        entry = states.get(state.id);
                    }

                    entry.load(state);

                    // checkState stops checking after the first active entry but keeps loading the
                    // remaining items.
                    if (checkState) {
                        if (entry.isActive()) {
                            this.dirty = true;
                            checkState = false;
                        }
                    }
                }

                break;
            }
        }

        // Reached when no active entry was found, including when no type 101 group exists, leaving
        // dirty false.
        if (checkState) {
            this.dirty = false;
        }
    }

    /**
     * Valid for ids 1 to 9 only; other ids throw ArrayIndexOutOfBoundsException.
     */
    public int getStringId(int id) {
        return stringIds[id - 1];
    }
    
    public int getVipLevel( int grpId )
    {
        return vipIds[grpId - 1];
    }

    /**
     * Returns the live table, which refresh clears and refills in place.
     */
    public SparseArray<StatusEntry> getStates() {
        return states;
    }

    @Override
    public void onCmmandFinished(NetCommand cmd) {
        refresh();

        // The scene UI may not exist yet, so it is redrawn only when present.
        if (MainUi.getInstance().sceneUi != null) {
            MainUi.getInstance().sceneUi.updateView();
        }
    }

    /**
     * Runs once per SECOND_TICK event; entries whose count is already zero are skipped inside
     * tick.
     */
    @Override
    public void update(Observable obs, Object obj) {
        int size = states.size();
        for (int i = 0; i < size; i++) {
            StatusEntry entry = states.valueAt(i);
            entry.tick();
        }
    }
}
