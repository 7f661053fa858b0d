package com.belleria.war2victory.data.net.notice;

/**
 * A pushed change of a queue: the entry id, the queue type (0 building, 1 research), its new end
 * time, whether it finished, and the message to toast when it did.
 */
public class StatusNotice {

	public long id;
	public int queueType;
	public long endTime;
	public int finished;
	public String messageId;
}
