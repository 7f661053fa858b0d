/*
 * Registers itself for TIMER_TICK events with the event center when constructed and passes each
 * tick on to its own observer list. unregisterAll empties that list and detaches from the event
 * center.
 */
package com.belleria.war2victory.game.ui.activities;

import com.belleria.war2victory.game.event.EventCenter;
import com.belleria.war2victory.game.event.EventType;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

/**
 * Forwards the event center's timer events to every registered observer.
 */
public class ObserverRelay implements Observer {
    
    public ArrayList<Observer> observers;

    public ObserverRelay() {
        this.observers = new ArrayList<Observer>();
        EventCenter.getInstance().register(EventType.TIMER_TICK, this);
    }

    public void unregisterAll() {
        this.observers.clear();
        EventCenter.getInstance().deleteObserver(this);
    }

    public void addObserver(Observer observer) {
        // Duplicates are skipped, so an observer added more than once still gets each tick once.
        if (!this.observers.contains(observer)) {
            this.observers.add(observer);
        }
    }

    @Override
    public void update(Observable arg0, Object arg1) {
        int size = this.observers.size();
        // Bounded by both the size at entry and the live size. An observer added during a tick
        // waits for the next tick, and a list shrunk mid-loop ends the loop instead of overrunning
        // it.
        for (int i = 0; i < size && i < this.observers.size(); i++) {
            this.observers.get(i).update(arg0, arg1);
        }
    }

}
