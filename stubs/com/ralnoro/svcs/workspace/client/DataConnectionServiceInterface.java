package com.ralnoro.svcs.workspace.client;

import com.ralnoro.svcs.resultsetviewing.client.ResultSetViewerInterface;

/** Stand-in for the platform's DataConnectionServiceInterface: a data connection of a workspace. */
public interface DataConnectionServiceInterface {
    void destroy();
    ResultSetViewerInterface executeQuery(String sql);

    default ResultSetViewerInterface createResultSetViewer(String query)
    {
      throw new UnsupportedOperationException("createResultSetViewer");
    }

    default void close()
    {
      throw new UnsupportedOperationException("close");
    }
}
