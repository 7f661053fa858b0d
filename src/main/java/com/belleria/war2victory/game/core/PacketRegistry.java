package com.belleria.war2victory.game.core;

import com.belleria.war2victory.data.net.NetCommand;

import java.util.ArrayList;

/**
 * Channel code adds its own commands here; the command manager asks each factory in turn.
 */
public class PacketRegistry {

	public interface Factory {
		NetCommand createPacket(int packetType);
	}

	private static final PacketRegistry instance = new PacketRegistry();

	private final ArrayList<Factory> factories = new ArrayList<Factory>();

	public static PacketRegistry getInstance() {
		return instance;
	}

	public void register(Factory factory) {
		factories.add(factory);
	}

	/**
	 * The first factory that knows the type wins; null when none does.
	 */
	public NetCommand createPacket(int packetType) {
		for (Factory factory : factories) {
			NetCommand packet = factory.createPacket(packetType);
			if (packet != null) {
				return packet;
			}
		}
		return null;
	}
}
