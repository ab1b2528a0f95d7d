package com.ralnoro.ci.services.common.migration;

public class MigrationMethod {
	private Object priority;
	private Object argumentIdentifier;
	private String description;
	private Object type;

	public Object getPriority() {
		return priority;
	}

	public Object getArgumentIdentifier() {
		return argumentIdentifier;
	}

	public String getDescription() {
		return description;
	}

	public Object getType() {
		return type;
	}

}
