// Stand-in for the result-set viewing client API (com.ralnoro.svcs.resultsetviewing.client): the
// service that hands out stored viewers by key.
package com.ralnoro.svcs.resultsetviewing.client;

public interface ResultSetViewingServiceInterface
{
  ResultSetViewerInterface retrieveResultSetViewer(String key);
}
