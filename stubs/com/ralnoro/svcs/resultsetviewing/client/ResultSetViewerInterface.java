package com.ralnoro.svcs.resultsetviewing.client;

import java.math.BigInteger;

/** Stand-in for the platform's ResultSetViewerInterface: a viewer over a query result on the analytics server. */
public interface ResultSetViewerInterface {
    void destroy();

    /** Keeps the viewer on the server for the time (0: until destroyed) and returns its key. */
    default String store(BigInteger keepMillis)
    {
      throw new UnsupportedOperationException("store");
    }
}
