package com.belleria.war2victory.data.net;

public class NetConstants {
	/**
	 * The 14032 argument that refreshes the city view.
	 */
	public static final int CITY_VIEW = 1;
}
