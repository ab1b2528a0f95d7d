/*
 * The project generator servlet runs on the shared host against the platform's in-process user
 * service. The first test gives ann an analytic context named after the subset in her My Folder
 * and expects a redirect to it. The second asks for a subset with no such item. There the servlet
 * falls back to the stored process and fails with 500, because no server can run it here.
 */
package com.ralnoro.analytics.mfg.pam.servlet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.analytics.mfg.pam.PAMTestHost;
import com.ralnoro.services.deployment.CorePlatformServices;
import com.ralnoro.services.information.UserFolderType;
import com.ralnoro.services.information.metadata.MetadataInterface;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.apache.commons.io.IOUtils;

import org.junit.jupiter.api.Test;

/**
 * The Enterprise Miner project of a subset: the data mining project of the subset's name in the user's My Folder, opened
 * through the Enterprise Miner's logon directive; without one, the stored process that makes it.
 */
class EMProjectGeneratorTest
{
  @Test
  void sendsTheUserToTheProjectOfTheSubsetInMyFolder() throws Exception
  {
    int port = PAMTestHost.get().getPort();
    // Adds an item of type AnalyticContext named Pump7, the subset id requested below, to ann's My
    // Folder. Its repository id is what the redirect has to carry.
    CorePlatformServices.getUserService().newUser("ann", "secret", null).getAuthServer()
        .getHomeFolder("ann", UserFolderType.MYFOLDER, null, true).addItem(new MetadataInterface()
        {
          public String getName() { return "Pump7"; }
          public String getType() { return "AnalyticContext"; }
          public String getReposId() { return "A5PAM.AC000007"; }
        });

    HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port
        + "/SASAssetPerformanceAnalytics/EMProjectGenerator?user=ann&filterSubsetID=Pump7").openConnection();
    c.setInstanceFollowRedirects(false);
    assertEquals(302, c.getResponseCode());
    String location = c.getHeaderField("Location");
    // The redirect points at the launch file under the url.EM address from the test host's
    // settings, with the item's repository id as projectId.
    assertTrue(location.startsWith("http://127.0.0.1:1/SASEnterpriseMinerJWS/main.jnlp") && location.contains("projectId=A5PAM.AC000007"), location);
  }

  @Test
  void withoutAProjectTheStoredProcessThatMakesOneIsRunOnTheStoredProcessServer() throws Exception
  {
    int port = PAMTestHost.get().getPort();
    // The server list is set so the stored process server can be looked up. It is cleared in
    // finally so it does not reach other tests.
    System.setProperty("metadata.servers", "077_pam/src/main/pam/servers.properties");
    try
    {
      // No item named Pump8 was added, so no project is found for this subset.
      HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port
          + "/SASAssetPerformanceAnalytics/EMProjectGenerator?user=ann&filterSubsetID=Pump8").openConnection();
      // The error body is read through getErrorStream because getInputStream throws on an error
      // status.
      assertEquals(500, c.getResponseCode());
      String page = IOUtils.toString(c.getErrorStream(), StandardCharsets.UTF_8);
      assertTrue(page.contains("No stored process server is available to run Create Enterprise Miner Project"), page);
    }
    finally
    {
      System.clearProperty("metadata.servers");
    }
  }
}
