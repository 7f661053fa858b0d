/*
 * Static lookup tables filled by the set methods and read by id: two ArmyConfig tables, plus names
 * and descriptions. In each type argument, 0 picks the first table and any other value the second.
 * Before a table is set, its lookup returns null, but getDetail then throws.
 */
package com.belleria.war2victory.data.net;

import android.util.SparseArray;

import com.belleria.war2victory.data.net.config.ArmyConfig;
import com.belleria.war2victory.data.net.entry.NameEntry;
import com.belleria.war2victory.data.net.HornInfo;

public class CommandRegistry {

	private static NameEntry[] names;
	private static SparseArray<HornInfo> descriptions;

	private static SparseArray<ArmyConfig> responseHandlers = null;
	private static SparseArray<ArmyConfig> pendingHandlers = null;

	public static final ArmyConfig findResponse(int reponse, int id) {
		ArmyConfig response = null;
		if (reponse == 0) {
			if (responseHandlers != null) {
				response = responseHandlers.get(id);
			}
		} else {
			if (pendingHandlers != null) {
				response = pendingHandlers.get(id);
			}
		}
		return response;
	}

	public static String nameOf(int id) {
		// Ids start at 1: setNames copies entry i+1 into slot i, so nameOf(1) reads slot 0.
		return names != null ? names[id - 1].name : null;
	}

	public static final void setResponses(int responeType,
			SparseArray<ArmyConfig> responses) {
		if (responeType == 0) {
			responseHandlers = responses;
		} else {
			pendingHandlers = responses;
		}
	}

	public static void setNames(SparseArray<NameEntry> names) {
		int len = names.size();
		CommandRegistry.names = new NameEntry[len];
		for (int i = 0; i < len; ++i)
			CommandRegistry.names[i] = names.get(i + 1);
	}

	public static String descriptionOf(int id) {
		// An id missing from a set table throws NullPointerException here.
		return descriptions != null ? descriptions.get(id).description : null;
	}

	public static final String getDetail(int responseType, int id) {
		// This dereferences findResponse's result, so an unknown id throws NullPointerException.
		return findResponse(responseType, id).detail;
	}

	public static void setDescriptions(SparseArray<HornInfo> info) {
		descriptions = info;
	}
}
