package com.belleria.war2victory.data.net.message;

/**
 * A post on the union message board; topValue above 0 pins it to the top.
 */
public class MessageItem {

	public long id;
	public String title;
	public String author;
	public long date;
	public int topValue;
}
