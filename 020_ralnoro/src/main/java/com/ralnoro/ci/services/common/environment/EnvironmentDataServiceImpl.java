package com.ralnoro.ci.services.common.environment;

import com.ralnoro.ci.services.common.cache.listener.UpdateEventListener;
import com.ralnoro.ci.services.common.persistence.entity.EnvironmentRecord;

import java.io.Serializable;
import java.util.Map;

public class EnvironmentDataServiceImpl {
	private Object environmentPrompts;

	public Object getEnvironmentPrompts() {
		return environmentPrompts;
	}

	/**
	 * The environment data that the applications share (the environment cache), or null while
	 * the cache holds none.
	 */
	@SuppressWarnings("unchecked")
	public EnvironmentRecord loadEnvironmentData() {
		Serializable data = EnvironmentDataCache.get();
		if (!(data instanceof Map)) {
			return null;
		}
		EnvironmentRecord record = new EnvironmentRecord();
		record.setEnvironmentData((Map<String, Object>) data);
		return record;
	}

	/**
	 * The environment data as its store holds it now; here the store is the shared environment
	 * data itself, so this reads what loadEnvironmentData reads.
	 */
	public EnvironmentRecord loadEnvironmentDataNonCached() {
		return loadEnvironmentData();
	}

	/** The listener is told of each change of the shared environment data. */
	public void registerForEnvironmentChanges(UpdateEventListener listener) {
		EnvironmentDataCache.addListener(listener);
	}

}
