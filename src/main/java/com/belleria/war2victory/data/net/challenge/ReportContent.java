/*
 * ReportRequest fills it only once all three fields are read.
 */
package com.belleria.war2victory.data.net.challenge;

/**
 * 一份战报：编号、相关玩家名与HTML正文
 */
public class ReportContent {
	public long id;
	public String name;
	public String html;
}
