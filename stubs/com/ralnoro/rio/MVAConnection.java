/* Stand-in for the analytics server's JDBC driver (not available here). */
package com.ralnoro.rio;

import com.ralnoro.iom.SAS.IDataService;

import java.util.Properties;

/** A JDBC connection over the server's data service; there is no server here, so it cannot open. */
public abstract class MVAConnection implements java.sql.Connection {
    public MVAConnection(IDataService dataService, Properties properties) throws java.sql.SQLException {
        throw new java.sql.SQLException("No workspace server is available");
    }
}
