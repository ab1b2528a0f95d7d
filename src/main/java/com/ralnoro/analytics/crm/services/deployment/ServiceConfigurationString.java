/*
 * Holds a configuration text and returns it unchanged from toString, which Service writes out as
 * stored initialization data.
 */
package com.ralnoro.analytics.crm.services.deployment;

public class ServiceConfigurationString extends ServiceConfigurationData
{
  private String configData;

  public ServiceConfigurationString(String configData)
  {
    super();
    this.configData = configData;
  }

  public String toString()
  {
    return configData;
  }
}
