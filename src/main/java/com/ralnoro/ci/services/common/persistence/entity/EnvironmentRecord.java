package com.ralnoro.ci.services.common.persistence.entity;

import com.ralnoro.ci.services.common.persistence.ValueContainer;

import java.util.Map;

/**
 * The stored environment data of an application: its properties by name, among them its name and the
 * map of its environment settings.
 */
public class EnvironmentRecord extends ValueContainer {

	private static final long serialVersionUID = 1L;

	private static final String ENVIRONMENT_DATA = "environmentData";

	public void setEnvironmentData(Map<String, Object> environmentData) {
		setProperty(ENVIRONMENT_DATA, environmentData);
	}

	/** The environment settings by name. */
	@SuppressWarnings("unchecked")
	public Map<String, Object> getEnvironmentProperties() {
		return (Map<String, Object>) getProperty(ENVIRONMENT_DATA);
	}
}
