package com.ralnoro.ci.services.common.environment;

import com.ralnoro.ci.services.common.cache.listener.UpdateEventListener;
import com.ralnoro.ci.services.common.persistence.entity.EnvironmentRecord;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class EnvironmentDataServiceImpl {
	/**
	 * The environment settings for the settings dialog: the shared environment data by name, as a JSON object
	 * (an empty one while the cache holds none).
	 */
	public String getEnvironmentPrompts() {
		EnvironmentRecord record = loadEnvironmentData();
		Map<String, Object> data = null == record ? null : record.getEnvironmentProperties();
		return new JSONObject(null == data ? new HashMap<String, Object>() : data).toString();
	}

	/** Sets the settings of the JSON object (name: value) in the shared environment data; the others stay. */
	public void updateEnvironmentDataFromPrompts(String jsonProperties) {
		EnvironmentRecord record = loadEnvironmentData();
		Map<String, Object> data = new HashMap<String, Object>();
		if (null != record && null != record.getEnvironmentProperties()) {
			data.putAll(record.getEnvironmentProperties());
		}
		data.putAll(new JSONObject(jsonProperties).toMap());
		EnvironmentDataCache.put(data);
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
