package com.ralnoro.rtdm.implementation.resource.dbcp;

import java.sql.CallableStatement;
import java.sql.Connection;

import org.apache.commons.dbcp.PoolableCallableStatement;
import org.apache.commons.pool.KeyedObjectPool;

/**
 * A pooled {@link CallableStatement} that can be invalidated in the keyed pool
 * it came from.
 */
public class DSPoolableCallableStatement extends PoolableCallableStatement{

	/**
	 * Kept so invalidate() can address this statement in the keyed pool under the same key passed
	 * to the superclass.
	 */
	private final Object _key;
	private final KeyedObjectPool _pool;

	public DSPoolableCallableStatement(CallableStatement stmt, Object key,
			KeyedObjectPool pool, Connection conn) {
		super(stmt, key, pool, conn);
		_key = key;
		_pool = pool;
	}

	/**
	 * Invalidates this statement in its pool under its cache-key.
	 */
	public void invalidate() throws Exception {
		// Removes this statement from the pool instead of returning it for reuse.
		_pool.invalidateObject(_key, this);
	}
}
