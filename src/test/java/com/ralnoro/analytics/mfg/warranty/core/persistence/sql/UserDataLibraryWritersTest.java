/*
 * Tests the user data library's readers and writers against H2 databases built from the shipped
 * userdl-tables.sql, with a new database for each test. open sets up a temporary ap.home, loads
 * configuration, restores the property, then creates the tables and returns the connection. Each
 * test inserts its own rows with plain SQL and calls the classes under test with a SQLUtil built
 * from two nulls. It checks the result either through the matching reader or by querying the
 * tables directly.
 */
package com.ralnoro.analytics.mfg.warranty.core.persistence.sql;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.analysis.AnalysisWriter;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.filter.DataFilterReader;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.filter.DataFilterWriter;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.filter.FilterSubsetHandler;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.project.ProjectNodeReader;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.project.ProjectNodeWriter;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.Analysis;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.AnalysisOption;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.AnalysisStatus;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputFieldType;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputFieldValue;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.RangeType;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.FilterSubset;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.ProjectAnalysisFilterSubsetUsage;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.ReportAnalysisFilterSubsetUsage;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.AnalysisBatchType;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.DataNode;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.ProjectNodeType;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Scanner;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The user data library's writers and readers, with its SQL and tables as shipped, on H2. */
class UserDataLibraryWritersTest
{
  /**
   * Returns an open connection that the caller owns and closes; each test does this with
   * try-with-resources. The home directory passed in must be empty, or the first assertion fails.
   */
  private static Connection open(File home) throws Exception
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
    // The connection is not placed in the try-with-resources below because it is returned open.
    Connection dbx = DriverManager.getConnection("jdbc:h2:mem:userdl" + System.nanoTime());
    // Only the stream, the scanner and the statement are closed here; the "\A" delimiter makes
    // next return the whole script as one string.
    try (InputStream in = SQLUtil.class.getResourceAsStream("userdl-tables.sql");
         Scanner s = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A");
         Statement st = dbx.createStatement())
    {
      st.execute(s.next());
    }
    return dbx;
  }

  @Test
  void subsettingFilterETLDateIsWrittenReadBackAndReset(@TempDir File home) throws Exception
  {
    try (Connection dbx = open(home); Statement st = dbx.createStatement())
    {
      st.execute("INSERT INTO USERDL.SUBSETTING (ID) VALUES ('SUF1')");
      ID fid = new ID("SUF1");
      SQLUtil sql = new SQLUtil(null, null);
      // A fixed millisecond instant, so that the round trip can be checked with plain Date
      // equality.
      Date etl = new Date(1200000000000L);
      new DataFilterWriter(sql, dbx).updateETLDateAndTime(fid, etl);
      // The date the writer stores reads back equal to the millisecond.
      assertEquals(etl, new DataFilterReader(sql, dbx).readETLDateAndTime(fid));
      new DataFilterWriter(sql, dbx).resetETLDateAndTime(fid);
      // After a reset, the reader returns null for the same filter.
      assertNull(new DataFilterReader(sql, dbx).readETLDateAndTime(fid));
    }
  }

  @Test
  void analysisNodesAreCountedAndTheirAnalysesStatusAndBatchTypeSet(@TempDir File home) throws Exception
  {
    try (Connection dbx = open(home); Statement st = dbx.createStatement())
    {
      // Both analyses start with status 0 and batch type 0, so any change seen below comes from
      // the calls under test.
      st.execute("INSERT INTO USERDL.ANALYSIS (ID, ANALYSIS_TYPE, STATUS, BATCH_TYPE) VALUES ('AN1', 'PARETO', 0, 0), ('AN2', 'TREND', 0, 0)");
      // Node types are stored as each enum's ordinal value; PR1 gets two analysis nodes, whose
      // DEFINITION_ID points at an analysis, and one data node.
      st.execute("INSERT INTO USERDL.PROJECT_NODE (PROJECT_ID, NODE_ID, NODE_TYPE, DEFINITION_ID) VALUES"
                 + " ('PR1', 'NA1', " + ProjectNodeType.ANALYSIS_NODE.getOrdinalValue() + ", 'AN1'),"
                 + " ('PR1', 'NA2', " + ProjectNodeType.ANALYSIS_NODE.getOrdinalValue() + ", 'AN2'),"
                 + " ('PR1', 'ND1', " + ProjectNodeType.DATA_NODE.getOrdinalValue() + ", 'SF1')");
      SQLUtil sql = new SQLUtil(null, null);
      ID project = new ID("PR1");
      // Counting by type returns 2, so data node ND1 is not counted.
      assertEquals(2, new ProjectNodeReader(sql, dbx).countProjectNodes(project, ProjectNodeType.ANALYSIS_NODE));

      // The writer is given the node ID NA2, while the change shows up on analysis AN2, the row
      // named in NA2's DEFINITION_ID.
      new ProjectNodeWriter(sql, dbx).updateStatusOfAnalysisNodes(project, Collections.singletonList(new ID("NA2")), AnalysisBatchType.LATER);
      // A single call sets the status, the submitted date and the locale of AN2.
      new AnalysisWriter(sql, dbx).updateAnalysisStatus(new ID("AN2"), AnalysisStatus.SUBMITTED, new Date(), Locale.GERMANY);
      ResultSet rs = st.executeQuery("SELECT ID, STATUS, BATCH_TYPE, LOCALE, SUBMITTED_DATE FROM USERDL.ANALYSIS ORDER BY ID");
      assertTrue(rs.next());
      // AN1 is left untouched: its batch type is still 0 and its locale is NULL.
      assertEquals(0, rs.getInt(3));
      assertNull(rs.getString(4));
      assertTrue(rs.next());
      assertEquals(AnalysisStatus.SUBMITTED.getOrdinalValue(), rs.getInt(2));
      assertEquals(AnalysisBatchType.LATER.getOrdinalValue(), rs.getInt(3));
      // Locale.GERMANY is stored as "de_DE", the form Locale.toString gives.
      assertEquals("de_DE", rs.getString(4));
      assertTrue(rs.getTimestamp(5) != null);

      // The data node ND1 is given the name "Recalls" and points at filter SF2 in place of SF1.
      DataNode node = new DataNode(new ID("ND1"), project, "Recalls", null);
      node.setDataFilterId(new ID("SF2"));
      new ProjectNodeWriter(sql, dbx).updateProjectNodeDescription(node);
      // The description update writes NAME, and the definition update writes the data filter ID
      // into DEFINITION_ID, as the query below checks.
      new ProjectNodeWriter(sql, dbx).updateProjectNodeDefinition(node);
      rs = st.executeQuery("SELECT NAME, DEFINITION_ID FROM USERDL.PROJECT_NODE WHERE NODE_ID = 'ND1'");
      assertTrue(rs.next());
      assertEquals("Recalls", rs.getString(1));
      assertEquals("SF2", rs.getString(2));
    }
  }

  @Test
  void analysisIsSavedWithItsOptionsTableAndItsRecordUpdated(@TempDir File home) throws Exception
  {
    try (Connection dbx = open(home); Statement st = dbx.createStatement())
    {
      SQLUtil sql = new SQLUtil(null, null);
      // A new analysis has no ID yet; persistAnalysis assigns one that starts with "AN".
      Analysis anal = new Analysis();
      anal.setStatus(AnalysisStatus.NOT_READY);
      anal.setBatchType(AnalysisBatchType.NOW);
      new AnalysisWriter(sql, dbx).persistAnalysis(anal);
      assertTrue(anal.getAnalysisId().getInternalRep().startsWith("AN"));

      anal.setStatus(AnalysisStatus.READY);
      anal.setSize(12.5);
      // Updates the stored row with the new status and size; CREATED_DATE must hold a value by the
      // time the query below runs.
      new AnalysisWriter(sql, dbx).updateAnalysisRecord(anal);
      ResultSet rs = st.executeQuery("SELECT STATUS, ANALYSIS_SIZE, CREATED_DATE FROM USERDL.ANALYSIS WHERE ID = '" + anal.getAnalysisId().getInternalRep() + "'");
      assertTrue(rs.next());
      assertEquals(AnalysisStatus.READY.getOrdinalValue(), rs.getInt(1));
      assertEquals(12.5, rs.getDouble(2));
      assertTrue(rs.getTimestamp(3) != null);
      // Persisting also creates a per-analysis options table whose name comes from
      // createAOChildTableName; this query only proves that the table exists.
      ResultSet options = st.executeQuery("SELECT COUNT(*) FROM USERDL." + sql.createAOChildTableName(anal.getAnalysisId()));
      assertTrue(options.next());
    }
  }

  @Test
  void analysisOptionWithAnEmptyFirstValueKeepsTheValuesPositions(@TempDir File home) throws Exception
  {
    try (Connection dbx = open(home); Statement st = dbx.createStatement())
    {
      SQLUtil sql = new SQLUtil(null, null);
      // A free-text option with two current values, the first of which is empty.
      AnalysisOption title = new AnalysisOption(new ID("usertitle"), null, 1, InputFieldType.FREE_TEXT, "usertitle", "Title",
          null, null, false, 0, 2, false, RangeType.NONE, null, null, true);
      // The empty first value is the case under test: positions must survive it.
      title.setCurrentValues(Arrays.asList(new InputFieldValue[] {new InputFieldValue("", ""), new InputFieldValue("Claims", "Claims")}));
      Analysis anal = new Analysis();
      anal.setStatus(AnalysisStatus.NOT_READY);
      anal.setBatchType(AnalysisBatchType.NOW);
      anal.setInputFields(Collections.singletonList(title));
      new AnalysisWriter(sql, dbx).persistAnalysis(anal);
      ResultSet rs = st.executeQuery("SELECT OPTION_VALUE FROM USERDL." + sql.createAOChildTableName(anal.getAnalysisId()));
      assertTrue(rs.next());
      // The option's values are stored as one comma-joined string, so "" and "Claims" become
      // ",Claims" and Claims stays in the second position.
      assertEquals(",Claims", rs.getString(1));
    }
  }

  @Test
  void dataSetUsesAreTheReportsAndProjectAnalysesOnTheFiltersKeepingIt(@TempDir File home) throws Exception
  {
    try (Connection dbx = open(home); Statement st = dbx.createStatement())
    {
      // SF1 keeps version 2 of subset FS1, SF2 its version 1; SUF1 keeps version 2 too
      st.execute("INSERT INTO USERDL.SDS (ID, FILTER_SUBSET_ID, FILTER_SUBSET_VERSION) VALUES ('SF1', 'FS1', '2'), ('SF2', 'FS1', '1')");
      st.execute("INSERT INTO USERDL.SUBSETTING (ID, FILTER_SUBSET_ID, FILTER_SUBSET_VERSION) VALUES ('SUF1', 'FS1', '2')");
      // AN1 filters through SF1, AN2 through SF2 and AN3 through the subsetting filter SUF1, so
      // AN1 and AN3 reach version 2 of FS1 and AN2 does not.
      st.execute("INSERT INTO USERDL.ANALYSIS (ID, DATA_FILTER_ID) VALUES ('AN1', 'SF1'), ('AN2', 'SF2'), ('AN3', 'SUF1')");
      // Report R1 uses AN1 and report R2 uses AN2.
      st.execute("INSERT INTO USERDL.REPORT_WORKSPACE (ID, NAME, DESCRIPTION, ANALYSIS_ID) VALUES ('R1', 'Claims', 'By month', 'AN1'), ('R2', 'Old', null, 'AN2')");
      st.execute("INSERT INTO USERDL.PROJECT_WORKSPACE (ID, NAME) VALUES ('PR1', 'Recall')");
      // Node types are given here as plain 2 and 1; NA1, named "Drill", is defined by AN3, and ND1
      // refers to AN1.
      st.execute("INSERT INTO USERDL.PROJECT_NODE (PROJECT_ID, NODE_ID, NODE_TYPE, NAME, DEFINITION_ID) VALUES"
          + " ('PR1', 'NA1', 2, 'Drill', 'AN3'), ('PR1', 'ND1', 1, 'Data', 'AN1')");
      // Asks for the uses of subset FS1 at version "2".
      List usage = new FilterSubsetHandler(new SQLUtil(null, null), dbx)
          .readDataSetUsage(new FilterSubset(new ID("FS1"), "2", 0, null, null));
      // Two uses: report R1 through AN1 and project node Drill through AN3. AN2, which keeps
      // version 1, is left out, and so is ND1 even though it refers to AN1.
      assertEquals(2, usage.size());
      ReportAnalysisFilterSubsetUsage report = (ReportAnalysisFilterSubsetUsage) usage.get(0);
      // The report use comes first in the list, and its analysis name is the report's name,
      // "Claims".
      assertEquals("Claims", report.getAnalysisName());
      assertEquals(new ID("AN1"), report.getAnalysisId());
      ProjectAnalysisFilterSubsetUsage node = (ProjectAnalysisFilterSubsetUsage) usage.get(1);
      assertEquals("Recall", node.getProjectName());
      assertEquals("Drill", node.getAnalysisName());
      // The project use, reached through the subsetting filter SUF1, is marked as a subset
      // analysis.
      assertTrue(node.isSubsetAnalysis());
    }
  }
}
