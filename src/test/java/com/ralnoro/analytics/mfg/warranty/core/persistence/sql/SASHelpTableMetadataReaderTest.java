/*
 * Runs the table metadata reader against a fresh in-memory H2 database holding one three-column
 * table in schema WRTYDATA with three rows, and reads that table back through a library descriptor
 * and a table descriptor. Before the database work, it points the ap.home system property at an
 * empty temporary application home, touches one configuration flag so that configuration loads
 * from there, and then restores the property.
 */
package com.ralnoro.analytics.mfg.warranty.core.persistence.sql;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.table.SASHelpTableMetadataReader;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.DefaultLibraryDescriptor;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.DefaultTableDescriptor;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableMetadata;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** A table's metadata read from the database: its columns, and its rows counted into pages of the table's page size. */
class SASHelpTableMetadataReaderTest
{
  @Test
  void columnsAndPaginationAreRead(@TempDir File home) throws Exception
  {
    File appConfig = new File(home, "apps/SASWarrantyAnalysis/app.config");
    // The home directory must start empty: mkdirs and createNewFile both return false if the path
    // already exists, and then the assertion fails.
    assertTrue(appConfig.getParentFile().mkdirs() && appConfig.createNewFile());
    String apHome = System.getProperty("ap.home");
    System.setProperty("ap.home", home.getPath());
    try
    {
      // The flag is read while ap.home points at the empty app.config, so configuration is loaded
      // from there; the value itself is not used.
      com.ralnoro.analytics.mfg.warranty.core.Configuration.ALLOW_LIB_OVERRIDES.getBooleanValue();
    }
    finally
    {
      // Puts back the earlier value, or removes the property if none was set, so that later tests
      // in the same JVM see it unchanged.
      if (apHome == null) System.clearProperty("ap.home"); else System.setProperty("ap.home", apHome);
    }
    // Adding System.nanoTime to the URL gives each run its own in-memory database, so no schema or
    // rows are left over from another test.
    try (Connection dbx = DriverManager.getConnection("jdbc:h2:mem:sashelp" + System.nanoTime());
         Statement st = dbx.createStatement())
    {
      st.execute("CREATE SCHEMA WRTYDATA");
      st.execute("CREATE TABLE WRTYDATA.CLAIMS (CLAIM_ID VARCHAR(16), AMOUNT DECIMAL(10,2), FILED TIMESTAMP)");
      // FILED is left NULL in all three rows, so the column count does not depend on the column
      // holding data.
      st.execute("INSERT INTO WRTYDATA.CLAIMS (CLAIM_ID, AMOUNT) VALUES ('C1', 10.5), ('C2', 7), ('C3', 1)");

      DefaultLibraryDescriptor lib = new DefaultLibraryDescriptor("WRTYDATA", "WRTYDATA");
      TableMetadata meta = new SASHelpTableMetadataReader(new SQLUtil(null, null), dbx)
          .readTableMetadata(new DefaultTableDescriptor(lib, "CLAIMS", "Claims"), null);
      assertEquals(3, meta.getColumnCount());
      // AMOUNT is the second declared column, so column indexes count from 1 in table order, with
      // CLAIM_ID at 1.
      assertEquals("AMOUNT", meta.getColumnMetadata(2).getName());
      assertEquals(3, meta.getPagination().getRowCount());
      // Three rows give one page, so the page size the reader uses is at least three.
      assertEquals(1, meta.getPagination().getPageCount());
    }
  }
}
