package com.ralnoro.rtdm.implementation.resource;

import com.ralnoro.analytics.ph.RTDMException;
import com.ralnoro.analytics.ph.common.ResourceHandle;

import java.util.List;
import java.util.Random;

import javax.sql.DataSource;

/**
 * Handle to JDBC connections
 */
public class JDBCConnectionHandle extends ResourceHandle {

    /**
     * Never null; the constructor enforces this.
     */
    private final JDBCConnectionPool _pool;

    /**
     * Sole constructor
     *
     * @param res the resource this handle belongs to.
     * @param pool the connection pool from which this handle was acquired. May not be null.
     */
    public JDBCConnectionHandle(final Resource res,
            final JDBCConnectionPool pool) {
        super(res);
        if (null == pool) {
            throw new RTDMException("Data source argument to JDBCConnectionHandle may not be null");
        }
        _pool = pool;
    }

    /**
     * @return always true; connection handles are assumed to be valid.
     */
    @Override
    public boolean isValid() {
        // TODO. Must be able to check this.
        return true;
    }

    /**
     * Fetches an underlying datasource from this resource, picking one at random when there are
     * several connection pools.
     *
     * @return the underlying datasource
     */
    public DataSource getDataSource() {
        List<JDBCConnectionPool.PoolData> connectionPools = _pool.getConnectionPools();
        // A single pool skips the random pick. With several pools, each call picks one at random
        // to spread the load. An empty list makes nextInt(0) throw IllegalArgumentException.
        if (connectionPools.size() == 1) {
            return connectionPools.get(0).getDataSource();
        } else {
            return connectionPools.get(new Random().nextInt(connectionPools.size())).getDataSource();
        }
    }

    public List<JDBCConnectionPool.PoolData> getConnectionPools() {
        return _pool.getConnectionPools();
    }

    /**
     * Forces the underlying connection pool to be re-initialized.
     *
     * @param oldConnectionPool The connection pool that this handle was using when an attempt to get
     * a connection failed.
     */
    public void resetConnectionPool(JDBCConnectionPool.PoolData oldConnectionPool) throws RTDMException {
        // Passing the pool that failed lets the pool reset only that one.
        this._pool.resetConnectionPool(oldConnectionPool);
    }

}
