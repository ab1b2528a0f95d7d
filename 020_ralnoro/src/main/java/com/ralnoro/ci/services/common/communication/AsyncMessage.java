package com.ralnoro.ci.services.common.communication;

public class AsyncMessage {
	private Object message;

	public Object getMessage() {
		return message;
	}

}
