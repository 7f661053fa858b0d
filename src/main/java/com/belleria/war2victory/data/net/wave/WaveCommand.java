package com.belleria.war2victory.data.net.wave;

import android.util.SparseArray;
import android.util.SparseIntArray;
import com.belleria.war2victory.data.net.CommandListener;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.game.WaveDispatcher;
import com.belleria.war2victory.network.buffer.NetBuffer;

import java.util.ArrayList;

/**
 * Pushed alerts (26001), kept by id; currentWaveId is the last one read. states holds a flag per
 * key. Every listener added is told when a reply has been read, and the waves read go to the
 * WaveDispatcher, which hands each to the listeners of its type.
 */
public class WaveCommand extends NetCommand {
	public SparseArray<Wave> waves = new SparseArray<Wave>();
	public int currentWaveId;
	public SparseIntArray states = new SparseIntArray();
	private final ArrayList<CommandListener> listeners = new ArrayList<CommandListener>();
	private final ArrayList<Wave> received = new ArrayList<Wave>();

	public WaveCommand() {
		protocolId = 26001;
	}

	public void addListener(CommandListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
		if (stateCode != 1) {
			return;
		}
		int count = buffer.readInt();
		for (int i = 0; i < count; i++) {
			Wave wave = new Wave(buffer);
			waves.put(wave.id, wave);
			currentWaveId = wave.id;
			synchronized (received) {
				received.add(wave);
			}
		}
		count = buffer.readInt();
		for (int i = 0; i < count; i++) {
			int key = buffer.readInt();
			states.put(key, buffer.readInt());
		}
	}

	@Override
	public void notifyFinished() {
		super.notifyFinished();
		synchronized (received) {
			for (Wave wave : received) {
				WaveDispatcher.getInstance().addWave(wave);
			}
			received.clear();
		}
		for (int i = 0; i < listeners.size(); i++) {
			listeners.get(i).onCmmandFinished(this);
		}
	}
}
