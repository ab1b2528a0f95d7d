package com.ralnoro.ci.services.common.persistence.entity;

import java.util.Map;

public class EnvironmentRecord {
	private Map<String,Object> environmentData;
	private Map<String,Object> environmentProperties;

	public void setEnvironmentData(Map<String,Object> environmentData) {
		this.environmentData = environmentData;
	}

	public Map<String,Object> getEnvironmentProperties() {
		return environmentProperties;
	}

}
