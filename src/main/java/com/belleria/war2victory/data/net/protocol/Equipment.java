package com.belleria.war2victory.data.net.protocol;

public class Equipment {
	public int icon;
	public String name;
	public int quality;
	public int firstBonus;
	public int secondBonus;
	public int thirdBonus;
	public int fourthBonus;
	public int fifthBonus;
	public String description;
}
