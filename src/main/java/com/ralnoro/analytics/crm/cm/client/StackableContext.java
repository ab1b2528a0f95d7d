package com.ralnoro.analytics.crm.cm.client;

/**
 * A {@link LocalContext} whose stacked values belong to the nesting level (begin) that put them: a
 * stacked value is seen at that level and the levels nested in it, and is dropped at its level's
 * end(), so that the outer level's value is seen again.
 */
public interface StackableContext extends LocalContext
{
	void putStackedObject(Enum<?> key, Object value);

	<T> T getStackedCastObject(Enum<?> key, T defaultValue);
}
