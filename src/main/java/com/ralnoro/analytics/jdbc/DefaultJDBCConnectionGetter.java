package com.ralnoro.analytics.jdbc;

import com.ralnoro.analytics.cmp.sasio.SASio;
import com.ralnoro.analytics.cmp.sasio.SASioUtils;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * <p><strong>Purpose</strong>: Default JDBCConnectionGetter. Retrieves
 * the JDBC connection using sasio.<p>
 */
public class DefaultJDBCConnectionGetter implements JDBCConnectionGetter
{
    public DefaultJDBCConnectionGetter()
    {
        super();
    }
    /**
     * Retrieves the workspace connection from sasio.
     * @return the connection, or null if it could not be obtained.
     */
    public Connection getJDBCConnection()
    {
        Connection conn=null;
        try
        {
            conn=SASioUtils.getJDBCConnection ( SASio.WORKSPACE );
        }
        catch(SQLException se)
        {
            conn=null;
        }
        return conn;
    }
}
