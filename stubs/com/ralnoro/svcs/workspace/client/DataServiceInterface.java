// Stand-in for the workspace server's client API (com.ralnoro.svcs.workspace.client.DataServiceInterface): the data service of a workspace: librefs and data connections.
package com.ralnoro.svcs.workspace.client;

import com.ralnoro.svcs.workspace.client.types.CreateDataConnection;

import java.sql.Connection;
import com.ralnoro.svcs.workspace.client.types.GetOutputVariables;
import com.ralnoro.svcs.workspace.client.types.GetOutputVariablesResponse;

public interface DataServiceInterface
{
  DataConnectionServiceInterface createDataConnection(CreateDataConnection request);

  /** A JDBC connection to the workspace's data, with or without formats applied. */
  Connection getJDBCConnection(boolean applyFormats);

  /** Assigns a libref (a generated one when null) to the path and returns it. */
  String assignLibref(String libref, String path);

  void deassignLibref(String libref);

  String[] listDataSets(String libref);

  void destroy();
    DataConnectionServiceInterface createDataConnection(String options);
    GetOutputVariablesResponse getOutputVariables(GetOutputVariables request);
}
