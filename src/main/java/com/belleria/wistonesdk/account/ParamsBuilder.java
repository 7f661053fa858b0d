/*
 * Copies each map entry into a BasicNameValuePair, in a list sized to the map, keeping the map's
 * iteration order.
 */
package com.belleria.wistonesdk.account;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Form fields from a map, in the map's order.
 */
public class ParamsBuilder {

	public static List<NameValuePair> toNameValuePairs(Map<String, String> map) {
		// A null map throws here, and an empty map gives an empty list.
		List<NameValuePair> pairs = new ArrayList<NameValuePair>(map.size());
		for (Map.Entry<String, String> entry : map.entrySet()) {
			pairs.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
		}
		return pairs;
	}
}
