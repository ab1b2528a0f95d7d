// Stand-in for the platform's framework configuration service client
// (com.ralnoro.framework.config.ConfigurationServiceInterface): the settings of a software component.
package com.ralnoro.framework.config;

import java.util.Properties;

public interface ConfigurationServiceInterface
{
  /** The settings of the named software component. */
  Properties getSettings(String softwareComponentName);

  // ---- members used by the CRM common services' configuration (issue 24b): reading the settings again, and a
  // deployed application by name (none is deployed here).
  default void reload() { }
  default Application getApplication(String name) { return null; }

  // ---- members used by the CRM core's web framework helper (issue 24e): the configuration of a deployed
  // application by name (none is deployed here).
  default ApplicationConfiguration getConfiguration(String applicationName) { return null; }
}
