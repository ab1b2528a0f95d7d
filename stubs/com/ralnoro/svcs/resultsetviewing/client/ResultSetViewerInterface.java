// Stand-in for the result-set viewing client API (com.ralnoro.svcs.resultsetviewing.client): a viewer
// over a query result on the analytics server.
package com.ralnoro.svcs.resultsetviewing.client;

import java.math.BigInteger;

public interface ResultSetViewerInterface
{
  /** Keeps the viewer on the server for the time (0: until destroyed) and returns its key. */
  String store(BigInteger keepMillis);

  void destroy();
}
