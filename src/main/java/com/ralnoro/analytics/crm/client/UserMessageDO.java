package com.ralnoro.analytics.crm.client;

import java.util.Date;

/**
 * A message sent to a user: its text, the user it comes from, the reason, and when it was made.
 */
public class UserMessageDO extends BaseDO {

	private static final long serialVersionUID = 1L;

	private String _message;
	private String _fromUser;
	private String _reason;
	private Date _timestamp;

	public UserMessageDO(String message, String fromUser, String reason) {
		_message = message;
		_fromUser = fromUser;
		_reason = reason;
		_timestamp = new Date();
	}

	public String getMessage() { return _message; }

	public String getFromUser() { return _fromUser; }

	public String getReason() { return _reason; }

	public Date getTimestamp() { return _timestamp; }
}
