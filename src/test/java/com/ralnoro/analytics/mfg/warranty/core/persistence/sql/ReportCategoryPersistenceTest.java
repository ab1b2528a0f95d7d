/*
 * Writes two report categories through ReportCategoryWriter, updates one and reads them back with
 * ReportCategoryReader on an in-memory H2 database loaded from the shipped PARMSL script. The
 * checks cover an update replacing both label and description, reads by a list of ids, a null
 * list, an empty list, an unknown id, and a label with an apostrophe that must come back
 * unchanged.
 */
package com.ralnoro.analytics.mfg.warranty.core.persistence.sql;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.report.ReportCategoryReader;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.report.ReportCategoryWriter;
import com.ralnoro.analytics.mfg.warranty.coreapi.report.client.ReportCategory;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The mid tier's report categories written and read back through SQLUtil, with the parameter
 * library's SQL and tables as shipped, on an in-memory H2 database.
 */
class ReportCategoryPersistenceTest
{
  @Test
  void categoriesAreWrittenUpdatedAndReadBackByTheirIds(@TempDir File home) throws Exception
  {
    // the mid tier's settings are read from its install folder (ap.home) once; here none are set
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
      // setProperty rejects null, so an unset ap.home is cleared instead of restored.
      if (apHome == null) System.clearProperty("ap.home"); else System.setProperty("ap.home", apHome);
    }
    try (Connection dbx = DriverManager.getConnection("jdbc:h2:mem:parmsl" + System.nanoTime()))
    {
      // The Statement lives only in this block; the later steps go through the writer and reader
      // on the same connection.
      try (InputStream in = SQLUtil.class.getResourceAsStream("parmsl-tables.sql");
           Scanner s = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A");
           Statement st = dbx.createStatement())
      {
        st.execute(s.next());
      }
      // One SQLUtil with no session is shared by the writer and the reader.
      SQLUtil sqlUtil = new SQLUtil(null, null);
      ReportCategoryWriter writer = new ReportCategoryWriter(sqlUtil, dbx);
      writer.persistReportCategory(category("C1", "Engines", "Engine claims"));
      // The apostrophe in the label and the null description are the edge cases read back below.
      writer.persistReportCategory(category("C2", "O'Brien's list", null));
      writer.updateReportCategory(category("C1", "Engines and gears", "Drive train claims"));

      ReportCategoryReader reader = new ReportCategoryReader(sqlUtil, dbx);
      ReportCategory c1 = reader.readReportCategory(new ID("C1"));
      assertEquals("Engines and gears", c1.getLabel());
      assertEquals("Drive train claims", c1.getDescription());
      assertEquals(new ID("C1"), c1.getId());

      // Ids are given in C2, C1 order; only the count is checked, not the order.
      List both = reader.readReportCategories(Arrays.asList(new ID("C2"), new ID("C1")));
      assertEquals(2, both.size());
      // A null list reads every category, here both; an empty list reads none.
      assertEquals(2, reader.readReportCategories(null).size());
      assertTrue(reader.readReportCategories(Collections.emptyList()).isEmpty());
      // An id with no row gives null rather than an exception.
      assertNull(reader.readReportCategory(new ID("C3")));
      assertEquals("O'Brien's list", reader.readReportCategory(new ID("C2")).getLabel());
    }
  }

  /**
   * ReportCategory takes only a label and a description, so the ID is set afterwards.
   */
  private static ReportCategory category(String id, String label, String description)
  {
    ReportCategory c = new ReportCategory(label, description);
    c.setId(new ID(id));
    return c;
  }
}
