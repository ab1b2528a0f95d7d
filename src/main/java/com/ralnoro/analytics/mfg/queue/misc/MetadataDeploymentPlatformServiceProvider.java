package com.ralnoro.analytics.mfg.queue.misc;

import com.ralnoro.analytics.mfg.queue.ConfigProviderInterface;
import com.ralnoro.analytics.mfg.queue.PlatformServiceProviderInterface;
import com.ralnoro.services.deployment.CorePlatformServices;
import com.ralnoro.services.information.InformationServiceInterface;
import com.ralnoro.services.session.SessionServiceInterface;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.services.user.UserServiceInterface;

/**
 * A configurable component that shows how the Queuing Services framework 
 * can load its associated information service.
 */
public class MetadataDeploymentPlatformServiceProvider implements PlatformServiceProviderInterface 
{	
  /** Overall state of the request to get the initialized platform service */
  private boolean isInitialized = false; 
   
  /** Configuration property provider passed to the application */
  private ConfigProviderInterface configProvider;
  
  
  /**
   * Accessors for the configuration property provider
   */
  public ConfigProviderInterface getConfigurationPropertyProvider() { return configProvider; }
  public void setConfigurationPropertyProvider(ConfigProviderInterface configProvider) 
  {
    this.configProvider = configProvider;
  }    

  public InformationServiceInterface getInformationService() 
  {
    initializePlatformServiceAccess();
    return CorePlatformServices.getInformationService();
  }

  public UserServiceInterface getUserService()
  {
    initializePlatformServiceAccess();
    return CorePlatformServices.getUserService();
  }

  public SessionServiceInterface getSessionService() 
  {
    initializePlatformServiceAccess();
    return CorePlatformServices.getSessionService();
  }

  /** The configured system user, signed on through the user service, with a session of its own */ 
  public UserContextInterface getPublishUserContext()
  {
    try
    {
      UserContextInterface publishUser = getUserService().newUser(configProvider.getSystemUserLoginId(),
          configProvider.getSystemUserLoginPassword(), configProvider.getMetadataAuthDomain());
      publishUser.setSessionContext(getSessionService().newSessionContext(publishUser));
      return publishUser;
    }
    catch (Exception e)
    {
      throw new RuntimeException("Failed to sign on the publish user", e);
    }
  }
  
  public boolean isInitialized()
  {
    return isInitialized;
  }
  
  /* Lets us pass along platform service to the applications that access them */
  public void initializePlatformServiceAccess() 
  {
    // Not synchronized, so concurrent first calls may both take this path. The static flag in
    // FoundationServicesDeploymentManager still starts the services only once.
    if (!isInitialized) {      
      /* 
       * Initialize the platform service access on the first pass. Note: deployment 
       * variable is defined here so we can use it in the error return.
       */
      String deploymentName = null;
      // configProvider must be set before any service getter is called. A null provider fails here
      // and surfaces as the RuntimeException below.
      try {
        /* These are only used to construct the metadata source in here */
        deploymentName = configProvider.getPlatformServicesDeploymentName();
        if (deploymentName == null) 
          throw new IllegalArgumentException("Cannot start Platform Services without a deployment name");
        
        String host = configProvider.getMetadataHost();
        int port = configProvider.getMetadataPort();
        String repos = configProvider.getMetadataRepository();
        String userId = configProvider.getSystemUserLoginId();
        String userPw = configProvider.getSystemUserLoginPassword();
        
        /* Note: services started and configured differently based on access model */
        if (configProvider.getPlatformServicesUseRemotely())
        {
  	  	  System.out.println("Connecting to services remotely.");
  	  	  // If services were already started by any caller, the manager returns at once and this
  	  	  // provider still marks itself initialized, whatever its own settings.
  	  	  FoundationServicesDeploymentManager.connectToServicesRemotely(deploymentName, host, port, repos, userId, userPw);
  	  	  System.out.println("Connecting to services remotely - Success.");
        }
        
        else
        {
          System.out.println("Starting services locally.");
          FoundationServicesDeploymentManager.startServicesLocally(deploymentName, host, port, repos, userId, userPw);
          System.out.println("Starting services locally - Success.");
        }              
        // Set only on success, so a failed attempt is retried on the next getter call.
        isInitialized = true;      
      }

      catch (Exception e)
      {
        // Every failure, including ServiceException, becomes an unchecked RuntimeException
        // carrying the deployment name. The name is null if the failure happened while reading it.
        throw new RuntimeException("Failed to initialize BI Platform services, deployment = " + deploymentName, e);
      }
    }
  }
  
}
