/*
 * Holds one crash as an ordered map of form fields plus the address to send it to; CrashReporter
 * posts the fields and reads url separately.
 */
package com.belleria.war2victory.crash.report.model;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One crash: what happened, on which device and build, for which player, and the address the
 * report goes to.
 */
public class CrashReport {

	public final String url;
	/**
	 * LinkedHashMap keeps the order of the puts below, so the posted form lists fields in that
	 * order.
	 */
	private final Map<String, String> fields = new LinkedHashMap<String, String>();

	public CrashReport(String time, String crashThread, String crashMessage, String progress,
			String stackTrace, String packageName, String versionCode, String versionName,
			String manufacturer, String modelNumber, String androidVersion, String apiVersion,
			String networkType, String resolution, String serverId, String userId,
			String playerId, String url) {
		// The url is kept out of the fields, so it is never posted as a form value.
		this.url = url;
		fields.put("time", time);
		fields.put("crashThread", crashThread);
		fields.put("crashMessage", crashMessage);
		fields.put("crashProgress", progress);
		fields.put("stackTrace", stackTrace);
		fields.put("packageName", packageName);
		fields.put("versionCode", versionCode);
		fields.put("versionName", versionName);
		fields.put("manufacturer", manufacturer);
		fields.put("modelNumber", modelNumber);
		fields.put("androidVersion", androidVersion);
		// The key is spelled "apIVersion", the same string CrashHandler uses for its extra.
		fields.put("apIVersion", apiVersion);
		fields.put("networkType", networkType);
		fields.put("resolution", resolution);
		fields.put("gameServerID", serverId);
		fields.put("userID", userId);
		fields.put("playerID", playerId);
	}

	/**
	 * Returns the live map, so changes made through it alter what CrashReporter posts.
	 */
	public Map<String, String> getFields() {
		return fields;
	}
}
