package com.ralnoro.ci.services.common.migration;

public class MigrationMethod {
	private Object priority;
	private String argumentIdentifier;
	private String description;
	private String type;

	public Object getPriority() {
		return priority;
	}

	public String getArgumentIdentifier() {
		return argumentIdentifier;
	}

	public String getDescription() {
		return description;
	}

	public String getType() {
		return type;
	}

}
