/*
 * Sends a report id under protocol id 18013 and, when the reply succeeds, reads the id, name and
 * HTML body into a new ReportContent.
 */
package com.belleria.war2victory.data.net.challenge;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * 按编号请求一份战报
 */
public class ReportRequest extends NetCommand {
	public ReportContent content;
	private long id;

	public ReportRequest() {
		this.protocolId = 18013;
	}

	public void setId(long id) {
		this.id = id;
	}

	@Override
	public NetBuffer buildRequest() {
		NetBuffer buffer = super.buildRequest();
		buffer.writeLong(id);
		return buffer;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
		if (stateCode == 1) {
			// The report is assigned to content only after all three reads, so when stateCode is
			// not 1, content stays null or keeps the earlier report.
			ReportContent report = new ReportContent();
			report.id = buffer.readLong();
			report.name = buffer.readString();
			report.html = buffer.readString();
			content = report;
		}
	}
}
