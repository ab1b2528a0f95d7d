package com.ralnoro.ci.services.common.environment;

import com.ralnoro.ci.services.common.persistence.entity.EnvironmentRecord;

public class EnvironmentDataServiceImpl {
	private Object environmentPrompts;

	public Object getEnvironmentPrompts() {
		return environmentPrompts;
	}

}
