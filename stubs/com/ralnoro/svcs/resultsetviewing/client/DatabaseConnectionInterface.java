// Stand-in for the result-set viewing client API (com.ralnoro.svcs.resultsetviewing.client): a connection of the
// service to a data source, here over the JDBC connection that the service opened.
package com.ralnoro.svcs.resultsetviewing.client;

public interface DatabaseConnectionInterface
{
  java.sql.Connection getConnection();

  default void close() throws Exception
  {
    getConnection().close();
  }
}
