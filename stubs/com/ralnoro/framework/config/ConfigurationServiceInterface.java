// Stand-in for the platform's framework configuration service client
// (com.ralnoro.framework.config.ConfigurationServiceInterface): the settings of a software component.
package com.ralnoro.framework.config;

import java.util.Properties;

public interface ConfigurationServiceInterface
{
  /** The settings of the named software component. */
  Properties getSettings(String softwareComponentName);
}
