package com.ralnoro.ci.services.common.migration;

public class MigrationMethod {
	/** Whether the method migrates the whole system once or each business context. */
	public enum Type { SYSTEM, PER_BUSINESS_CONTEXT }

	private int priority;
	private String argumentIdentifier;
	private String description;
	private Type type;

	public int getPriority() {
		return priority;
	}

	public String getArgumentIdentifier() {
		return argumentIdentifier;
	}

	public String getDescription() {
		return description;
	}

	public Type getType() {
		return type;
	}

}
