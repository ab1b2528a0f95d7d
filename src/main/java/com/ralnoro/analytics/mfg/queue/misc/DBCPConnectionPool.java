package com.ralnoro.analytics.mfg.queue.misc;

import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;

import java.sql.Connection;
import java.sql.SQLException;

import org.apache.commons.dbcp.ConnectionFactory;
import org.apache.commons.dbcp.DriverManagerConnectionFactory;
import org.apache.commons.dbcp.PoolableConnectionFactory;
import org.apache.commons.dbcp.PoolingDataSource;
import org.apache.commons.pool.impl.GenericObjectPool;

/**
 * A DBCPConnectionPool is an implementation of a Database Connection Pool
 * based on the Apache Database Connection Pool (DBCP). It loads the JDBC
 * driver class by name, so the driver can be specified dynamically.
 */
public class DBCPConnectionPool 
{
    private PoolingDataSource _dataSource;
    private PoolableConnectionFactory _poolableConnectionFactory;
    private String _connectUrl;
    private String _driverClassName;
    private String _userId;
    private String _userPw;

    private int _maxActive;
    private int _maxIdle;
    private int _minIdle;
    
    public DBCPConnectionPool() 
    {
    }
    
    /**
     * Initialize the connection pool.
     * @param connectUrl string to pass to the JDBC driver manager to 
     * connect to the database.
     * @param userId login user ID (optional)
     * @param userPw login user password (optional)
     */
    public void initialize(String connectUrl, String driverClassName, String userId, 
        String userPw, int maxActive, int maxIdle, int minIdle)
      throws QueuingException
    {
        _connectUrl = connectUrl;
        _driverClassName = driverClassName;
        _userId = userId;
        _userPw = userPw;
        
        _maxActive = maxActive;
        _maxIdle = maxIdle;
        _minIdle = minIdle;
        
        createConnectionPool();
    }
    
    public String getConnectUrl() { return _connectUrl; }
          
    /* Load the driver, build the pool and verify it by opening one connection */
    private void createConnectionPool() throws QueuingException
    {
        try {            
            try
            {
              // Loading the class lets the JDBC driver register with DriverManager, which
              // DriverManagerConnectionFactory uses to open connections.
              Class.forName(_driverClassName);
            } 
            
            catch (ClassNotFoundException e) 
            {
              throw new QueuingException("Failed to find JDBC driver class: " + _driverClassName, e);
            }
            
            // Pool of connections
            GenericObjectPool connectionPool = new GenericObjectPool(null);
    
            connectionPool.setMaxActive(_maxActive);
            connectionPool.setMaxIdle(_maxIdle);
            connectionPool.setMinIdle(_minIdle);
                     
            // Factory that creates the connections
            ConnectionFactory connectionFactory = new DriverManagerConnectionFactory(_connectUrl, _userId, _userPw);
                        
            // PoolableConnectionFactory wraps the "real" Connections created by the ConnectionFactory
            // and makes them pooled.
            _poolableConnectionFactory = new PoolableConnectionFactory(connectionFactory, connectionPool, null, null, false, true);
    
            // Final connection pool used by our consumers
            _dataSource = new PoolingDataSource(connectionPool);
          
            // Verify connection pool access - get a connection physically and close it
            try
            { 
                // The pool was built with no factory. Constructing the PoolableConnectionFactory
                // above installs it as the pool's factory, so it must exist before this first
                // borrow. With the arguments given, connections start read-write with auto-commit
                // on and have no validation query.
                Connection c = _dataSource.getConnection();
                // Closing a pooled connection hands it back to the pool, within maxIdle, instead
                // of discarding it.
                c.close();
            }
            
            catch (Exception e)
            {
              throw new QueuingException("Failed to get initial connection from connection pool", e);
            }
            
            return;
        }
        
        catch (Exception e)
        {
          // Also catches the QueuingExceptions thrown above for a missing driver or a failed first
          // connection. Callers therefore always get this message, with the specific failure as
          // the cause.
          throw new QueuingException("Failed to create DBCP-based connection pool", e);
        }
    }        

    /**
     * This implementation allows client to change the default auto-commit mode
     * associated with all connections returned to clients.
     */
    public void setDefaultAutoCommit (boolean defaultAutoCommit)
    {
        // Usable only after initialize has succeeded. Before that the factory is null.
        _poolableConnectionFactory.setDefaultAutoCommit(defaultAutoCommit);
    }
    
    public void setDefaultReadOnly (boolean defaultReadOnly)
    {
        _poolableConnectionFactory.setDefaultReadOnly(defaultReadOnly);        
    }

    /**
     * Return a Connection to a database conforming to implementation specific
     * characteristics.
     * @return Connection to a database conforming to the implementation.
     */
    public Connection getConnection () throws SQLException
    {
      // Precondition: initialize must have succeeded, otherwise the data source is null.
      return _dataSource.getConnection();
    }
}
