package com.ralnoro.analytics.jdbc;

import java.sql.Connection;

/**
 * <p><strong>Package</strong>: com/ralnoro/analytics/jdbc<p>
 * <p><strong>Type</strong>:    JDBCConnectionGetter<p>
 * <p><strong>Base</strong>:    No base class.<p>
 * 
 * <h3>Purpose</h3>
 * Mechanism which a ISQLQueryUtil's can use to obtain the db connection.   
 * <h3>Notes</h3>
 * This takes precedence over a direct connection set in the ISQLQueryUtil 
 * instance.  
 * 
 * <h3>See Also</h3>
 * ISQLQueryUtil, SQLQueryUtil
 */
 
public interface JDBCConnectionGetter
{
    /**
     * Retrieves the database connection.
     * @return Connection instance.
     */
    Connection getJDBCConnection();
}
