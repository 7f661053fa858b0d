/*
 * A status group of one type, holding its timed items.
 */
package com.belleria.war2victory.data.net.status;

import java.util.ArrayList;

public class StatusGroup {
	public int type;
	public int itemCount;
	public ArrayList<StatusItem> items = new ArrayList<StatusItem>();
}
