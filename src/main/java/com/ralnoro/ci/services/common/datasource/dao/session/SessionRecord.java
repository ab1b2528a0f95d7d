package com.ralnoro.ci.services.common.datasource.dao.session;

/** One object that a user's session keeps: the session's id, the object's name, its serialized form. */
public class SessionRecord {
	private String sessionId;
	private String objectName;
	private byte[] serializedObject;

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public String getObjectName() {
		return objectName;
	}

	public void setObjectName(String objectName) {
		this.objectName = objectName;
	}

	public byte[] getSerializedObject() {
		return serializedObject;
	}

	public void setSerializedObject(byte[] serializedObject) {
		this.serializedObject = serializedObject;
	}
}
