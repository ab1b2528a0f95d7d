/*
 * Adapts a JDBC Connection resource to the resource framework: initializePool builds a
 * JDBCConnectionPool, acquire wraps the pool passed back in a JDBCConnectionHandle, and
 * releasePool shuts that pool down. Both acquire and releasePool cast their argument, so they need
 * the object returned by initializePool.
 */
package com.ralnoro.rtdm.implementation.resource;

import com.ralnoro.analytics.ph.RTDMException;
import com.ralnoro.analytics.ph.common.ResourceHandle;
import com.ralnoro.analytics.ph.common.jaxb.JDBCConnectionResource;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 
 * @understands A pooled JDBC connection resource
 */
public class JDBCConnectionResourceRTDM extends Resource
{
    private static final long serialVersionUID = 1679825461953930815L;

    public JDBCConnectionResourceRTDM(JDBCConnectionResource metadata)
    {
        super(metadata);
    }
    
    @Override
    public boolean isPooled()
    {
        return true;
    }

    @Override
    public Object initializePool() throws RTDMException
    {
    	// The constructor blocks until one validation pass over every server URL ends, and throws
    	// for JNDI metadata or a driver class that cannot be loaded.
    	return new JDBCConnectionPool((JDBCConnectionResource)getMetadata());
    }

    @Override
    public void releasePool(Object poolObj)
    {
        JDBCConnectionPool pool = (JDBCConnectionPool) poolObj;
        // Closes every pool and sets the pool list to null, so getConnectionPools on this pool
        // throws afterwards.
        pool.release();
    }

    /**
     * For pooled resources, acquire a handle to the pool.
     */
    @Override
    public ResourceHandle acquire(Object poolObj) throws RTDMException
    {
    	JDBCConnectionPool pool = (JDBCConnectionPool) poolObj;
    	return new JDBCConnectionHandle(this, pool);
    }
    
    /** Not supported; use acquire(Object) instead.
     */
    @Override
    public ResourceHandle acquire() throws RTDMException
    {
        throw new UnsupportedOperationException("JDBCConnectionResourceRTDM does not implement acquire()");
    }
    
    /**
     * There is no release behavior for a handle.
     */
    @Override
    public void release(ResourceHandle rh) throws RTDMException
    {
        return;
    }
    
    /**
     * Test the resource's connection with a JdbcConnectionTester.
     */
    @Override
    public void test() throws RTDMException
    {
    	// Each test gets its own executor, which is shut down only after the tester is closed.
    	ExecutorService executor = Executors.newCachedThreadPool();
    	try
    	{
    		JdbcConnectionTester tester = new JdbcConnectionTester((JDBCConnectionResource)getMetadata(),executor);
    		try
			{
				tester.test();
			}
    		finally
			{
				tester.close();
			}
    	}
    	finally
		{
			executor.shutdown();
		}
    }
}
