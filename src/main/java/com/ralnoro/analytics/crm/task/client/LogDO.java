package com.ralnoro.analytics.crm.task.client;

import com.ralnoro.analytics.crm.client.BaseDO;

/**
 * A log kept for a session: its id, name and content, and the time it was made.
 */
public class LogDO extends BaseDO {

	private static final long serialVersionUID = 1L;

	private String _id;
	private String _name;
	private String _content;
	private Long _timestamp;

	public LogDO(String id, String name, String content) {
		_id = id;
		_name = name;
		_content = content;
		_timestamp = Long.valueOf(System.currentTimeMillis());
	}

	public String getId() { return _id; }

	public String getName() { return _name; }

	public String getContent() { return _content; }

	public Long getTimestamp() { return _timestamp; }
}
