/*
 * Defines the session service as one cached Service with fixed names, factory and plugin class. It
 * adds the session type to the inherited remote type, declares a session service name and lists
 * three services it needs. Those three are fetched through their no-argument getInstance calls
 * when getServicesNeeded runs.
 */
package com.ralnoro.analytics.crm.services.deployment;

import java.util.Set;

import org.w3c.dom.Document;

public class SessionService extends Service
{
  public static SessionService getInstance(Document doc, boolean isRemotelyAccessible, ServiceConfigurationData config)
  {
    // Only the first call's arguments take effect; later calls return the stored instance.
    if (null==singleton)
      singleton = new SessionService(doc, isRemotelyAccessible, config);
    return singleton;
  }

  public static SessionService getInstance()
  {
    if (null==singleton)
      throw new IllegalStateException("no instance created yet");
    return singleton;
  }

  static SessionService singleton = null;

  protected SessionService(Document doc, boolean isRemotelyAccessible, ServiceConfigurationData config)
  {
    super(doc, isRemotelyAccessible, config);
  }
  
  protected String getName()
  {
    return "Session Service";
  }
  
  protected String getDescription()
  {
    return "BIP Session Service";
  }
  
  protected String getFactoryClassName()
  {
    return "com.ralnoro.services.session.SessionServiceFactory";
  }
  
  protected String getReferenceName()
  {
    return "$SessionService";
  }
  
  public Set getServicesNeeded()
  {
    Set result = super.getServicesNeeded();
    result.add(LoggingService.getInstance());
    result.add(AuthenticationService.getInstance());
    // UserService.getInstance() throws IllegalStateException until a UserService has been created
    // through its three-argument form.
    result.add(UserService.getInstance());
    return result;
  }
  
  public Set getServiceTypes()
  {
    Set result = super.getServiceTypes();
    result.add(SessionServiceType.getInstance(getDocument()));
    return result;
  }
	
  public Set getServiceNames()
  {
    Set result = super.getServiceNames();
    result.add(ServiceName.getInstance(getDocument(), "SessionService"));
    return result;
  }
  
  protected String getManagementPluginClassName()
  {
    return "com.ralnoro.console.plugins.services.session.ServiceConfigurationView";
  }
}
