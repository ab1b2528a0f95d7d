package com.ralnoro.svcs.resultsetviewing.client;

import com.ralnoro.svcs.resultsetviewing.types.RowsType;

import java.math.BigInteger;

/** Stand-in for the platform's ResultSetViewerInterface: a viewer over a query result on the analytics server. */
public interface ResultSetViewerInterface {
    void destroy();

    /** Keeps the viewer on the server for the time (0: until destroyed) and returns its key. */
    default String store(BigInteger keepMillis)
    {
      throw new UnsupportedOperationException("store");
    }

    /** Sets how many rows a page of viewNext holds. */
    default void setViewSize(BigInteger rows)
    {
      throw new UnsupportedOperationException("setViewSize");
    }

    /** The next page of rows. */
    default RowsType viewNext()
    {
      throw new UnsupportedOperationException("viewNext");
    }

    default void close()
    {
      destroy();
    }

    /** The names of the result's columns, in order. */
    default java.util.List<String> getColumnNames()
    {
      throw new UnsupportedOperationException("getColumnNames");
    }
}
