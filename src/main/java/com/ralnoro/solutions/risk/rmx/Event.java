package com.ralnoro.solutions.risk.rmx;

/**
 * An event of a given type about a source object.
 */
public interface Event<T> {
	T getSource();

	String getType();
}
