package com.ralnoro.svcs.workspace.client;

import com.ralnoro.svcs.workspace.client.types.UseLibref;

import com.ralnoro.svcs.workspace.client.types.GetOutputVariables;
import com.ralnoro.svcs.workspace.client.types.GetOutputVariablesResponse;

import java.sql.Connection;

/** Stand-in for the platform's DataServiceInterface: the data service of a workspace: librefs and data connections. */
public interface DataServiceInterface {
    /** A data connection, for the request (a CreateDataConnection) or options given. */
    DataConnectionServiceInterface createDataConnection(Object request);
    void destroy();
    GetOutputVariablesResponse getOutputVariables(GetOutputVariables request);

    /** A JDBC connection to the workspace's data, with or without formats applied. */
    default Connection getJDBCConnection(boolean applyFormats)
    {
      throw new UnsupportedOperationException("getJDBCConnection");
    }

    /** Assigns a libref (a generated one when null) to the path and returns it. */
    default String assignLibref(String libref, String path)
    {
      throw new UnsupportedOperationException("assignLibref");
    }

    default void deassignLibref(String libref)
    {
      throw new UnsupportedOperationException("deassignLibref");
    }

    default String[] listDataSets(String libref)
    {
      throw new UnsupportedOperationException("listDataSets");
    }

    default LibrefServiceInterface useLibref(UseLibref request)
    {
      throw new UnsupportedOperationException("useLibref");
    }

    default java.util.List<String> listLibrefs()
    {
      throw new UnsupportedOperationException("listLibrefs");
    }

    // ---- members used by the model-management client
    /** Assigns the libref that the request describes and gives its libref service. */
    default LibrefServiceInterface assignLibref(com.ralnoro.svcs.workspace.client.types.AssignLibrefType request)
    {
      throw new UnsupportedOperationException("assignLibref");
    }
}
