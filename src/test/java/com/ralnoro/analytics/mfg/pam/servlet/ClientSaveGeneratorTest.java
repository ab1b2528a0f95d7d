/*
 * The save servlets are requested over HTTP on the shared host, and the attachments they return
 * are read: a script file and a zipped project. The user is taken from the user query parameter. A
 * request that has no user, or that uses the wrong method, is checked for its redirect or its
 * status code.
 */
package com.ralnoro.analytics.mfg.pam.servlet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.analytics.mfg.pam.PAMTestHost;
import com.ralnoro.appserver.PAMWebHost;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipInputStream;

import org.apache.commons.io.IOUtils;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The client save servlets in the embedded host: the saved files carry the user's settings. */
class ClientSaveGeneratorTest
{
  /**
   * This is set once before the tests run and shared by all of them.
   */
  private static PAMWebHost host;

  @BeforeAll
  static void start() throws Exception
  {
    host = PAMTestHost.get();
  }

  /**
   * This only opens the connection. The request goes out on the first call for the status, a
   * header or the body.
   */
  private static HttpURLConnection get(String path) throws Exception
  {
    return (HttpURLConnection) new URL("http://127.0.0.1:" + host.getPort() + "/SASAssetPerformanceAnalytics/" + path).openConnection();
  }

  @Test
  void jmpScriptNamesTheSubsetLibraryAndUser() throws Exception
  {
    HttpURLConnection c = get("JSLGenerator?user=ann&filterSubsetID=Pump7");
    assertEquals(200, c.getResponseCode());
    // The attachment is named after the subset id, with the .jsl extension.
    assertEquals("attachment; filename=Pump7.jsl", c.getHeaderField("Content-disposition"));
    String script = IOUtils.toString(c.getInputStream(), StandardCharsets.UTF_8);
    // The subset is read from the PAMFS library as a table of its own id.
    assertTrue(script.contains("SELECT * FROM PAMFS.Pump7"), script);
    // The connection string carries the logged-on user alongside fixed server, host, port, domain
    // and version values.
    assertTrue(script.contains("SERVER=SASApp;HOST=127.0.0.1;PORT=8561;DOMAIN=DefaultAuth;USER=ann;VERSION=9.3"), script);
  }

  @Test
  void jmpScriptKeepsTheBackslashOfADomainQualifiedUser() throws Exception
  {
    // %5C is an encoded backslash, so the user parameter is CORP\ann.
    HttpURLConnection c = get("JSLGenerator?user=CORP%5Cann&filterSubsetID=Pump7");
    assertEquals(200, c.getResponseCode());
    String script = IOUtils.toString(c.getInputStream(), StandardCharsets.UTF_8);
    // The backslash arrives in the script as a single character, neither escaped nor doubled. The
    // Java literal here holds just one.
    assertTrue(script.contains("USER=CORP\\ann;"), script);
  }

  @Test
  void guideProjectIsAZippedProject() throws Exception
  {
    HttpURLConnection c = get("EGProjectGenerator?user=ann&filterSubsetID=Pump7");
    try (InputStream in = c.getInputStream(); ZipInputStream zip = new ZipInputStream(in))
    {
      // The first zip entry is the project file.
      assertEquals("project.xml", zip.getNextEntry().getName());
      // The project XML is encoded as UTF-16, so it is decoded that way rather than as UTF-8.
      String project = new String(IOUtils.toByteArray(zip), StandardCharsets.UTF_16);
      assertTrue(project.contains("set PAMFS.Pump7"), project);
    }
  }

  @Test
  void requestsWithoutAUserGoToTheLogonWithTheirDirective() throws Exception
  {
    // There is no user parameter. Redirects are not followed so the Location header can be
    // checked.
    HttpURLConnection c = get("JSLGenerator?filterSubsetID=Pump7");
    c.setInstanceFollowRedirects(false);
    assertEquals(302, c.getResponseCode());
    assertTrue(c.getHeaderField("Location").endsWith("/SASLogon/login?"), c.getHeaderField("Location"));
    // A console page requested without a user goes to the logon carrying the console's own
    // directive.
    c = get("home.dc");
    c.setInstanceFollowRedirects(false);
    assertTrue(c.getHeaderField("Location").endsWith("?_directive=PredictiveAssetMaintenanceDCLogon&"), c.getHeaderField("Location"));
    // A plain GET of this servlet is answered with 405, method not allowed.
    assertEquals(405, get("ClientSaveGenerator?user=ann").getResponseCode());
  }
}
