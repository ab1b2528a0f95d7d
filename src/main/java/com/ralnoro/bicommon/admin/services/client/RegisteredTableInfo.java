/*
 * Wraps one list of strings, stored and returned as the same list object with no copying or
 * checks.
 */
package com.ralnoro.bicommon.admin.services.client;

import java.util.List;

public class RegisteredTableInfo {
	private List<String> registeredInfo;

	public List<String> getRegisteredInfo() {
		return registeredInfo;
	}

	public void setRegisteredInfo(List<String> registeredInfo) {
		this.registeredInfo = registeredInfo;
	}

}
