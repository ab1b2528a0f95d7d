package com.ralnoro.analytics.crm.cm.client;

/**
 * A context of values kept for the current thread between {@link #begin()} and {@link #end()}; nested
 * uses are counted, and {@link #terminate()} drops it whatever the count.
 */
public interface LocalContext
{
	int begin();

	int end();

	int terminate();

	void put(String key, Object value);

	<T> T getCastObject(String key);

	Object get(String key);

	<T> T getCastObject(String key, T defaultValue);

	Object get(String key, Object defaultValue);

	void put(Enum<?> key, Object value);

	<T> T getCastObject(Enum<?> key);

	<T> T getCastObject(Enum<?> key, T defaultValue);
}
