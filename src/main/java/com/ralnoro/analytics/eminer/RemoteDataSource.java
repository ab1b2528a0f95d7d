package com.ralnoro.analytics.eminer;

/**
 * DataSource is a remote proxy to a data source in the enterprise miner
 * server.
 */
public interface RemoteDataSource  {
}
