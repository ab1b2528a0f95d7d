package com.ralnoro.ci.services.common.plugins;

import com.ralnoro.ci.services.common.admin.LockedObjectVO;
import com.ralnoro.ci.services.common.admin.UserSessionVO;
import java.util.List;
import java.util.Map;

public class CIPlugin {
	private Object name;
	private Object lockedObjects;
	private Object capabilities;

	public Object getName() {
		return name;
	}

	public Object getLockedObjects() {
		return lockedObjects;
	}

	public Object getCapabilities() {
		return capabilities;
	}

}
