// Stand-in for the platform's environment definitions (com.ralnoro.svcs.environment.Environment): a
// named platform installation, reached through its service registry.
package com.ralnoro.svcs.environment;

public class Environment
{
  private String name;
  private String description;
  private String blockDescription;
  private String tooltip;
  private String platformVersion;
  private String serviceRegistry;

  public String getName() { return name; }
  public void setName(String name) { this.name = name; }
  public void setDescription(String description) { this.description = description; }
  public void setBlockDescription(String blockDescription) { this.blockDescription = blockDescription; }
  public void setTooltip(String tooltip) { this.tooltip = tooltip; }
  public void setPlatformVersion(String platformVersion) { this.platformVersion = platformVersion; }
  public void setServiceRegistry(String serviceRegistry) { this.serviceRegistry = serviceRegistry; }

    // ---- members used by the forecasting parts
  public String getDescription() { return description; }
  public String getServiceRegistry() { return serviceRegistry; }
}
