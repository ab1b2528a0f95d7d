/*
 * Loads the shipped PARMSL table script into a fresh in-memory H2 database, adds three filter
 * subset rows by hand and checks the handler's disk usage totals and its pending delete flag. The
 * configuration is read once under a temp ap.home first, and the old property is restored.
 */
package com.ralnoro.analytics.mfg.warranty.core.persistence.sql;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.filter.FilterSubsetHandler;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.UserIdentity;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.FilterSubset;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.UserDiskUsage;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The filter subsets' disk usage and delete flag, with the parameter library's SQL and tables as shipped, on H2. */
class FilterSubsetHandlerTest
{
  @Test
  void diskUsageIsSummedByOwnerAndSubsetsAreFlagged(@TempDir File home) throws Exception
  {
    File appConfig = new File(home, "apps/SASWarrantyAnalysis/app.config");
    assertTrue(appConfig.getParentFile().mkdirs() && appConfig.createNewFile());
    String apHome = System.getProperty("ap.home");
    System.setProperty("ap.home", home.getPath());
    try
    {
      com.ralnoro.analytics.mfg.warranty.core.Configuration.ALLOW_LIB_OVERRIDES.getBooleanValue();
    }
    finally
    {
      if (apHome == null) System.clearProperty("ap.home"); else System.setProperty("ap.home", apHome);
    }
    // The nanoTime suffix gives each run its own named in-memory database.
    try (Connection dbx = DriverManager.getConnection("jdbc:h2:mem:parmsl" + System.nanoTime());
         Statement st = dbx.createStatement())
    {
      try (InputStream in = SQLUtil.class.getResourceAsStream("parmsl-tables.sql");
           Scanner s = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A"))
      {
        // The whole script, read as one string, goes through one execute call.
        st.execute(s.next());
      }
      // F1 has two versions owned by alice (100 and 50) and F2 one owned by bob (7), so the totals
      // are 150 for alice and 7 for bob.
      st.execute("INSERT INTO PARMSL.FILTER_SUBSET (FILTER_SUBSET_ID, FILTER_SUBSET_VERSION, OWNER, DISK_USAGE)"
                 + " VALUES ('F1', '1', 'alice', 100), ('F1', '2', 'alice', 50), ('F2', '1', 'bob', 7)");
      FilterSubsetHandler handler = new FilterSubsetHandler(new SQLUtil(null, null), dbx);

      // A null identity gives one entry per owner, here alice and bob.
      assertEquals(2, handler.readUserDiskUsage(null).size());
      List alice = handler.readUserDiskUsage(new UserIdentity("alice", "alice"));
      assertEquals(1, alice.size());
      // Both F1 versions are summed: 100 + 50 = 150.
      assertEquals(150L, ((UserDiskUsage) alice.get(0)).getTotalDiskUsage());

      // The subset is picked by id F1 and version 2, while version 1 of F1 shares the same id.
      handler.setFilterSubsetPendingDeleteFlag(Collections.singletonList(new FilterSubset(new ID("F1"), "2", 0.0, null, null)), true);
      // The first row not marked N must be version 2.
      ResultSet rs = st.executeQuery("SELECT FILTER_SUBSET_VERSION FROM PARMSL.FILTER_SUBSET WHERE PENDING_DELETE <> 'N'");
      assertTrue(rs.next());
      assertEquals("2", rs.getString(1));
    }
  }
}
