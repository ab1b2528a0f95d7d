package com.ralnoro.analytics.timeseries.workspace.data;

import java.sql.Connection;

/**
 * The data of a workspace server: librefs, data set names and JDBC connections. Failures are
 * IllegalStateException.
 */
public interface MVADataInterface
{
    Connection makeJDBCConnection(boolean applyFormats);

    /** Assigns a libref (a generated one when null) to the path and returns it. */
    String assignLibref(String libref, String path);

    void deassignLibref(String libref);

    String[] listDataSets(String libref);
}
