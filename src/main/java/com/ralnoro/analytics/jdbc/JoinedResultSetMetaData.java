/*
 * ResultSetMetaData exposing left and right parts, joining further metadata and splitting into an
 * array.
 */
package com.ralnoro.analytics.jdbc;

import java.sql.ResultSetMetaData;

public interface JoinedResultSetMetaData extends ResultSetMetaData {

	public ResultSetMetaData left();

	public ResultSetMetaData right();

	public void join(ResultSetMetaData metadata);

	public ResultSetMetaData[] split();

}
