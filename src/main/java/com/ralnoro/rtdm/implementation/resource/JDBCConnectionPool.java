package com.ralnoro.rtdm.implementation.resource;

import com.ralnoro.analytics.ph.RDMAssertionException;
import com.ralnoro.analytics.ph.RTDMException;
import com.ralnoro.analytics.ph.common.jaxb.JDBCConnectionDetailsType;
import com.ralnoro.analytics.ph.common.jaxb.JDBCConnectionResource;
import com.ralnoro.analytics.ph.common.jaxb.JDBCConnectionTarget;
import com.ralnoro.analytics.ph.common.jaxb.PoolingControlsType;
import com.ralnoro.analytics.ph.common.jaxb.RefreshJDBCConnections;
import com.ralnoro.analytics.ph.common.util.RDMCipher;
import com.ralnoro.rtdm.implementation.CacheCommand;
import com.ralnoro.rtdm.implementation.CacheCommandReceiver;
import com.ralnoro.util.SasPasswordEncodingException;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.locks.ReentrantLock;

import javax.sql.DataSource;

import org.apache.commons.dbcp.ConnectionFactory;
import org.apache.commons.dbcp.DriverManagerConnectionFactory;
import org.apache.commons.dbcp.PoolableConnectionFactory;
import org.apache.commons.dbcp.PoolingDataSource;
import org.apache.commons.pool.impl.GenericKeyedObjectPool;
import org.apache.commons.pool.impl.GenericKeyedObjectPoolFactory;
import org.apache.commons.pool.impl.GenericObjectPool;
import org.apache.log4j.Logger;

/** Holds one connection pool per validated server URL of a JDBC Connection resource.
 * There is no differentiation between a pooled and non-pooled resource within this class.
 * @understands A pool of JDBC connections for use with JDBC or SSPI
 */
public class JDBCConnectionPool extends CacheCommandReceiver<JDBCConnectionPool.RefreshJDBCConnectionsCmd>
{
    private static final Logger _logger = Logger.getLogger(JDBCConnectionPool.class);

    private final JDBCConnectionResource _metadata;
    private final JDBCConnectionTarget _type;

    //_server_URL_list contains an unchanging set of possible server URLs
    private final List<String> _server_URL_list;

    /**
     * Shared by the background validator loop, the timed connection attempts it makes and the
     * InvalidPoolCloser tasks. Threads are created on demand, so a blocked connect never holds up
     * the others.
     */
    private final ExecutorService _executor = Executors.newCachedThreadPool();
    private JDBCConnectionValidator _conn_validator;

    /**
     * Holds one PoolData per server URL that has accepted a connection. The validator adds to it
     * by swapping in an extended copy, while resetPool and resetConnectionPool swap in a new list
     * rather than removing from one that callers may hold. It is null after release().
     */
    private volatile List<PoolData> _list_of_pools;
    
    //Guards every replacement of _list_of_pools.
    private final ReentrantLock _list_of_pools_lock = new ReentrantLock();
    
    /**
     * Bundles one URL's pool with the pooling DataSource over it. The type is derived per URL, not
     * from the whole resource.
     */
    public static class PoolData
    {

        private final GenericObjectPool _connection_pool;
        private final DataSource _data_source;
        private final String _server_URL;
        private final JDBCConnectionTarget _type;
        private final long _createTime = System.currentTimeMillis();
        private int _mostActive;

        private PoolData (final GenericObjectPool connectionPool,
                          final DataSource dataSource,
                          final String serverURL)  {
            _connection_pool = connectionPool;
            _data_source = dataSource;
            _server_URL = serverURL;

            // The marker is matched in any case. Only FED_SERVER_CONNECTION pools get the extra
            // "Select 1" check in JDBCConnectionCreator.
            if (_server_URL.toLowerCase().contains("jdbc:sastkts")) {
                _type = JDBCConnectionTarget.FED_SERVER_CONNECTION;
            }
            else {
                _type = JDBCConnectionTarget.GENERAL_IO_CONNECTION;
            }
        }


        public DataSource getDataSource()  {
            return _data_source;
        }

        public String getServerURL()  {
            return _server_URL;
        }

        public GenericObjectPool getConnectionPool()  {
            return _connection_pool;
        }

        /** When the pool was made (milliseconds since 1970). */
        public long getCreateTime()  {
            return _createTime;
        }

        /** The most connections seen in use at once, as far as this has been asked. */
        public synchronized int getMostActive()  {
            _mostActive = Math.max(_mostActive, _connection_pool.getNumActive());
            return _mostActive;
        }

    }  //PoolData

    /**
     * 
     * @understands Refresh JDBC Connections decision
     */
    public static class RefreshJDBCConnectionsCmd extends CacheCommand
    {
        private static final long serialVersionUID = 1L;

        private final RefreshJDBCConnections _metadata;

        public RefreshJDBCConnectionsCmd(RefreshJDBCConnectionsCmd oldCmd, RefreshJDBCConnections metadata)
        {
            super(oldCmd);
            _metadata = metadata;
        }

        public RefreshJDBCConnections getMetadata()
        {
            return _metadata;
        }
    } //RefreshJDBCConnectionsCmd

    /**
     * Only Details metadata is accepted; JNDI, or neither, throws. The constructor returns after
     * one full validation pass, so every URL that accepts a connection now already has a pool. The
     * rest are retried in the background.
     */
    public JDBCConnectionPool(JDBCConnectionResource metadata) throws RTDMException
    {
        _metadata = metadata;
        if (_metadata.isSetJNDI())
        {
            throw new RDMAssertionException("Unsupported JDBC Connection metadata type 'JNDI'");
        }
        else if (_metadata.isSetDetails())
        {
            JDBCConnectionDetailsType detailsMeta = metadata.getDetails();

            //use the driver class to make sure that it is valid
            try 
	        {
                // Loading the class makes construction fail with an RTDMException when the driver
                // is not on the class path, before any pool is built.
                Class.forName(detailsMeta.getDriverClassName());
	        } 
	        catch (ClassNotFoundException e) 
	        {
		        throw new RTDMException(e);
	        }

            // The type is tested against the whole attribute, so one marked URL in the list makes
            // the resource FED_SERVER_CONNECTION. Refresh commands by type match against this
            // value.
            if (detailsMeta.getServerURL().toLowerCase().contains("jdbc:sastkts"))
            {
                _type = JDBCConnectionTarget.FED_SERVER_CONNECTION;
            }
            else
            {
                _type = JDBCConnectionTarget.GENERAL_IO_CONNECTION;
            }
            
            // _server_URL_list contains a list of one or more server URLs
            _server_URL_list = new ArrayList<String>();
            StringTokenizer st = new StringTokenizer(detailsMeta.getServerURL()," ");
            
            while (st.hasMoreTokens()) {
                _server_URL_list.add(st.nextToken());
            }
            
            // _list_of_pools will initially be empty
            _list_of_pools = new ArrayList<PoolData>();           

            // One validator instance serves both the synchronous pass and the background loop, so
            // both work on the same queue of unvalidated URLs.
            _conn_validator = new JDBCConnectionValidator(_server_URL_list);
            // The cast selects submit(Callable). The validator implements both Runnable and
            // Callable, so without it the call would be ambiguous.
            Future<Integer> result = _executor.submit((Callable<Integer>) _conn_validator);
            try {               
                // First result.get() waits for a single pass of JDBCConnectionValidator.call()
                // over all server URLs.
                result.get();
            } catch (InterruptedException e) {
                throw new RTDMException(e);
            } catch (ExecutionException e) {
                // call() throws only unchecked exceptions, for example an RTDMException from
                // password decryption, so the cause is rethrown wrapped.
                throw new RTDMException(e.getCause());
            }
            finally
            {
                // Second _executor.submit keeps retrying the server URLs that are not yet validated
                _executor.submit((Runnable) _conn_validator);
            }
        }
        else
            throw new RDMAssertionException("Unrecognized JDBC Connection metadata type");
    }
    
    /** Destroy the pool and recreate it
     * 
     */
    public void resetPool() throws RTDMException
    {
        // shutdown only sets a flag. The old loop ends when it next checks that flag, up to one
        // 30-second interval later.
        if (null != _conn_validator) {
            //stop monitoring the pool.
            _conn_validator.shutdown();
            _conn_validator = null;
        }        

        //Replace pointer to _list_of_pools before releasing the old pools.
        final List<PoolData> old_list_of_pools;
        _list_of_pools_lock.lock();
        try {
            old_list_of_pools = _list_of_pools;
            // The list is swapped before the old pools are closed, so getConnectionPools never hands
            // out a pool that is being closed. Until the new validator's first pass adds a pool, the
            // list is empty and getConnectionPools throws.
            _list_of_pools = new ArrayList<PoolData>();
        } finally {
            _list_of_pools_lock.unlock();
        }

        release(old_list_of_pools);

        // The new validator starts with every server URL, so all pools are rebuilt, not only
        // failed ones. Nothing waits for its first pass.
        _conn_validator = new JDBCConnectionValidator(_server_URL_list);
        _executor.execute(_conn_validator);
    }

    @Override
    protected void _executeCommand(RefreshJDBCConnectionsCmd command)
    {
        RefreshJDBCConnections cmdMetadata = command.getMetadata();

        // The resource name takes precedence. When both name and type are set, the type is never
        // compared.
        if (cmdMetadata.isSetConnectionResourceName()) {
            if (getName().equals(cmdMetadata.getConnectionResourceName())) {
                _logger.debug("Resetting JDBCConnectionPool for resource \"" + getName() + "\".");
                resetPool();
            }
        }
        else {
            if (cmdMetadata.isSetType()) {
                if (cmdMetadata.getType() == _type) {
                    _logger.debug("Resetting JDBCConnectionPool for resource \"" + getName() + "\".");
                    resetPool();
                }
            }
            else {
                throw new RTDMException("Either connectionResourceName or type must be specified for Refresh JDBC Connections command.");
            }                      
        }
    }
    
    public JDBCConnectionResource getMetadata()
    {
        return _metadata;
    }

    public String getName()
    {
        return _metadata.getName();
    }

    public JDBCConnectionTarget getType()
    {
        return _type;
    }

    /** Remove the selected Connection Pool and return its server URL to the validator so a replacement is created
     * 
     * @param oldConnectionPool
     */
    public void resetConnectionPool (PoolData oldConnectionPool) throws RTDMException
    {
        // The unlocked check skips the lock when the pool is already gone. The check under the
        // lock makes sure two callers reporting the same pool remove it once, so only one closer
        // runs. Matching is by identity, since PoolData does not override equals.
        boolean found = false;
        
        if (_list_of_pools.contains(oldConnectionPool)) { 
            _list_of_pools_lock.lock();
            try {             
                if (_list_of_pools.contains(oldConnectionPool)) { 
                    _logger.debug("Starting reset of Connection Pool for Resource " + _metadata.getName() + " Server URL " + oldConnectionPool._server_URL);
                    // Create a replacement _list_of_pools without the specified connectionPool
                    _list_of_pools = new ArrayList<PoolData> (_list_of_pools);
                    _list_of_pools.remove(oldConnectionPool);
                    found = true;
                }
            } finally {
                _list_of_pools_lock.unlock();
            }
        }
                
        if (found) {
            // Closing happens on the executor, so the caller does not wait for it. The URL goes
            // back to the current validator's queue for the next pass.
            _executor.execute ( _conn_validator.new InvalidPoolCloser(oldConnectionPool) );
            _logger.debug("Finished reset of Connection Pool for Resource " + _metadata.getName() + " Server URL " + oldConnectionPool._server_URL);
        }
    }

                
    /** A JDBCConnectionResourceRTDM will instantiate a JDBCConnectionPool,
     * even if the resource is not pooled.
     *
     * @return List<PoolData> of connection pools.
     * @see {@link PoolData}
     */
    public List<PoolData> getConnectionPools ()  {
        // An empty list means no URL has validated yet, or every pool was reset. Callers get an
        // exception rather than an empty list.
        if (null == _list_of_pools || _list_of_pools.size() == 0)
            throw new RTDMException("JDBC Connection Pool is not initialized and cannot be used.");
        
        // This returns the live list, not a copy.
        return _list_of_pools;
    }

    /** Shut down the validator and executor and close all pools.
     */
    public void release()
    { 
        // After this method, getConnectionPools throws, and resetPool's execute would be rejected
        // by the shut-down executor.
        _logger.info("JDBCConnectionPool shutting down.");
        _conn_validator.shutdown();
        // shutdown does not interrupt running tasks, so a sleeping validator exits only after its
        // current sleep.
        _executor.shutdown();
        final List<PoolData> old_list_of_pools;
        _list_of_pools_lock.lock();
        try {
            old_list_of_pools = _list_of_pools;
            _list_of_pools = null;
        } finally {
            _list_of_pools_lock.unlock();
        }
        release (old_list_of_pools);

        _logger.info("JDBCConnectionPool shutdown complete.");
    }

    //Close the connection pools in the passed list of PoolData
    private static void release(List<PoolData> poolData)  {
        
        // The list is null when release() has already run.
        if (null == poolData) return;
        
        // Any exception while closing the pools is ignored
        try {
    	    final Iterator<PoolData> iter = poolData.iterator();

            while (iter.hasNext()) {
                PoolData conn_pool = iter.next();
                _logger.info("Starting to close pool for Server URL " + conn_pool._server_URL);
		        conn_pool._connection_pool.close();
		        _logger.info("Finished closing pool " + conn_pool._server_URL);
            }
        }
        catch (Exception e) {} 
    }

    /** Internal convenience method for encapsulating generic GenericObjectPool creation common to testing and normal operation.
     *
     *
     * @return a pooled data source with attached connection pool.
     */
    private static PoolData createConnectionPool(JDBCConnectionResource metadata, JDBCConnectionTarget type, String serverURL)
    {
        JDBCConnectionDetailsType detailsMeta = metadata.getDetails();

        GenericKeyedObjectPool.Config stmtPoolCfg = new GenericKeyedObjectPool.Config();

        GenericObjectPool connectionPool = new GenericObjectPool(null);

        // Every physical connect, including those the pool makes on its own, is bounded by the
        // resource's connection timeout.
        ConnectionFactory connectionFactory = new ThreadedDriverManagerConnectionFactory(serverURL,
                                           getDriverManagerConnectionProperties(detailsMeta.getUser(),
                                                                             detailsMeta.getPassword(),
                                                                             detailsMeta.getConOpts()),
                                                metadata.getName(),metadata.getConnectionTimeoutInMilliseconds());
        // The statement-pool factory takes its settings from the Config when it is built, so
        // tuning must come before it.
        tunePools(connectionPool, stmtPoolCfg,detailsMeta);
        GenericKeyedObjectPoolFactory stmtPoolFactory =
                new GenericKeyedObjectPoolFactory(null, stmtPoolCfg);

        // The constructor registers itself as the factory of connectionPool
        PoolableConnectionFactory poolableConnectionFactory =
                new PoolableConnectionFactory(connectionFactory,connectionPool,
                                              stmtPoolFactory,"Select 1", false,
                                              true);

        // By this point connectionPool's factory uses "Select 1" as its validation query when
        // tuning enables testing. It hands out connections that are not read-only and have
        // autocommit on.
        PoolData pd = new PoolData (connectionPool, new PoolingDataSource(connectionPool), serverURL);

        return pd;
    } //createConnectionPool


    /** ThreadedDriverManagerConnectionFactory creates connections of DriverManagerConnectionFactory on a separate thread with a timeout
	 * 
	 */
	private static class ThreadedDriverManagerConnectionFactory extends DriverManagerConnectionFactory
	{
		/**
		 * Each URL's factory has its own thread pool, separate from JDBCConnectionPool._executor.
		 */
		private final ExecutorService _executor = Executors.newCachedThreadPool();
		private final String _resourceName;
		private final long __connectionCreateTimeoutInMilliseconds;
		
		ThreadedDriverManagerConnectionFactory(String serverURL, Properties props,
				String resourceName,long _connectionCreateTimeoutInMilliseconds)
		{
			super(serverURL, props);
			_resourceName = resourceName;
			__connectionCreateTimeoutInMilliseconds = _connectionCreateTimeoutInMilliseconds;
		}
		
		@Override
		public Connection createConnection() throws SQLException
		{
			return createConnectionOnThread(_executor, new ConnectionCreator(),
					_resourceName,__connectionCreateTimeoutInMilliseconds);
		}
		/**
		 * 
		 * @understands Callable.call() mechanism for creating connection.
		 */
		private class ConnectionCreator implements Callable<Connection> 
		{
			@Override
			public Connection call() throws SQLException
			{
				// This qualified super call reaches DriverManagerConnectionFactory directly. An
				// unqualified createConnection() would submit itself to the executor again.
				return ThreadedDriverManagerConnectionFactory.super.createConnection();
			}	        	
		}
	}

    /**
     *
     * @param user
     * @param password
     * @param connectionOptions generally from the constring argument
     * @return
     */
    public static Properties getDriverManagerConnectionProperties(String user, String password, String connectionOptions)
    {
        try
        {
            // The metadata holds the password encrypted, so the returned Properties carry the
            // decrypted value. A decoding failure surfaces as RTDMException.
            password = RDMCipher.decrypt(password);
        }
        catch (SasPasswordEncodingException e)
        {
            throw new RTDMException(e);
        }
        
        Properties props = new Properties();
        // Properties rejects null values, so user must be non-null.
        props.put("user", user);
        props.put("password", password);
        // Options are added only when present, for the same reason.
        if (connectionOptions != null) props.put("constring", connectionOptions);

        return props;
    } //getDriverManagerConnectionProperties

    /**
     * Only controls explicitly set in metadata override the pool library's defaults. The
     * connection pool has no maxTotal, and the statement pool has no soft minimum idle time.
     */
    private static void tunePools(GenericObjectPool cPool,
                                  GenericKeyedObjectPool.Config sPool,
                                  JDBCConnectionDetailsType md)
    {
        PoolingControlsType rcp = null, rsp = null; 

        //Assign connection and statement pool metadata.
        if (md.isSetConnectionPoolControls()) rcp = md.getConnectionPoolControls();
        if (md.isSetStatementPoolControls()) rsp = md.getStatementPoolControls();

        if (rcp != null && rcp.isSetLifo()) cPool.setLifo(rcp.isLifo());
        if (rsp != null && rsp.isSetLifo()) sPool.lifo = rsp.isLifo();

        if (rcp != null && rcp.isSetMaxActive()) cPool.setMaxActive(rcp.getMaxActive());
        if (rsp != null && rsp.isSetMaxActive()) sPool.maxActive = rsp.getMaxActive();

        if (rcp != null && rcp.isSetMaxIdle()) cPool.setMaxIdle(rcp.getMaxIdle());
        if (rsp != null && rsp.isSetMaxIdle()) sPool.maxIdle = rsp.getMaxIdle();

        if (rcp != null && rcp.isSetMaxWait()) cPool.setMaxWait(rcp.getMaxWait());
        if (rsp != null && rsp.isSetMaxWait()) sPool.maxWait = rsp.getMaxWait();

        if (rsp != null && rsp.isSetMaxTotal()) sPool.maxTotal = rsp.getMaxTotal();
        //note no maxTotal for connection pool

        if (rcp != null && rcp.isSetMinEvictableIdleTimeMillis())
        {
            cPool.setMinEvictableIdleTimeMillis(rcp.getMinEvictableIdleTimeMillis());
        }
        if (rsp != null && rsp.isSetMinEvictableIdleTimeMillis())
        {
            sPool.minEvictableIdleTimeMillis = rsp.getMinEvictableIdleTimeMillis();
        }

        if (rcp != null && rcp.isSetMinIdle()) cPool.setMinIdle(rcp.getMinIdle());
        if (rsp != null && rsp.isSetMinIdle()) sPool.minIdle = rsp.getMinIdle();

        if (rcp != null && rcp.isSetNumTestsPerEvictionRun())
        {
            cPool.setNumTestsPerEvictionRun(rcp.getNumTestsPerEvictionRun());
        }
        if (rsp != null && rsp.isSetNumTestsPerEvictionRun())
        {
            sPool.numTestsPerEvictionRun = rsp.getNumTestsPerEvictionRun();
        }

        if (rcp != null && rcp.isSetTestOnBorrow()) cPool.setTestOnBorrow(rcp.isTestOnBorrow());
        if (rsp != null && rsp.isSetTestOnBorrow()) sPool.testOnBorrow = rsp.isTestOnBorrow();

        if (rcp != null && rcp.isSetTestOnReturn()) cPool.setTestOnReturn(rcp.isTestOnReturn());
        if (rsp != null && rsp.isSetTestOnReturn()) sPool.testOnReturn = rsp.isTestOnReturn();

        if (rcp != null && rcp.isSetTestWhileIdle()) cPool.setTestWhileIdle(rcp.isTestWhileIdle());
        if (rsp != null && rsp.isSetTestWhileIdle()) sPool.testWhileIdle = rsp.isTestWhileIdle();

        if (rcp != null && rcp.isSetTimeBetweenEvictionRunsMillis())
        {
            cPool.setTimeBetweenEvictionRunsMillis(rcp.getTimeBetweenEvictionRunsMillis());
        }
        if (rsp != null && rsp.isSetTimeBetweenEvictionRunsMillis())
        {
            sPool.timeBetweenEvictionRunsMillis = rsp.getTimeBetweenEvictionRunsMillis();
        }

        if (rcp != null && rcp.isSetWhenExhaustedAction()) cPool.setWhenExhaustedAction(rcp.getWhenExhaustedAction());
        if (rsp != null && rsp.isSetWhenExhaustedAction()) sPool.whenExhaustedAction = rsp.getWhenExhaustedAction();
        
        if (rcp != null && rcp.isSetSoftMinEvictableIdleTimeMillis())
        {
            cPool.setSoftMinEvictableIdleTimeMillis(rcp.getSoftMinEvictableIdleTimeMillis());
        }

    } //tunePools
            
    /**
     * Borrows through the pool's DataSource, so the returned connection counts against the pool,
     * and closing it returns it to the pool.
     */
    private static class JDBCConnectionCreator implements Callable<Connection>
    {
        private final PoolData _poolData;
        private final boolean _validate;
        
        /**
         * @param poolData
         * @param validate 
         */
        JDBCConnectionCreator(PoolData poolData, boolean validate)
        {
            _poolData = poolData;
            _validate = validate;
        }
        
        @Override
        public Connection call() throws SQLException
        {
            Connection conn = null;
            try
            {
                conn = _poolData.getDataSource().getConnection();
                // Other connection types count as valid as soon as one is borrowed.
                if (_validate && _poolData._type == JDBCConnectionTarget.FED_SERVER_CONNECTION) {                    
                    conn.createStatement().execute("Select 1");                    
                }
                return conn;
            }
            catch (SQLException e)
            {
                // Closing on failure returns the borrowed connection to the pool instead of
                // leaving it checked out.
                if (conn != null)
                {
                    try
                    {
                        conn.close();
                    }
                    catch (SQLException e1)
                    {
                      /* Exception caught as a result of creating connection already in error.  Forget about it */
                    }
                }
                throw e;
            }
        }
    }
    
    /**
     * Never throws for connect problems. A timeout, an execution failure or an interrupt all yield
     * null, and callers treat null as no connection.
     */
    private static Connection createConnectionOnThread(ExecutorService executor,
                                                Callable<Connection> connectionCreator,
                                                String resourceName,
                                                long connectionCreateTimeoutInMilliseconds) 
    {
        final Future<Connection> futureData = executor.submit(connectionCreator); 
        Connection conn = null;
        try
        {
            conn = futureData.get(connectionCreateTimeoutInMilliseconds,TimeUnit.MILLISECONDS);
            return conn;
        }
        catch (InterruptedException e)
        {
            /* Interrupted exception meaning that the current thread was stopped before the future 
             * returned.  Log no error, just continue server shutdown behavior */
        } 
        catch (ExecutionException e) 
        {
            _logger.warn("Exception occurred while attempting to establish connection for Resource " + resourceName + ": " + e.getCause().getMessage());
        }
        catch (TimeoutException e) 
        {
            _logger.warn("Timeout occurred after " + connectionCreateTimeoutInMilliseconds +  " milliseconds while attempting to establish connection for Resource " + resourceName);
            // The attempt keeps running; a connection it makes later is closed rather than kept.
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        final Connection lateConn = futureData.get();
                        if (null != lateConn) lateConn.close();
                    } catch (Exception e1) {}
                }
            });
        }
                    
        return conn;

    }
    
    /**
     * JDBCConnectionValidator establishes a pool for each Server URL supplied in the
     * constructor that accepts a connection. Each such pool is added to the
     * _list_of_pools data member for use by callers of {@code JDBCConnectionResourceRTDM.acquire}
     * 
     * When run, repeat at 30 secs. intervals until shut down. 
     * 
     */
    private class JDBCConnectionValidator implements Runnable, Callable<Integer>  {
        
        /**
         * Wait of 30 seconds between validation passes.
         */
        private final int _retryIntervalInMilliseconds = 30000;
        
        // _invalid_connections contains the server URLs that have not yet been validated and have not yet had a pool created for them
        private final ConcurrentLinkedQueue<String> _invalid_connections = new ConcurrentLinkedQueue<String>();

        private volatile boolean _shut_down = false;

        /** 
         * The invalidURLList is used to populate the ConcurrentLinkedQueue 
         * @param invalidURLList
         */
        public JDBCConnectionValidator ( List<String> invalidURLList )
        {
            // _invalid_connections will gradually be shortened as validated URLs are removed
            for (String serverURL : invalidURLList) {
                _invalid_connections.add(serverURL);
            }
        }

        //Attempt to use each invalid connection
        @Override
        public void run() {
            
            // The first pass runs at once, so after the constructor's synchronous pass the
            // still-invalid URLs are tried again immediately.
            while (!_shut_down)
            {
                call();

                try {
                    Thread.sleep(_retryIntervalInMilliseconds);
                } catch (InterruptedException e) {
                    _logger.info("JDBCConnectionValidator interrupted.");
                    // An interrupt ends the loop as well as shutdown() does.
                    _shut_down = true;
                }
            }

            _logger.info("JDBCConnectionValidator shutdown complete.");
        } //run
        
        @Override
        public Integer call() {
        
            //Structures used to temporarily hold not in service connections.
            final List<String> still_invalid = new ArrayList<String>();
            String currentURL;
            
            //Examine each invalid connection.
            //The method removes any element, if added to _list_of_pools
            while (!_invalid_connections.isEmpty()) {
                currentURL = _invalid_connections.remove();
                
                _logger.trace("Checking Resource " + _metadata.getName() + " Server URL " + currentURL);
                
                //Create pool, data source, validation query and attempt connection
                PoolData poolData = createConnectionPool(_metadata,_type, currentURL);
                JDBCConnectionCreator validatedConnCreator = 
                                                          new JDBCConnectionCreator(poolData,true);
                
                // Create a connection using a thread to prevent potential JDBC driver hangs
                final Connection conn = createConnectionOnThread(_executor, validatedConnCreator, _metadata.getName(),
                    _metadata.getConnectionTimeoutInMilliseconds());            
                
                if (null == conn) {
                    //Connection failed, keep the URL to try again later
                    _logger.trace("Resource " + _metadata.getName() + " Server URL " + currentURL + " is out of service");
                    still_invalid.add(currentURL);
                    currentURL = null;
                    
                    //Remove invalid pool
                    try {
                        // Close failures are ignored; the URL is already held for retry.
                        poolData._connection_pool.close();
                    } catch (Exception e) {}
                }

                if (currentURL != null) {
                    //Populate the pool by gathering connections and then returning them
                    final List<Connection> createdConnections = new ArrayList<Connection>();
                    createdConnections.add(conn);
                    
                    try {
                        JDBCConnectionCreator unvalidatedConnCreator = 
                                                      new JDBCConnectionCreator(poolData,false);
                        //fill up the new pool
                        for (int i = 1; i < poolData._connection_pool.getMinIdle(); ++i) {
                            Connection connectionFromPool = createConnectionOnThread(_executor, unvalidatedConnCreator, 
                                _metadata.getName(), _metadata.getConnectionTimeoutInMilliseconds());
                            
                            // The pool still goes into service with however many idle connections
                            // were made.
                            if (null == connectionFromPool) {
                                //No further connection could be added to the pool
                                break;
                            }                     

                            createdConnections.add(connectionFromPool);
                        }
                    }
                    finally {
                        // All connections are held until here so each borrow creates a distinct
                        // physical connection. Closing returns them to the pool as idle.
                        for (Connection currentConnection : createdConnections) {
                            try {
                                currentConnection.close();
                            } catch (SQLException e) {}
                        }
                    }
                    
                    // Add new pool to the list of pools
                    boolean added = false;
                    _list_of_pools_lock.lock();
                    try {
                        if (!_shut_down && null != _list_of_pools) {
                            final List<PoolData> new_list_of_pools = new ArrayList<PoolData>(_list_of_pools);
                            new_list_of_pools.add(poolData);
                            _list_of_pools = new_list_of_pools;
                            added = true;
                        }
                    } finally {
                        _list_of_pools_lock.unlock();
                    }
                    if (!added) {
                        try {
                            poolData._connection_pool.close();
                        } catch (Exception e) {}
                    }
                    
                    _logger.debug("Resource " + _metadata.getName() + " Server URL " + 
                        currentURL + " " + _metadata.getDetails().getConOpts() + " is in service");
                } //if
            } //while

            // At this point _invalid_connections is empty
            // still_invalid holds the server_URLs that need to be validated and connected to
           
            for (String server_url : still_invalid) {
                // These URLs are retried on the next pass, one retry interval later.
                _invalid_connections.add(server_url);
            }
            
            // The value carries nothing; the constructor only waits for the pass to complete.
            return 0; 
        } //call
        
        public void shutdown () {
            _logger.info("JDBCConnectionValidator shutdown flag set.");        
            _shut_down = true;
        }

        //Close an invalid pool and return its server URL to the queue of invalid connections.
        private class InvalidPoolCloser implements Runnable {
            
            private final PoolData _invalid_pool;
            
            public InvalidPoolCloser (PoolData invalid_pool) {
                _invalid_pool = invalid_pool;
            }
            
            @Override
            public void run ()  {
                try {                
                    _invalid_pool._connection_pool.close();
                }
                catch (Exception e) {}
                                
                _invalid_connections.add(_invalid_pool.getServerURL());   
                
                _logger.debug("Resource " + _metadata.getName() + " Server URL " + _invalid_pool.getServerURL() + " out of service");
            }
        }
    } //JDBCConnectionValidator
} //JDBCConnectionPool
