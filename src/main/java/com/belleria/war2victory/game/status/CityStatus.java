package com.belleria.war2victory.game.status;

/**
 * The city an order is about.
 */
public class CityStatus {
	public final long cityId;

	private CityStatus(long cityId) {
		this.cityId = cityId;
	}

	public static CityStatus get(long cityId) {
		return new CityStatus(cityId);
	}
}
