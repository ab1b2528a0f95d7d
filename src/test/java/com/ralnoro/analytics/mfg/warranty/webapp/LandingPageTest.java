/*
 * Starts an embedded web host on a free port that serves the webapp directory. The mid-tier URL
 * points at a loopback port held by a bound socket that never listens, so every mid-tier call
 * fails. The tests send HTTP requests without following redirects. An action without a session
 * goes to the portal, and the portal sign-on redirects to the landing action with a session ID.
 * Pages reached with that session show the mid tier's login failure. The last test checks the
 * number comparator directly.
 */
package com.ralnoro.analytics.mfg.warranty.webapp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.analytics.mfg.warranty.webapp.lpage.DefaultDataComparator;
import com.ralnoro.appserver.WarrantyWebHost;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Locale;
import java.util.Scanner;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The landing page as deployed (web.xml: start servlet, security filter, Struts actions, JSP views),
 * with the warranty mid tier pointed at a port where nothing listens.
 */
class LandingPageTest
{
  /**
   * Shared by all tests: started once in start and stopped in stop.
   */
  private static WarrantyWebHost host;
  /** Holds the mid tier's port, bound and not listening, so that no server (the host's included) can take it. */
  private static Socket closedPort;

  @BeforeAll
  static void start() throws Exception
  {
    closedPort = new Socket();
    // Port 0 lets the system pick a free loopback port; the socket only binds it and never
    // listens.
    closedPort.bind(new InetSocketAddress("127.0.0.1", 0));
    // Port 0 here too, so the port actually used is read later through getPort; the webapp path is
    // relative to the working directory.
    host = new WarrantyWebHost(0, new File("001_com/src/main/webapp"),
        Collections.singletonMap("wrtyanl.appserver.url", "http://127.0.0.1:" + closedPort.getLocalPort() + "/midtier"));
    host.start();
  }

  @AfterAll
  static void stop() throws Exception
  {
    host.stop();
    // The held port is released only after the host has stopped.
    closedPort.close();
  }

  private HttpURLConnection open(String path) throws Exception
  {
    HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + host.getPort() + path).openConnection();
    // Redirects are not followed, so each test sees the 302 and its Location header itself.
    c.setInstanceFollowRedirects(false);
    return c;
  }

  private static String body(HttpURLConnection c) throws Exception
  {
    // getInputStream throws for error statuses, so the error stream is read for status codes of
    // 400 and above.
    InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
    try (Scanner s = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A"))
    {
      // An empty body gives "", since Scanner.next would throw on empty input.
      return s.hasNext() ? s.next() : "";
    }
  }

  @Test
  void actionWithoutPortalSessionIsSentToThePortal() throws Exception
  {
    HttpURLConnection c = open("/DisplayEmergingIssuesListAction.do");
    // With no portal session, the action answers 302 to the portal path, not the page.
    assertEquals(302, c.getResponseCode());
    assertTrue(c.getHeaderField("Location").endsWith("/SASPortal"), c.getHeaderField("Location"));
  }

  @Test
  void signedOnUserReachesTheMidTierAndSeesItsRefusal() throws Exception
  {
    // The sign-on takes the user name and password as query parameters and answers with a
    // redirect.
    HttpURLConnection signOn = open("/SASPortal/?user=alice&password=secret");
    assertEquals(302, signOn.getResponseCode());
    String landing = signOn.getHeaderField("Location");
    assertTrue(landing.contains("/DefaultAction.do?saspfs_sessionid="), landing);

    // Opened directly rather than through open, so this request follows redirects as usual.
    HttpURLConnection action = (HttpURLConnection) new URL(landing).openConnection();
    String page = body(action);
    assertEquals(200, action.getResponseCode());
    // The mid-tier failure appears as an error page with status 200, not as an HTTP error code.
    assertTrue(page.contains("Warranty analysis: error"), page);
    assertTrue(page.contains("Failed to log into warranty server"), page);
  }

  @Test
  void consolePageOfSignedOnUserShowsTheMidTierRefusal() throws Exception
  {
    // A console (.dc) path without a session is redirected to the portal in the same way as an
    // action.
    HttpURLConnection none = open("/interactiveJobStatus.dc");
    assertEquals(302, none.getResponseCode());
    assertTrue(none.getHeaderField("Location").endsWith("/SASPortal"), none.getHeaderField("Location"));

    String landing = open("/SASPortal/?user=alice&password=secret").getHeaderField("Location");
    // Keeps the text from "saspfs_sessionid=" to the end of the landing URL, which is reused as
    // the query of the console pages.
    String session = landing.substring(landing.indexOf("saspfs_sessionid="));
    HttpURLConnection page = open("/configParams.dc?" + session + "&saspfs_sessionrequest=1");
    String body = body(page);
    assertEquals(200, page.getResponseCode());
    assertTrue(body.contains("Failed to log into warranty server"), body);

    // A second console page, which renders the same login failure for the same session.
    page = open("/manageOrphanedMetadataObjects.dc?" + session + "&saspfs_sessionrequest=1");
    body = body(page);
    assertEquals(200, page.getResponseCode());
    assertTrue(body.contains("Failed to log into warranty server"), body);
  }

  @Test
  void tableValuesOfDifferentNumberTypesSortWithoutError()
  {
    DefaultDataComparator comparator = new DefaultDataComparator(Locale.US);
    // An Integer and a Long are compared by numeric value, with exactly -1 and 1 as results in
    // either order.
    assertEquals(-1, comparator.compare(Integer.valueOf(1), Long.valueOf(2)));
    assertEquals(1, comparator.compare(Long.valueOf(2), Integer.valueOf(1)));
  }
}
