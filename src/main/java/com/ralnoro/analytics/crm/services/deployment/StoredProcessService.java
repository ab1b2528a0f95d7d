/*
 * Defines the stored process service as one cached Service with fixed names, factory and plugin
 * class, and the logging service as its only needed service. Its type set is the inherited remote
 * type plus the stored process type. It declares a single service name, which is written only when
 * it is remotely accessible.
 */
package com.ralnoro.analytics.crm.services.deployment;

import java.util.Set;

import org.w3c.dom.Document;

public class StoredProcessService extends Service
{
  public static StoredProcessService getInstance(Document doc, boolean isRemotelyAccessible, ServiceConfigurationData config)
  {
    // The document, remote flag and configuration from the first call are kept, and later calls
    // return that same instance.
    if (null==singleton)
      singleton = new StoredProcessService(doc, isRemotelyAccessible, config);
    return singleton;
  }

  public static StoredProcessService getInstance()
  {
    // Throws until the three-argument form has run once, so the service must be created before
    // code asks for it without arguments.
    if (null==singleton)
      throw new IllegalStateException("no instance created yet");
    return singleton;
  }

  static StoredProcessService singleton = null;

  protected StoredProcessService(Document doc, boolean isRemotelyAccessible, ServiceConfigurationData config)
  {
    super(doc, isRemotelyAccessible, config);
  }
  
  protected String getName()
  {
    return "Stored Process Service";
  }
  
  protected String getDescription()
  {
    return "BIP Stored Process Service";
  }
  
  protected String getFactoryClassName()
  {
    return "com.ralnoro.services.storedprocess.StoredProcessServiceFactory";
  }
  
  protected String getReferenceName()
  {
    return "$StoredProcessService";
  }
  
  public Set getServicesNeeded()
  {
    Set result = super.getServicesNeeded();
    result.add(LoggingService.getInstance());
    return result;
  }
  
  public Set getServiceTypes()
  {
    Set result = super.getServiceTypes();
    result.add(StoredProcessServiceType.getInstance(getDocument()));
    return result;
  }
	
  public Set getServiceNames()
  {
    Set result = super.getServiceNames();
    result.add(ServiceName.getInstance(getDocument(), "StoredProcessService"));
    return result;
  }
  
  protected String getManagementPluginClassName()
  {
    return "com.ralnoro.console.plugins.services.DefaultBIPServiceInitDataView";
  }
  
}
