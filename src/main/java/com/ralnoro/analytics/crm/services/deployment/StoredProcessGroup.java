/*
 * Groups the stored process service on its own, building the service's configuration from a file
 * named storedprocess.xml resolved against the group's configuration URL.
 */
package com.ralnoro.analytics.crm.services.deployment;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Set;

import org.w3c.dom.Document;

public class StoredProcessGroup extends ServiceGroup
{
  public static StoredProcessGroup getInstance(Document doc, boolean isRemotelyAccessible, URL configurationContext)
  {
    if (null==singleton)
      singleton = new StoredProcessGroup(doc, isRemotelyAccessible, configurationContext);
    return singleton;
  }

  static StoredProcessGroup singleton = null;

  protected StoredProcessGroup(Document doc, boolean isRemotelyAccessible, URL configurationContext)
  {
    super(doc, isRemotelyAccessible, configurationContext);
  }
  
  protected String getName()
  {
    return "Stored Process Services";
  }

  protected String getDescription()
  {
    return "BIP Stored Process Configuration";
  }
  
  protected String getReferenceName()
  {
    return "$StoredProcessGroup";
  }

  public Set getMembers()
  {
    Set result = super.getMembers();
    try
    {
      // Resolution follows java.net.URL rules: a context of file:/conf/ gives
      // file:/conf/storedprocess.xml, while file:/conf gives file:/storedprocess.xml. Only the
      // first call creates the service, so a later context does not change it.
      result.add(StoredProcessService.getInstance(getDocument(), getRemotelyAccessible(), new ExternalServiceConfiguration(new URL(getConfigurationContext(), "storedprocess.xml"))));
    }
    catch (MalformedURLException e)
    {
      // ignored
    }
    // If the URL cannot be formed, for example because the context is null, the exception is
    // dropped and the group is returned with no members.
    return result;
  }
}
