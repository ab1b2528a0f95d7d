package com.ralnoro.analytics.crm.flow.client;

import com.ralnoro.analytics.crm.client.BaseDO;

/**
 * A version of a flow: its number.
 */
public class VersionDO extends BaseDO {

	private static final long serialVersionUID = 1L;

	private int _version;

	public VersionDO(int version) {
		_version = version;
	}

	public int getVersion() {
		return _version;
	}
}
