/*
 * Creates the shipped Teradata table definitions (teradata-tables.sql, found beside SQLUtil) in a
 * fresh H2 database. It then inserts two run groups and a three-node hierarchy for RG1, and checks
 * what the reader returns. The same temporary ap.home set-up as in the other persistence tests
 * runs first. Run groups are read unfiltered and by an ID list, the header of one run group gives
 * its alert total, and the hierarchy tree is read in full and for a single user.
 */
package com.ralnoro.analytics.mfg.warranty.core.persistence.sql;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.teradata.TeradataReader;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIAlertOrganizer;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.NewModelHierarchyNode;
import com.ralnoro.analytics.mfg.warranty.coreapi.util.client.Tree;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.List;
import java.util.Scanner;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The Teradata store's run groups and a run group's hierarchy, all and in a user's view, read with the shipped SQL and tables on H2. */
class TeradataReaderTest
{
  @Test
  void runGroupsAndHierarchyAreRead(@TempDir File home) throws Exception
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
    try (Connection dbx = DriverManager.getConnection("jdbc:h2:mem:teradata" + System.nanoTime());
         Statement st = dbx.createStatement())
    {
      // With the "\A" delimiter, Scanner.next returns the whole resource as one string, which is
      // passed to a single execute call.
      try (InputStream in = SQLUtil.class.getResourceAsStream("teradata-tables.sql");
           Scanner s = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A"))
      {
        st.execute(s.next());
      }
      st.execute("INSERT INTO TERADATA.RUN_GROUP (RUN_GROUP_ID, NAME, REPORT_VAR_IS_STRING, STATUS, TOTAL_ALERTS) VALUES ('RG1', 'Engines', 'Y', 'Done', 4)");
      // RG2 leaves REPORT_VAR_IS_STRING and TOTAL_ALERTS unset, so only RG1 carries the flag and
      // the alert count that are checked below.
      st.execute("INSERT INTO TERADATA.RUN_GROUP (RUN_GROUP_ID, NAME, STATUS) VALUES ('RG2', 'Brakes', 'Done')");
      // N1 and N3 have no parent, and N2 sits under N1, so the tree has two top-level nodes and
      // one child.
      st.execute("INSERT INTO TERADATA.HIERARCHY_NODE (RUN_GROUP_ID, NODE_ID, PARENT_NODE_ID, LABEL) VALUES ('RG1', 'N1', NULL, 'Plant A'), ('RG1', 'N2', 'N1', 'Line 3'), ('RG1', 'N3', NULL, 'Plant B')");
      // Only N3 is mapped to alice, which is what the per-user tree below is checked against.
      st.execute("INSERT INTO TERADATA.HIERARCHY_NODE_USER (RUN_GROUP_ID, NODE_ID, USER_NAME) VALUES ('RG1', 'N3', 'alice')");

      TeradataReader reader = new TeradataReader(new SQLUtil(null, null), dbx);
      // A null ID list returns every run group, here RG1 and RG2.
      assertEquals(2, reader.readRunGroups(null).size());
      List one = reader.readRunGroups(java.util.Collections.singletonList(new ID("RG1")));
      assertEquals(1, one.size());
      // The stored 'Y' in REPORT_VAR_IS_STRING reads back as true.
      assertTrue(((EIAlertOrganizer) one.get(0)).getReportVarIsString());
      assertEquals(4, reader.readRunGroupHeader(new ID("RG1")).getRunGroupAlerts());

      Tree all = reader.getRunGroupHierarchyTree(new ID("RG1"), null);
      // The tree lists four entries for three inserted nodes, so its list holds one entry besides
      // the node rows.
      assertEquals(4, all.asList().size());
      NewModelHierarchyNode plantA = new NewModelHierarchyNode(new ID("RG1"), new ID("N1"), "Plant A");
      // A newly built node with RG1, N1 and the label "Plant A" is found as N1 in the tree, which
      // has one child, N2.
      assertEquals(1, all.getChildCount(plantA));
      // For alice, the tree lists two entries where the full tree lists four.
      assertEquals(2, reader.getRunGroupHierarchyTree(new ID("RG1"), "alice").asList().size());
    }
  }
}
