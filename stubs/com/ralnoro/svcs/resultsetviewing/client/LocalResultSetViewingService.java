// Stand-in for the platform's result set viewing service (com.ralnoro.svcs.resultsetviewing): the service that runs
// queries on a logical server of the analytics tier. No analytics tier is here: the logical server that a data source
// names (its logicalServerName property) is the application server's database, whose tables the queries read; a
// connection of the service is a JDBC connection to that database. No viewers are stored here.
package com.ralnoro.svcs.resultsetviewing.client;

import com.ralnoro.svcs.resultsetviewing.types.DataSourceType;
import com.ralnoro.svcs.resultsetviewing.types.NameValuePairType;

import java.sql.Connection;

import javax.sql.DataSource;

public class LocalResultSetViewingService implements ResultSetViewingServiceInterface
{
  private DataSource database;

  /** The database that the logical servers' queries run on. */
  public void setDatabase(DataSource database)
  {
    this.database = database;
  }

  /** A connection to the database of the logical server that the data source names. */
  public DatabaseConnectionInterface connect(DataSourceType dataSource) throws Exception
  {
    String logicalServer = null;
    for (NameValuePairType property : dataSource.getProperties())
    {
      if ("logicalServerName".equals(property.getName()))
      {
        logicalServer = property.getValue();
      }
    }
    if (logicalServer == null)
    {
      throw new ResultSetViewingServiceExceptionHolder("No logical server named by " + dataSource.getURI());
    }
    final Connection connection = database.getConnection();
    return () -> connection;
  }

  /** No viewer is stored by this service. */
  public ResultSetViewerInterface retrieveResultSetViewer(String key)
  {
    throw new ResultSetViewingServiceExceptionHolder("No result set viewer is stored under " + key);
  }
}
