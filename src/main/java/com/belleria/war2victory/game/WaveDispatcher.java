/*
 * Holds a process-wide queue of waves and hands each one to the listeners registered for its type.
 * Every call is posted through a Handler, so listeners run on the Handler's thread. Both addWave
 * and addListener try a dispatch, so a wave that arrives before its listener waits in the queue
 * until addListener runs for that type. initHandler must be called before the first dispatch that
 * finds a listener.
 */
package com.belleria.war2victory.game;

import android.os.Handler;
import android.util.SparseArray;

import com.belleria.war2victory.data.net.wave.Wave;

import java.util.ArrayList;

public class WaveDispatcher {

    public interface WaveListener {

        void onWaveComing(Wave wave);
    }

    private static WaveDispatcher instance = new WaveDispatcher();

    /**
     * Listener lists keyed by wave type; once registered, a type keeps its list.
     */
    private SparseArray<ArrayList<WaveListener>> listenersByType = new SparseArray<ArrayList<WaveDispatcher.WaveListener>>();

    private Handler handler;

    private ArrayList<Wave> pendingWaves = new ArrayList<Wave>();

    private WaveDispatcher() {

    }

    public static WaveDispatcher getInstance() {
        return instance;
    }

    public void addWave(Wave wave) {
        pendingWaves.add(wave);
        dispatchPending();
    }

    /**
     * A listener already in the list for this type is not added twice, and the new registration
     * immediately flushes any waiting waves.
     */
    public void addListener(int type, WaveListener listener) {
        ArrayList<WaveListener> listeners = listenersByType.get(type);

        if (listeners == null) {
            listeners = new ArrayList<WaveListener>();
        }

        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }

        listenersByType.put(type, listeners);
        dispatchPending();
    }

    public void initHandler() {
        // new Handler() binds to the calling thread's Looper, so call this on the thread that
        // should receive onWaveComing.
        this.handler = new Handler();
    }

    /**
     * Each wave is removed before dispatch and posted once per listener present at that moment, so
     * a listener added later does not see it. Example: a type 1 wave with two listeners produces
     * two posts, while a type 2 wave with no listener goes to undispatched.
     */
    private void dispatchPending() {
        if (pendingWaves.size() <= 0) {
            return;
        }

        if (listenersByType.size() <= 0) {
            return;
        }

        ArrayList<Wave> undispatched = new ArrayList<Wave>();

        while (pendingWaves.size() > 0) {

            final Wave wave = pendingWaves.remove(0);
            ArrayList<WaveListener> listeners = listenersByType.get(wave.type);

            if (listeners == null || listeners.size() <= 0) {

                undispatched.add(wave);
                continue;
            }

            for (int i = 0; i < listeners.size(); i++) {
                final WaveListener listener = listeners.get(i);
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        listener.onWaveComing(wave);
                    }

                });
            }
        }

        // waves without a listener stay queued until one registers
        for (int i = 0; i < undispatched.size(); i++) {
            Wave wave = undispatched.get(i);
            pendingWaves.add(wave);

        }

    }
}
