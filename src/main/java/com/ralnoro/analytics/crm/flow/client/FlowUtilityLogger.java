package com.ralnoro.analytics.crm.flow.client;

import java.util.Collection;

/**
 * Collects the text of one log line at a time (the appends) and writes it, indented, with
 * logWithIndent; the task data of a flow's stored processes is logged through it.
 */
public interface FlowUtilityLogger {

	/** Writes the collected line with the given indent level and starts a new one. */
	FlowUtilityLogger logWithIndent(int indentLevel);

	FlowUtilityLogger append(Object o);

	/** Appends the elements, separated by ", ", each as the factory writes it. */
	<T> FlowUtilityLogger append(Collection<T> collection, FlowUtilityStringFactory<T> stringFactory);

	/** Writes each element on a line of its own with the given indent level. */
	<T> FlowUtilityLogger appendWithIndent(Collection<T> collection, FlowUtilityStringFactory<T> stringFactory, int indentLevel);
}
