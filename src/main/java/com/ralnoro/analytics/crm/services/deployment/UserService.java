/*
 * Defines the user service as one cached Service with its own names, factory and plugin class. It
 * adds the user type to the inherited remote type and declares a user service name. It lists the
 * logging, authentication and information services as needed, fetching each through its
 * no-argument getInstance.
 */
package com.ralnoro.analytics.crm.services.deployment;

import java.util.Set;

import org.w3c.dom.Document;

public class UserService extends Service
{
  public static UserService getInstance(Document doc, boolean isRemotelyAccessible, ServiceConfigurationData config)
  {
    // Once an instance exists, arguments on later calls are ignored.
    if (null==singleton)
      singleton = new UserService(doc, isRemotelyAccessible, config);
    return singleton;
  }

  public static UserService getInstance()
  {
    // SessionService.getServicesNeeded calls this, so it throws IllegalStateException there until
    // the three-argument getInstance has created the instance.
    if (null==singleton)
      throw new IllegalStateException("no instance created yet");
    return singleton;
  }

  static UserService singleton = null;

  protected UserService(Document doc, boolean isRemotelyAccessible, ServiceConfigurationData config)
  {
    super(doc, isRemotelyAccessible, config);
  }
  
  protected String getName()
  {
    return "User Service";
  }
  
  protected String getDescription()
  {
    return "BIP User Service";
  }
  
  protected String getFactoryClassName()
  {
    return "com.ralnoro.services.user.UserServiceFactory";
  }
  
  protected String getReferenceName()
  {
    return "$UserService";
  }
  
  public Set getServicesNeeded()
  {
    Set result = super.getServicesNeeded();
    result.add(LoggingService.getInstance());
    result.add(AuthenticationService.getInstance());
    result.add(InformationService.getInstance());
    return result;
  }
  
  public Set getServiceTypes()
  {
    Set result = super.getServiceTypes();
    result.add(UserServiceType.getInstance(getDocument()));
    return result;
  }
	
  public Set getServiceNames()
  {
    Set result = super.getServiceNames();
    result.add(ServiceName.getInstance(getDocument(), "UserService"));
    return result;
  }
  
  protected String getManagementPluginClassName()
  {
    return "com.ralnoro.console.plugins.services.user.ServiceConfigurationView";
  }
}
