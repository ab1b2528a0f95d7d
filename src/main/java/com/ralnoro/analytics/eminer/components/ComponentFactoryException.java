package com.ralnoro.analytics.eminer.components;

/**
 * A component factory could not load its component definitions.
 */
public class ComponentFactoryException extends Exception {

	private static final long serialVersionUID = 1L;

	public ComponentFactoryException(String message) {
		super(message);
	}
}
