package com.ralnoro.solutions.risk.config;

import java.util.Map;

/**
 * Describes a file result of a task by its name and path.
 */
public class FileDescriptor extends ResultDescriptor {
	public FileDescriptor(String name, String path) {
		super(name, path);
	}

	public Map<String, Object> toMap() {
		Map<String, Object> map = super.toMap();
		map.put("type", "FILE");
		return map;
	}
}
