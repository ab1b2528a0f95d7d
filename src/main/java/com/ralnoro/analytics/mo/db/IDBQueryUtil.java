/*
 * Contract for parameterized queries that yield either one int, from the first column of the first
 * row, or a list of strings, from the first column of every row.
 */
package com.ralnoro.analytics.mo.db;

import com.ralnoro.analytics.mo.exceptions.MOException;

import java.sql.Connection;
import java.util.ArrayList;

public interface IDBQueryUtil {

	public abstract int getIntValueQuery(Connection connection, String sqlString)
			throws MOException;

	public abstract int getIntValueQuery(Connection connection,
			String sqlString, String parameter) throws MOException;

	public abstract int getIntValueQuery(Connection connection,
			String sqlString, ArrayList parameters) throws MOException;

	public abstract ArrayList getStringValuesQuery(Connection connection,
			String sqlString, int parameter) throws MOException;

}
