package com.belleria.war2victory.data.net.challenge;

/**
 * 一份挑战战报的HTML正文
 */
public class ReportContent {
	public long id;
	public String html;
}
