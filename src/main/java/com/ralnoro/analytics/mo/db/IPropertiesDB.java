package com.ralnoro.analytics.mo.db;

import com.ralnoro.analytics.mo.exceptions.MOException;

import java.sql.Connection;

public interface IPropertiesDB {

	/**
	 * Returns the value of the property stored under the specified key.
	 */
	public abstract String getPropertyValue(Connection connection, String key)
			throws MOException;
}
