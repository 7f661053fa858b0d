package com.belleria.war2victory.data.net.protocol;

import java.util.ArrayList;

public class LegionInfoCommand {
	public ArrayList<Object> members = new ArrayList<Object>();
	public int armies;
}
