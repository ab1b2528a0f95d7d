/*
 * Starts one embedded mid-tier web host on a port the system picks, shared by both tests, and
 * checks two of its endpoints over loopback HTTP. One endpoint is the status page. The other is
 * the discovery service, reached through a Spring HTTP invoker proxy. The host is created before
 * the first test and stopped after the last, so the tests may run in either order against the same
 * port.
 */
package com.ralnoro.analytics.ets.tsx.midtier.web.status;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.analytics.ets.tsx.midtier.transport.MidtierDescription;
import com.ralnoro.analytics.ets.tsx.remote.client.DiscoveryServiceInterface;
import com.ralnoro.appserver.MidtierWebHost;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.remoting.httpinvoker.HttpInvokerProxyFactoryBean;

class MidtierStatusServletTest
{
  private static MidtierWebHost host;

  @BeforeAll
  static void start() throws Exception
  {
    // Port 0 leaves the choice of a free port to the operating system, so the tests read the real
    // port back through getPort.
    host = new MidtierWebHost(0, null);
    host.start();
  }

  @AfterAll
  static void stop() throws Exception
  {
    host.stop();
  }

  @Test
  void hostAnswersTheStatusPageOnceTheMidTierIsUp() throws Exception
  {
    String page = "";
    // The page is polled up to 50 times, 100 ms apart (about five seconds), until it holds the
    // description table. Every pass must still answer 200, so an error status fails at once
    // instead of being retried.
    for (int i = 0; i < 50 && !page.contains("desc_table"); i++)
    {
      HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + host.getPort() + "/status").openConnection();
      assertEquals(200, c.getResponseCode());
      try (InputStream in = c.getInputStream())
      {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int b; (b = in.read()) >= 0;)
        {
          out.write(b);
        }
        page = out.toString("UTF-8");
      }
      Thread.sleep(100);
    }
    assertTrue(page.contains("Time Series Studio Mid Tier 15.1"), page);
    assertTrue(page.contains("localhost:" + host.getPort()), page);
  }

  @Test
  void answersTheDiscoveryCallOfAClient()
  {
    HttpInvokerProxyFactoryBean proxy = new HttpInvokerProxyFactoryBean();
    proxy.setServiceUrl("http://127.0.0.1:" + host.getPort() + "/remote/DiscoveryService");
    proxy.setServiceInterface(DiscoveryServiceInterface.class);
    proxy.afterPropertiesSet();
    MidtierDescription description = ((DiscoveryServiceInterface) proxy.getObject()).getMidtierDescription();
    assertEquals(String.valueOf(host.getPort()), description.midtierServer.port);
  }
}
