/*
 * Static lookup tables indexed by building type 0 to 9: a flattened list of x, y origins, image
 * keys and name string resources. An index outside the tables throws
 * ArrayIndexOutOfBoundsException.
 */
package com.belleria.war2victory.game.building;

import android.graphics.Point;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;

public class BuildingTable {
	public static int[] nameResIds;

	private static final int[] positions = { 469, 34, 611, 213, 42, 134, 230, 69, 747, 56, 685, 164, 143, 190, 341, 21, 666, 373, 485, 274 };

	public static final String[] keys = { "lb_0", "lb_1", "lb_2", "lb_3", "lb_4", "lb_5", "lb_6", "lb_7", "lb_8", "lb_9" };

	static {
		nameResIds = new int[] { R.string.S09468, R.string.S09467, R.string.S09463, R.string.S09465, R.string.S09464, R.string.S09466, R.string.S09462, R.string.S09461, R.string.S09459, R.string.S09422 };
	}

	public BuildingTable() {
		super();
	}

	public static String getKey(int type) {
		return keys[type];
	}

	public static Point getPosition(int type) {
		// Type t reads entries 2t and 2t+1, so type 1 gives (611, 213).
		return new Point(positions[type * 2], positions[type * 2 + 1]);
	}

	public static String getName(int city) {
		// Names are resolved as strings through GameActivity.instance.
		return GameActivity.instance.getString(nameResIds[city]);
	}

}
