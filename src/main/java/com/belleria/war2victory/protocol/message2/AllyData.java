package com.belleria.war2victory.protocol.message2;

import java.util.ArrayList;

public class AllyData {
	public int accepting;
	public int memberCount;
	public ArrayList<AllyMember> members = new ArrayList<AllyMember>();
}
