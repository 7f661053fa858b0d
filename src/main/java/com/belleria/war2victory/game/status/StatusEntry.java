/*
 * Holds one timed status effect. load copies level, name and remaining count from a StatusItem.
 * tick lowers the count by 1000 per call, and the entry goes inactive once the count reaches zero.
 */
package com.belleria.war2victory.game.status;

import com.belleria.war2victory.data.net.status.StatusItem;
import com.belleria.war2victory.game.ui.GameClock;

public class StatusEntry {
    private boolean active = false;
    private long remaining = 0;
    private int level = 0;
    private String name = "";

    public StatusEntry() {

    }

    // Called once per second; counts the remaining time down.
    public void tick() {
        if (this.active) {
            // For example, 2500 becomes 1500, then 500, then -500, which is clamped to 0 and turns
            // the entry off on the third tick.
            this.remaining -= 1000;
            if (this.remaining <= 0) {
                this.active = false;
                this.remaining = 0;
            }
        }
    }

    public void load(StatusItem state) {
        this.level = state.level;
        this.name = state.name;
        this.remaining = state.remaining;

        // A zero or negative count loads as inactive, so tick leaves it unchanged.
        this.active = (this.remaining > 0);
    }

    public boolean isActive() {
        return active;
    }

    public String getName() {
        return this.name;
    }

    public long getRemaining() {
        return remaining;
    }
    
    public long getEndTime()
    {
    	// Adds the remaining count to the game clock's current value; an inactive entry yields
    	// just the current value.
    	return GameClock.now() + remaining;
    }
}
