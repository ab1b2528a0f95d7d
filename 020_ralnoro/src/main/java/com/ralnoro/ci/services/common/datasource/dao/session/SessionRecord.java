package com.ralnoro.ci.services.common.datasource.dao.session;

public class SessionRecord {
	private String sessionId;
	private String objectName;
	private byte[] serializedObject;

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public void setObjectName(String objectName) {
		this.objectName = objectName;
	}

	public void setSerializedObject(byte[] serializedObject) {
		this.serializedObject = serializedObject;
	}

	public byte[] getSerializedObject() {
		return serializedObject;
	}

}
