package com.ralnoro.solutions.risk.rmx.flex;

/**
 * Turns the values that the Flex client sent for one key into an object of the server side.
 */
public interface ObjectConverter<T> {
	T convert(Object[] values);
}
