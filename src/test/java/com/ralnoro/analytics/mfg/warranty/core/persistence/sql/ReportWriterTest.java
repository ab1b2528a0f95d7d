/*
 * Saves reports for alice through ReportWriter on an in-memory H2 database built from the shipped
 * USERDL script, then checks the rows with plain SQL and ReportDescriptorReader. A second report
 * with the same name gets a numbered name, categories are kept as a comma list of ids and the
 * analysis keeps its status. Counts by name are scoped to the session's user. A second test checks
 * the copy name offered for a report whose name already ends in a number.
 */
package com.ralnoro.analytics.mfg.warranty.core.persistence.sql;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.ByNameInUserNamespaceAttributeFilter;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.report.ReportDescriptorReader;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.report.ReportReader;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.report.ReportWriter;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.Analysis;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.AnalysisStatus;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.report.client.Report;
import com.ralnoro.analytics.mfg.warranty.coreapi.report.client.ReportCategory;
import com.ralnoro.analytics.mfg.warranty.coreapi.report.client.ReportDescriptor;
import com.ralnoro.analytics.mfg.warranty.coreapi.user.client.LocaleDescriptor;
import com.ralnoro.svcs.authentication.client.SecurityContext;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Arrays;
import java.util.Locale;
import java.util.Scanner;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Reports saved in the user's namespace (names kept unique per user) with their analysis, on the shipped USERDL tables on H2. */
class ReportWriterTest
{
  @Test
  void reportsAreSavedWithUniqueNamesInTheUsersNamespace(@TempDir File home) throws Exception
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
    try (Connection dbx = DriverManager.getConnection("jdbc:h2:mem:reports" + System.nanoTime());
         Statement st = dbx.createStatement())
    {
      try (InputStream in = SQLUtil.class.getResourceAsStream("userdl-tables.sql");
           Scanner s = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A"))
      {
        st.execute(s.next());
      }
      // This session, with a US locale, is handed to SQLUtil; the R.OWNER check below expects its
      // user name, alice.
      SessionInfo alice = new SessionInfo(new SecurityContext("alice", "alice", null), 0L);
      alice.setLocaleDescriptor(new LocaleDescriptor(Locale.US));
      SQLUtil sql = new SQLUtil(alice, null);
      ReportWriter writer = new ReportWriter(sql, dbx);

      ReportCategory quality = new ReportCategory("Quality", null);
      quality.setId(new ID("RC1"));
      ReportCategory cost = new ReportCategory("Cost", null);
      cost.setId(new ID("RC2"));
      ID first = writer.persistReport(report("Claims", quality, cost), true);
      // Same name, same user: the writer stores this report under a numbered name instead of a
      // duplicate.
      ID second = writer.persistReport(report("Claims", quality), true);

      // The report row is joined to its analysis by ANALYSIS_ID, so one query checks both rows the
      // save wrote.
      ResultSet rs = st.executeQuery("SELECT R.NAME, R.OWNER, R.REPORT_CATEGORIES, A.STATUS FROM USERDL.REPORT_WORKSPACE R"
                                     + " JOIN USERDL.ANALYSIS A ON A.ID = R.ANALYSIS_ID WHERE R.ID = '" + first.getInternalRep() + "'");
      assertTrue(rs.next());
      assertEquals("Claims", rs.getString(1));
      assertEquals("alice", rs.getString(2));
      // Categories are joined in the order passed, RC1 then RC2, with a comma and no space.
      assertEquals("RC1,RC2", rs.getString(3));
      // The status is stored as AnalysisStatus's int ordinal value, not as text.
      assertEquals(AnalysisStatus.READY.getOrdinalValue(), rs.getInt(4));
      rs = st.executeQuery("SELECT NAME FROM USERDL.REPORT_WORKSPACE WHERE ID = '" + second.getInternalRep() + "'");
      assertTrue(rs.next());
      // The suffix is a space and the counter in brackets, starting at 1.
      assertEquals("Claims (1)", rs.getString(1));

      ReportDescriptorReader reader = new ReportDescriptorReader(sql, dbx);
      // The exact numbered name finds one report in alice's namespace.
      assertEquals(1, reader.countReports(new ByNameInUserNamespaceAttributeFilter(ReportDescriptor.class, "Claims (1)")).intValue());
      SessionInfo bob = new SessionInfo(new SecurityContext("bob", "bob", null), 0L);
      // bob's session counts 0 for Claims although alice has one, so the name filter only sees the
      // session user's reports.
      assertEquals(0, new ReportDescriptorReader(new SQLUtil(bob, null), dbx)
          .countReports(new ByNameInUserNamespaceAttributeFilter(ReportDescriptor.class, "Claims")).intValue());
    }
  }

  @Test
  void aCopyOfAReportWhoseNameEndsInANumberIsNumberedFromOne(@TempDir File home) throws Exception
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
    try (Connection dbx = DriverManager.getConnection("jdbc:h2:mem:reports" + System.nanoTime());
         Statement st = dbx.createStatement())
    {
      try (InputStream in = SQLUtil.class.getResourceAsStream("userdl-tables.sql");
           Scanner s = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A"))
      {
        st.execute(s.next());
      }
      // Only the id is given for the analysis; the report row links to it through ANALYSIS_ID,
      // which fetchReportCopyName is keyed by.
      st.execute("INSERT INTO USERDL.ANALYSIS (ID) VALUES ('AN1')");
      st.execute("INSERT INTO USERDL.REPORT_WORKSPACE (ID, NAME, ANALYSIS_ID) VALUES ('R1', 'Claims 2023', 'AN1')");
      // The trailing 2023 is not taken as a copy counter: a space and 1 are appended, giving
      // Claims 2023 1 rather than Claims 2024 or Claims 2023 (1).
      assertEquals("Claims 2023 1", new ReportReader(new SQLUtil(null, null), dbx).fetchReportCopyName(new ID("AN1")));
    }
  }

  private static Report report(String name, ReportCategory... categories)
  {
    // Every report built here points to a new analysis with status READY, which the first test
    // reads back as an ordinal.
    Analysis anal = new Analysis();
    anal.setStatus(AnalysisStatus.READY);
    Report report = new Report();
    report.setName(name);
    report.setAnalysis(anal);
    // The categories are copied into an ArrayList, so the report gets a resizable list rather than
    // the fixed-size Arrays.asList view.
    report.setReportCategories(new java.util.ArrayList(Arrays.asList(categories)));
    return report;
  }
}
