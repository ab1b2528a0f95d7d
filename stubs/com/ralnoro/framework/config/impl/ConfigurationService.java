// Stand-in for the platform's web framework configuration (com.ralnoro.framework.config.impl.ConfigurationService):
// the configuration service on the application settings that the bootstrap servlet loads; every
// ConfigurationService of this process reads the last settings given.
package com.ralnoro.framework.config.impl;

import com.ralnoro.framework.config.ConfigurationServiceInterface;
import com.ralnoro.framework.config.dao.PropertiesApplicationDAO;

import java.util.Properties;

public class ConfigurationService implements ConfigurationServiceInterface
{
  private static volatile PropertiesApplicationDAO applicationDAO = new PropertiesApplicationDAO();

  public void setApplicationDAO(PropertiesApplicationDAO dao)
  {
    applicationDAO = dao;
  }

  /** The application settings (the same for every component). */
  public Properties getSettings(String softwareComponentName)
  {
    Properties copy = new Properties();
    copy.putAll(applicationDAO.getProperties());
    return copy;
  }
}
