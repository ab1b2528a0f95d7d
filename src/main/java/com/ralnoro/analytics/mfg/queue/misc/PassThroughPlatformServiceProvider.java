package com.ralnoro.analytics.mfg.queue.misc;

import com.ralnoro.analytics.mfg.queue.PlatformServiceProviderInterface;
import com.ralnoro.services.information.InformationServiceInterface;
import com.ralnoro.services.session.SessionServiceInterface;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.services.user.UserServiceInterface;

/**
 * Pass through the fully initialized platform service from the client to the
 * queue manager.
 * <p />
 * The services and the publishing user context are set on this provider
 * and returned unchanged.
 */
public class PassThroughPlatformServiceProvider implements PlatformServiceProviderInterface
{
  /**
   * Each value is whatever was last set, or null. Nothing is created or checked here.
   */
  private InformationServiceInterface infoService;
  private UserServiceInterface userService;
  private SessionServiceInterface sessionService;
  private UserContextInterface publishUserContext;
  
  /**
   * isInitialized reports true even while every service is still null, so it cannot be used to
   * detect services that were never set.
   */
  public PassThroughPlatformServiceProvider()
  {
    /* Values stay null unless a subsystem sets them */
  }
  
  
  /* 
   * No initialization necessary because the objects are either null or were set 
   * when the subsystem constructed this provider.
   */
  public void initializePlatformServiceAccess() {}
  
  /*
   * Always reported as initialized.
   */
  public boolean isInitialized() { return true; }
  
  public void setInformationService(InformationServiceInterface infoService) 
  {
     this.infoService = infoService;
  }
  
  public InformationServiceInterface getInformationService() 
  {
    return infoService;
  }

  public void setUserService(UserServiceInterface userService) 
  {
    this.userService = userService;
  }
  
  public UserServiceInterface getUserService()
  {
    return userService;
  }

  public void setSessionService(SessionServiceInterface sessionService) 
  {
    this.sessionService = sessionService;
  }
  
  public SessionServiceInterface getSessionService() 
  {
    return sessionService;
  }
  
  public void setPublishUserContext(UserContextInterface uci)
  {
    this.publishUserContext = uci;
  }
  
  /**
   * Unlike the metadata-based provider, this one can supply a publishing user context. It is null
   * unless it has been set.
   */
  public UserContextInterface getPublishUserContext()
  {
    return publishUserContext;
  }

}
