// Stand-in for the platform's configuration service client (com.ralnoro.svcs.config.client.ConfigurationServiceInterface).
package com.ralnoro.svcs.config.client;

import java.util.Properties;

public interface ConfigurationServiceInterface
{
  /** The settings of a component. */
  Properties getSettings(String componentName);

    // ---- members used by the model-management parts (issue 19)
    default <T> T getRegistration(java.lang.String a0) { return null; }
}
