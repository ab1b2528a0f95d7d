package com.ralnoro.analytics.eminer;

import java.io.Serializable;

/**
 * A file name of a node and its key (the value stored for it).
 */
public class FileNameKeyDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private String value;

	public FileNameKeyDTO(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
}
