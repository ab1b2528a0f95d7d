package com.ralnoro.analytics.eminer.messaging;

import java.io.Serializable;

/**
 * A message in the context of a session.
 */
public class SessionContextMessage implements Message, Serializable {

	private static final long serialVersionUID = 1L;

	private final String message;
	private final String sessionId;
	private String source;
	private final Object data;

	/**
	 * @param message what happened
	 * @param sessionId the session the message is for (any where null)
	 * @param source the id of the object it is about
	 * @param data what goes with the message, or null
	 */
	public SessionContextMessage(String message, String sessionId, String source, Object data) {
		this.message = message;
		this.sessionId = sessionId;
		this.source = source;
		this.data = data;
	}

	public Object getMessage() {
		return message;
	}

	public Object getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getSessionId() {
		return sessionId;
	}

	public Object getData() {
		return data;
	}

	public String toString() {
		return message + " (" + source + ")";
	}
}
