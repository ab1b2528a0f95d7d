package com.ralnoro.analytics.timeseries.easysql;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Turns the rows of a query into the value of type T that the caller keeps.
 */
public interface SQLResultsHandler<T>
{
  T process(ResultSet rs) throws SQLException;
}
