/*
 * Holds one message text, which is read through its getter.
 */
package com.ralnoro.ci.services.common.communication;

public class AsyncMessage {
	private String message;

	public String getMessage() {
		return message;
	}

}
