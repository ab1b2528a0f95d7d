/*
 * Stand-in for the platform's com.ralnoro.storage.jdbc.JDBCAdapter (outside code that cannot be had here): an
 * adapter over a JDBC statement's results that the code closes.
 */
package com.ralnoro.storage.jdbc;

import java.sql.SQLException;
import java.sql.Statement;

public class JDBCAdapter
{
    protected Statement stmt;

    /** Closes the statement. */
    public void close() throws SQLException
    {
        if (stmt != null)
            stmt.close();
        stmt = null;
    }
}
