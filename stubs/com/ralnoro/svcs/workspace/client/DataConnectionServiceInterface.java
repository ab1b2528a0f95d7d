/*
 * Implementers must supply destroy and executeQuery; the other default methods throw
 * UnsupportedOperationException, except the two view setters, which ignore their flag and return
 * null.
 */
package com.ralnoro.svcs.workspace.client;

import com.ralnoro.svcs.resultsetviewing.types.DatabaseMetadataType;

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

    default ResultSetViewerInterface getColumns(String catalog, String schemaPattern, String tableNamePattern, String columnNamePattern)
    {
      throw new UnsupportedOperationException("getColumns");
    }

    default int executeUpdate(String sql)
    {
      throw new UnsupportedOperationException("executeUpdate");
    }

    default DatabaseMetadataType getDatabaseMetadata()
    {
      throw new UnsupportedOperationException("getDatabaseMetadata");
    }

    // ---- members used by the model-management parts
    default <T> T setViewByColumn(boolean viewByColumn) { return null; }
    default <T> T setViewByRow(boolean viewByRow) { return null; }
}
