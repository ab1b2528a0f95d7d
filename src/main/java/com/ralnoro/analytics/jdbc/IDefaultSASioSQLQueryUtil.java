package com.ralnoro.analytics.jdbc;

/**
 * <p><strong>Package</strong>: com/ralnoro/analytics/jdbc<p>
 * <p><strong>Type</strong>:    IDefaultSASioSQLQueryUtil<p>
 * <p><strong>Base</strong>:    ISQLQueryUtil<p>
 *
 * <h3>Purpose</h3>
 * Implementation of the SQLQueryUtil using the Default jdbc connection getter (DefaultJDBCConnectionGetter).  
 */
public class IDefaultSASioSQLQueryUtil extends ISQLQueryUtil
{
    /**
     *  Class constructor.
     */
    public IDefaultSASioSQLQueryUtil()
    {
        super ( new DefaultJDBCConnectionGetter () );
    }

    /**
     * Class constructor.
     * 
     * @param cc SQLConnectCheck instance.   
     */
    public IDefaultSASioSQLQueryUtil( SQLConnectCheck cc )
    {
        super ( new DefaultJDBCConnectionGetter () , cc );
    }

}
