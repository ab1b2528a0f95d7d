// Stand-in for the platform's framework configuration service (an implementation of
// com.ralnoro.framework.config.ConfigurationServiceInterface): the settings that it is given serve every software
// component; unlike ConfigurationService, each instance keeps its own settings.
package com.ralnoro.framework.config.impl;

import com.ralnoro.framework.config.ConfigurationServiceInterface;

import java.util.Properties;

public class SettingsConfigurationService implements ConfigurationServiceInterface
{
  private Properties settings = new Properties();

  public void setSettings(Properties settings)
  {
    this.settings = settings;
  }

  public Properties getSettings(String softwareComponentName)
  {
    return settings;
  }
  // ---- members used by the core web service's clients: the registration of the one application deployed here
  private com.ralnoro.framework.config.ApplicationRegistration registration;

  public void setRegistration(com.ralnoro.framework.config.ApplicationRegistration registration)
  {
    this.registration = registration;
  }

  public com.ralnoro.framework.config.ApplicationRegistration getRegistration(String applicationName)
  {
    return registration;
  }
}
