/*
 * ResultSet exposing left and right parts, with join and split operations.
 */
package com.ralnoro.analytics.jdbc;

import java.sql.ResultSet;

public interface JoinedResultSet extends ResultSet {

	public ResultSet left();

	public ResultSet right();

	public void join(ResultSet resultset);

	public ResultSet[] split();

}
