package com.ralnoro.analytics.crm.flow.client;

/**
 * Makes the text that a FlowUtilityLogger writes for one element of a collection.
 */
public interface FlowUtilityStringFactory<T> {

	String createString(T object);
}
