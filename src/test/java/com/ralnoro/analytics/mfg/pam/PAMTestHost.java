package com.ralnoro.analytics.mfg.pam;

import com.ralnoro.analytics.mfg.pam.common.util.init.PAMApplicationInitializer;
import com.ralnoro.appserver.PAMWebHost;

import java.nio.file.Files;
import java.util.Properties;

/**
 * The one host of the asset management web application in a test run (the application's initializer runs once a
 * process), on a free port, with its own command log folder, the user ann granted the diagnostic console, the Enterprise
 * Miner's logon directive and address, the temporary library in the database's PUBLIC schema; started once its
 * initializer has run.
 */
public final class PAMTestHost
{
  private static PAMWebHost host;

  private PAMTestHost()
  {
  }

  public static synchronized PAMWebHost get() throws Exception
  {
    if (host == null)
    {
      Properties settings = PAMWebHost.settings(null);
      settings.setProperty("capability.ann", "PAMViewDiagnostics");
      settings.setProperty("libref.PAM_TMPLIBREF", "PUBLIC");
      settings.setProperty("directive.Enterprise Miner Mid-Tier JWSLogon", "EM");
      settings.setProperty("url.EM", "http://127.0.0.1:1/SASEnterpriseMinerJWS/");
      settings.setProperty("PAM.commandLogDirectoryPath", Files.createTempDirectory("pamlogs").toString());
      host = new PAMWebHost(0, settings);
      host.start();
      for (int i = 0; i < 300 && !PAMApplicationInitializer.isInitialized(); i++)
      {
        Thread.sleep(100);
      }
    }
    return host;
  }
}
