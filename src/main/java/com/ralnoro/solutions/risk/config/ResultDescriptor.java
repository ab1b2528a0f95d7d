package com.ralnoro.solutions.risk.config;

/**
 * Describes a result of a task (a table or a file) by its name and path.
 */
public class ResultDescriptor extends MetaDescriptor {
	public ResultDescriptor(String name, String path) {
		super(name, path);
	}
}
