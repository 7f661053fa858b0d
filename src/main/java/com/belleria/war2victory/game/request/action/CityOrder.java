/*
 * Holds the id of the city to placate, copied from a CityStatus when the order is built.
 */
package com.belleria.war2victory.game.request.action;

import com.belleria.war2victory.game.status.CityStatus;

/**
 * Request 60: placate the city.
 */
public class CityOrder {
	public final long cityId;

	public CityOrder(CityStatus status) {
		this.cityId = status.cityId;
	}
}
