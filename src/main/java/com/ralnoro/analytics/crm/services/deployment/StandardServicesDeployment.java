/*
 * Extends the core deployment by adding the stored process group, passing on this deployment's
 * remote flag and configuration URL.
 */
package com.ralnoro.analytics.crm.services.deployment;

import java.net.URL;
import java.util.Set;

import org.w3c.dom.Document;

/**
 * This class defines the components to be deployed for the Standard Services configuration.
 */
public class StandardServicesDeployment extends CoreServicesDeployment
{
  public StandardServicesDeployment(Document doc, String name, String description, URL configurationContext)
  {
    super(doc, name, description, configurationContext);
  }
  
  public StandardServicesDeployment(Document doc, String name, String description, String registryHost, URL configurationContext)
  {
    super(doc, name, description, registryHost, configurationContext);
  }
  
  protected String getReferenceName()
  {
    return "$StandardServicesDeployment";
  }
  
  public Set getGroups()
  {
    // The group is kept as a singleton, so the flag and URL only matter on the first call; later
    // calls add that same group instance.
    Set result = super.getGroups();
    result.add(StoredProcessGroup.getInstance(getDocument(), getRemotelyAccessible(), getConfigurationContext()));
    return result;
  }
}
