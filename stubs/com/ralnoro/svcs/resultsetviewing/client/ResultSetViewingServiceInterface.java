// Stand-in for the result-set viewing client API (com.ralnoro.svcs.resultsetviewing.client): the
// service that hands out stored viewers by key.
package com.ralnoro.svcs.resultsetviewing.client;

public interface ResultSetViewingServiceInterface
{
  ResultSetViewerInterface retrieveResultSetViewer(String key);

  /** A connection to the data source (its URI and properties, such as the logical server name). */
  default DatabaseConnectionInterface connect(com.ralnoro.svcs.resultsetviewing.types.DataSourceType dataSource) throws Exception
  {
    throw new UnsupportedOperationException("connect");
  }
}
