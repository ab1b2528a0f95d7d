// Stand-in for the platform's web framework configuration (com.ralnoro.framework.config.dao.PropertiesApplicationDAO):
// the applications' settings, read from a properties file.
package com.ralnoro.framework.config.dao;

import java.util.Properties;

public class PropertiesApplicationDAO
{
  private Properties properties = new Properties();

  public void setProperties(Properties properties)
  {
    this.properties = properties;
  }

  public Properties getProperties()
  {
    return properties;
  }
}
