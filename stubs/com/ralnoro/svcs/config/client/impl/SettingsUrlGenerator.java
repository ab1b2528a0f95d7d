// Stand-in for the platform's URL generator (com.ralnoro.svcs.config.client.UrlGeneratorInterface), which reads
// where each deployed application answers from the metadata server: here the root URLs are settings,
// url.APPLICATION=URL (ending in "/"), the same for the internal and the external URL.
package com.ralnoro.svcs.config.client.impl;

import com.ralnoro.svcs.config.client.UrlGeneratorInterface;

import java.util.Properties;

public class SettingsUrlGenerator implements UrlGeneratorInterface
{
  private final Properties settings;

  public SettingsUrlGenerator(Properties settings)
  {
    this.settings = settings;
  }

  public String getRootInternalUrl(String applicationName)
  {
    String url = settings.getProperty("url." + applicationName);
    if (url == null)
    {
      throw new IllegalArgumentException("No URL of the application " + applicationName + " (setting url." + applicationName + ")");
    }
    return url;
  }

  public String getRootExternalUrl(String applicationName)
  {
    return getRootInternalUrl(applicationName);
  }
}
