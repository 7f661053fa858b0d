/*
 * Placates a city through protocol 2011, sending its id. On success it reloads 1005 and 2027, and
 * refreshes the current window when 2027 is back.
 */
package com.belleria.war2victory.game.request.core;

import com.belleria.war2victory.game.request.action.CityOrder;
import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * Request 60: placates the city.
 */
public class PlacateCommand extends ArgsCommand {
	private CityOrder args;

	public PlacateCommand() {
		super(2011, 1005, 2027);
	}

	@Override
	protected void setArgs(Object args) {
		this.args = (CityOrder) args;
	}

	@Override
	public NetBuffer buildRequest() {
		NetBuffer buffer = super.buildRequest();
		buffer.writeLong(args.cityId);
		return buffer;
	}
}
