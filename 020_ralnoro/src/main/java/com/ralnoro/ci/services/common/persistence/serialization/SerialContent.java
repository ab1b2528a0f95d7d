package com.ralnoro.ci.services.common.persistence.serialization;

public class SerialContent {
	private boolean javaClass;

	public boolean getJavaClass() {
		return javaClass;
	}

}
