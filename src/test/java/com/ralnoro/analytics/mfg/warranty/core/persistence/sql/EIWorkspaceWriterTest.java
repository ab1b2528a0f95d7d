/*
 * Drives the EI workspace writer and readers against a fresh in-memory H2 database built from the
 * shipped EIOUT table script, then checks the stored rows with plain SQL. The configuration is
 * read first while ap.home points at an empty temp install folder, and the property is put back
 * afterwards. One free note and one status change are written for alert A7 of run group RG1. Run
 * group, catalog and data selection rows are then added by hand and must come back through the
 * readers.
 */
package com.ralnoro.analytics.mfg.warranty.core.persistence.sql;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.ei.EIWorkspaceReader;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.ei.EIWorkspaceWriter;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIAlertStatusChange;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIAlertStatusType;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIType;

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

/** Alert notes and statuses written and the EI workspace read with the EIOUT library's SQL and tables as shipped, on H2. */
class EIWorkspaceWriterTest
{
  @Test
  void notesAndStatusChangesAreWritten(@TempDir File home) throws Exception
  {
    // A fresh temp folder has no subfolders yet, so mkdirs and createNewFile both return true; if
    // either returns false the test fails before the configuration is read.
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
      // System.setProperty rejects a null value, so a property that was unset before is cleared
      // rather than set back.
      if (apHome == null) System.clearProperty("ap.home"); else System.setProperty("ap.home", apHome);
    }
    try (Connection dbx = DriverManager.getConnection("jdbc:h2:mem:eiout" + System.nanoTime());
         Statement st = dbx.createStatement())
    {
      // The script is looked up in SQLUtil's package; the \\A delimiter makes next() return the
      // whole file as one string, sent in a single execute call.
      try (InputStream in = SQLUtil.class.getResourceAsStream("eiout-tables.sql");
           Scanner s = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A"))
      {
        st.execute(s.next());
      }
      EIWorkspaceWriter writer = new EIWorkspaceWriter(new SQLUtil(null, null), dbx);
      writer.persistNoteInsert(EIType.AUTOMATED, new ID("RG1"), new ID("A7"), "alice", "Seen at two dealers");
      List changes = Collections.singletonList(new EIAlertStatusChange(new ID("RG1"), new ID("A7"),
          new EIAlertStatusType("N", "New"), new EIAlertStatusType("R", "Reviewed")));
      // The same single change feeds both calls: one writes the new status to ALERT_STATUS, the
      // other a note for the change, so A7 ends with two notes.
      writer.persistStatusInserts(EIType.AUTOMATED, changes);
      writer.persistNoteInserts(EIType.AUTOMATED, changes);

      EIWorkspaceReader reader = new EIWorkspaceReader(new SQLUtil(null, null), dbx);
      List notes = reader.getAlertNotes(EIType.AUTOMATED, new ID("RG1"), new ID("A7"), "bob");
      assertEquals(2, notes.size());
      // The run group's EI_TYPE is stored as the text EIAUTOMATED, and the automated run group and
      // catalog reads below each count that one row.
      st.execute("INSERT INTO EIOUT.RUN_GROUP (EI_TYPE, RUN_GROUP_ID, STATUS, ALERT_COUNT) VALUES ('EIAUTOMATED', 'RG1', 'Done', 3)");
      st.execute("INSERT INTO EIOUT.ALERT_CATALOG (EI_TYPE, RUN_GROUP_ID, ALERT_ID, ATTRIBUTE_TYPE) VALUES ('EIAUTOMATED', 'RG1', 'A7', 'ClaimPeriod')");
      assertEquals(1, reader.getEIAutomatedRunGroupDescriptors().size());
      assertEquals(1, reader.getAutomatedCalalogAttributesForAlerts(new ID("RG1"), Collections.singletonList(new ID("A7"))).size());
      st.execute("UPDATE EIOUT.RUN_GROUP SET NAME = 'Engines weekly' WHERE RUN_GROUP_ID = 'RG1'");
      // The items are inserted with SEQ_NO 2 before 1; expecting Product first shows the reader
      // orders items by SEQ_NO, not by insertion.
      st.execute("INSERT INTO EIOUT.RUN_GROUP_DATA_SELECTION (RUN_GROUP_ID, SEQ_NO, LABEL, ITEM_VALUE) VALUES ('RG1', 2, 'Model year', '2024'), ('RG1', 1, 'Product', 'V8')");
      com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIAutomatedDataSelectionDetails details =
          new com.ralnoro.analytics.mfg.warranty.core.persistence.sql.ei.EIAutomatedDataSelectionReader(new SQLUtil(null, null), dbx)
              .getEIAutomatedDataSelectionDetails(new ID("RG1"));
      assertEquals("Engines weekly", details.getRunGroupName());
      assertEquals("Product", ((com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIAutomatedDataSelectionDetails.EIAutomatedDataSelectionDetailsItem) details.getItems().get(0)).getLabel());

      ResultSet rs = st.executeQuery("SELECT STATUS FROM EIOUT.ALERT_STATUS WHERE ALERT_ID = 'A7'");
      assertTrue(rs.next());
      // The status column holds the new status's code, R, not its label.
      assertEquals("R", rs.getString(1));
      rs = st.executeQuery("SELECT AUTHOR, NOTE_TEXT, STATUS_CHANGE FROM EIOUT.ALERT_NOTE ORDER BY CREATED, STATUS_CHANGE");
      assertTrue(rs.next());
      assertEquals("Seen at two dealers", rs.getString(2));
      assertTrue(rs.next());
      // The second row is the status change note, whose STATUS_CHANGE text joins the old and new
      // labels with an arrow.
      assertEquals("New -> Reviewed", rs.getString(3));
    }
  }
}
