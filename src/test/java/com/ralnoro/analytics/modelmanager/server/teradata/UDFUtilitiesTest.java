/*
 * Swaps UpdateService's static connection and database type for each test and puts the saved
 * values back afterwards. One test uses an empty in-memory H2 database, and the other uses proxies
 * that implement Connection and Statement.
 */
package com.ralnoro.analytics.modelmanager.server.teradata;

import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Project name lookup and function drop over the shared update service connection. */
class UDFUtilitiesTest
{
  /**
   * Captured when the test instance is created, before the test changes them.
   */
  private final Connection savedCon = UpdateService.con;
  private final String savedDbType = UpdateService.dbType;

  @AfterEach
  void restore()
  {
    // Restoring the statics keeps one test's connection from reaching others.
    UpdateService.con = savedCon;
    UpdateService.dbType = savedDbType;
  }

  @Test
  void failedProjectNameQueryGivesNoName() throws Exception
  {
    // A fresh, uniquely named in-memory H2 database, closed at the end of the block.
    try (Connection h2 = DriverManager.getConnection("jdbc:h2:mem:udfutil" + System.nanoTime()))
    {
      UpdateService.con = h2;
      UpdateService.dbType = "Teradata";
      // no project_metadata table, so the query fails
      assertNull(UDFUtilities.getPrjName("p1"));
    }
  }

  @Test
  void successfulDropIsReported() throws Exception
  {
    // A proxy Statement whose executeUpdate returns 0 and whose other methods return null.
    Statement stmt = (Statement) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {Statement.class},
        (p, m, a) -> m.getName().equals("executeUpdate") ? Integer.valueOf(0) : null);
    // A proxy Connection whose createStatement hands out that statement.
    UpdateService.con = (Connection) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {Connection.class},
        (p, m, a) -> m.getName().equals("createStatement") ? stmt : null);
    // An update count of 0 must still count as a successful drop.
    assertTrue(UDFUtilities.dropUDF("score_fn", "Teradata"));
  }
}
