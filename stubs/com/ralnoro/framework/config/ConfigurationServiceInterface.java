// Stand-in for the platform's framework configuration service client
// (com.ralnoro.framework.config.ConfigurationServiceInterface): the settings of a software component.
package com.ralnoro.framework.config;

import java.util.Properties;

public interface ConfigurationServiceInterface
{
  /** The settings of the named software component. */
  Properties getSettings(String softwareComponentName);

  // ---- members used by the CRM common services' configuration: reading the settings again, and a
  // deployed application by name (none is deployed here).
  default void reload() { }
  default Application getApplication(String name) { return null; }

  // ---- members used by the CRM core's web framework helper: the configuration of a deployed application
  // (none is deployed here).
  default ApplicationConfiguration getConfiguration(String applicationName) { return null; }

  // ---- members used by the CRM core's service try-out tools: the registration of a deployed application and
  // the names of the deployed applications (none is deployed here).
  default ApplicationRegistration getRegistration(String applicationName) { return null; }
  default java.util.List<String> getApplicationNames() { return java.util.Collections.emptyList(); }

  // ---- member used by the CRM core's SDM helper: whether an application of the name is deployed.
  default boolean isRegistered(String applicationName) { return getApplication(applicationName) != null; }
}
