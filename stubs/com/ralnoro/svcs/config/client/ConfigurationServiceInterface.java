// Stand-in for the platform's configuration service client (com.ralnoro.svcs.config.client.ConfigurationServiceInterface).
package com.ralnoro.svcs.config.client;

import java.util.Properties;

public interface ConfigurationServiceInterface
{
  /** The settings of a component. */
  Properties getSettings(String componentName);

  // ---- members used by the CRM core
  /** The deployed application of the name, or null. */
  default Application getApplication(String applicationName) { return null; }
  /** The registrations of the deployed applications (where each is reached). */
  default java.util.List<ApplicationRegistration> getRegistrations() { return java.util.Collections.emptyList(); }

    // ---- members used by the model-management parts
    default <T> T getRegistration(java.lang.String applicationName) { return null; }
    // ---- member used by the CI services' factories
    /** The deployed applications (none is deployed here). */
    default java.util.List<Application> getApplications() { return java.util.Collections.emptyList(); }
}
