// Stand-in for the platform's web framework configuration (com.ralnoro.framework.config.SiteConfiguration):
// the settings of the site that the web application runs in, as its bootstrap servlet sets them.
package com.ralnoro.framework.config;

import java.util.Properties;

public class SiteConfiguration
{
  private static volatile Properties configuration = new Properties();

  /** The site's settings, for every SiteConfiguration of this process. */
  public void setConfiguration(Properties properties)
  {
    configuration = properties;
  }

  /** The setting of the name, or null. */
  public String getConfigurationProperty(String name)
  {
    return configuration.getProperty(name);
  }
}
