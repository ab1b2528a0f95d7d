package com.ralnoro.analytics.mfg.pam.dc.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.analytics.mfg.pam.PAMTestHost;
import com.ralnoro.analytics.mfg.pam.common.PAMSpringBeanLocator;
import com.ralnoro.analytics.mfg.pam.model.domain.PamUserAttribute;
import com.ralnoro.appserver.PAMWebHost;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.apache.commons.io.IOUtils;
import org.junit.jupiter.api.Test;

/**
 * The web application's Spring context in the host: the entry after logon stores the user's attributes in the
 * database and opens the diagnostic console, whose pages answer; a user without the capability is sent to the
 * unauthorized page.
 */
class DiagnosticConsoleTest
{
  @Test
  void userAttributesStoredAtLogonShowInTheConsole() throws Exception
  {
    PAMWebHost host = PAMTestHost.get();
    String base = "http://127.0.0.1:" + host.getPort() + "/SASAssetPerformanceAnalytics/";
    HttpURLConnection c = (HttpURLConnection) new URL(base + "PamInitDC?user=ann").openConnection();
    assertEquals(200, c.getResponseCode());
    assertTrue(IOUtils.toString(c.getInputStream(), StandardCharsets.UTF_8).contains("interactiveCommandStatus.dc"));

    PamUserAttribute ann = PAMSpringBeanLocator.getPamUserAttributeDAO().findById("ann");
    assertEquals("ann", ann.getLoginId());

    c = (HttpURLConnection) new URL(base + "configParams.dc?user=ann").openConnection();
    assertTrue(IOUtils.toString(c.getInputStream(), StandardCharsets.UTF_8).contains("PAMViewDiagnostics"));

    c = (HttpURLConnection) new URL(base + "home.dc?user=bob").openConnection();
    c.setInstanceFollowRedirects(false);
    assertEquals(302, c.getResponseCode());
    assertTrue(c.getHeaderField("Location").contains("unauthorized.dc"));
  }

  @Test
  void aUserWithoutTheCapabilityIsSentFromTheErrorLogListingToTheUnauthorizedPage() throws Exception
  {
    String base = "http://127.0.0.1:" + PAMTestHost.get().getPort() + "/SASAssetPerformanceAnalytics/";
    HttpURLConnection c = (HttpURLConnection) new URL(base + "listErrorCommandLog.dc?user=bob").openConnection();
    c.setInstanceFollowRedirects(false);
    assertEquals(302, c.getResponseCode());
    assertTrue(c.getHeaderField("Location").contains("unauthorized.dc"));
  }

  @Test
  void commandSummariesReadTheTablesOfTheirJobsFromTheDatabase() throws Exception
  {
    String base = "http://127.0.0.1:" + PAMTestHost.get().getPort() + "/SASAssetPerformanceAnalytics/";
    // the analytics tier whose jobs write the tables does not run here: the queries find none in the host's database
    String page = IOUtils.toString(new URL(base + "whatsUpByUser.dc?user=ann").openStream(), StandardCharsets.UTF_8);
    assertTrue(page.contains("Table &quot;REDUCED_DATA_CMD") && page.contains("not found"), page);
    page = IOUtils.toString(new URL(base + "commandPerformTableSummary.dc?user=ann").openStream(), StandardCharsets.UTF_8);
    assertTrue(page.contains("Table &quot;PERFORMSTATS_CMD") && page.contains("not found"), page);
  }
}
