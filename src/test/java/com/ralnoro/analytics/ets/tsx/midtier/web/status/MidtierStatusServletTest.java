package com.ralnoro.analytics.ets.tsx.midtier.web.status;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.appserver.MidtierWebHost;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.jupiter.api.Test;

class MidtierStatusServletTest
{
  @Test
  void hostAnswersTheStatusPageOnceTheMidTierIsUp() throws Exception
  {
    MidtierWebHost host = new MidtierWebHost(0, null);
    host.start();
    try
    {
      String page = "";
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
    finally
    {
      host.stop();
    }
  }
}
