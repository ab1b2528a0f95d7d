package com.ralnoro.rtdm.implementation.resource.dbcp;

import java.sql.Connection;
import java.sql.SQLException;

import org.apache.commons.dbcp.AbandonedConfig;
import org.apache.commons.dbcp.PoolableConnection;
import org.apache.commons.pool.ObjectPool;
import org.apache.log4j.Logger;

/**
 * A {@link Connection} wrapper that is "returned" to its pool rather than closed when
 * {@link #close} is invoked.
 */
public class DSPoolableConnection extends PoolableConnection {

	/**
	 * Logs under the factory's category (named here, the factory being in no part), so trace output
	 * here follows that logger's level.
	 */
	private static final Logger _logger = Logger.getLogger("com.ralnoro.rtdm.implementation.resource.dbcp.DSPoolableConnectionFactory");
	private final ObjectPool _pool;

	public DSPoolableConnection(Connection conn, ObjectPool pool) {
		super(conn, pool);
		_pool = pool;
	}

	public DSPoolableConnection(Connection conn, ObjectPool pool, AbandonedConfig config) {
		super(conn, pool, config);
		_pool = pool;
	}

	/**
	 * Invalidates this connection in its pool.
	 */
	public void invalidate() throws Exception {
		// The guard avoids building the toString() message when trace is off.
		if (_logger.isTraceEnabled()) _logger.trace("Invalidating this connection " + toString());
		// The pool discards this connection instead of keeping it for reuse.
		_pool.invalidateObject(this);
	}

	/**
	 * Returns this connection back to pool if it is valid.
	 */
	@Override
	public synchronized void close() throws SQLException {
		if (_logger.isTraceEnabled()) _logger.trace("Closing this connection " + toString());
		// The superclass returns the connection to the pool rather than closing the physical
		// connection.
		super.close();
	}
	
	/**
	 * Actually close my underlying {@link Connection}.
	 * @throws SQLException if an error occurs
	 */
	@Override
	public void reallyClose() throws SQLException {
		if (_logger.isTraceEnabled()) _logger.trace("Really closing this connection " + toString());
		// Closes the physical connection; used when the pool destroys this object.
		super.reallyClose();
	}
	
	@Override
	public boolean isClosed() throws SQLException {
	    if (_logger.isTraceEnabled()) _logger.trace("checking that this connection is closed " + toString());
	    return super.isClosed();
	}
	
	@Override
	public boolean isValid(int timeout) throws SQLException {
	    if (_logger.isTraceEnabled()) _logger.trace("checking that this connection is valid " + toString());
		return super.isValid(timeout);
	}


}
