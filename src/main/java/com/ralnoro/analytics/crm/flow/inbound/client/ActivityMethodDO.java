package com.ralnoro.analytics.crm.flow.inbound.client;

import com.ralnoro.analytics.crm.client.BaseDO;

/**
 * An activity method of a web service resource: its name and display name.
 */
public class ActivityMethodDO extends BaseDO {

	private static final long serialVersionUID = 1L;

	private String _name;
	private String _displayName;

	public ActivityMethodDO(String name, String displayName) {
		_name = name;
		_displayName = displayName;
	}

	public ActivityMethodDO() {
	}

	public String getName() { return _name; }
	public void setName(String name) { _name = name; }

	public String getDisplayName() { return _displayName; }

	public void setDisplayName(String displayName) { _displayName = displayName; }

	/** The transfer form: name and display name. */
	public ActivityMethodVO toActivityMethodVO() {
		ActivityMethodVO vo = new ActivityMethodVO();
		vo.name = _name;
		vo.displayName = _displayName;
		return vo;
	}
}
