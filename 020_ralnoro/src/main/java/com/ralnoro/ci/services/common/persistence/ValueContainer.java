package com.ralnoro.ci.services.common.persistence;

public class ValueContainer {
	private String[] propertyNames;

	public String[] getPropertyNames() {
		return propertyNames;
	}

}
