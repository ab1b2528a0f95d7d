// Stand-in for the workspace server's client API (com.ralnoro.svcs.workspace.client.DataConnectionServiceInterface): a data connection of a workspace.
package com.ralnoro.svcs.workspace.client;

import com.ralnoro.svcs.resultsetviewing.client.ResultSetViewerInterface;

public interface DataConnectionServiceInterface
{
  ResultSetViewerInterface createResultSetViewer(String query);

  void close();
    void destroy();
    ResultSetViewerInterface executeQuery(String sql);
}
