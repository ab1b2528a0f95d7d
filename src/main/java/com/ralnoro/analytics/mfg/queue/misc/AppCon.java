package com.ralnoro.analytics.mfg.queue.misc;

import com.ralnoro.analytics.mfg.queue.ConfigProviderInterface;
import com.ralnoro.analytics.mfg.queue.QueueManager;
import com.ralnoro.analytics.mfg.queueapi.client.QueueClientUtil;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;
import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.services.session.SessionServiceInterface;
import com.ralnoro.services.user.UserContextInterface;

import java.util.Locale;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * Application object that is injected into Spring context as an 
 * object that implements the ApplicationContextAware interface.
 * <p>
 * It gives clients static access to the Spring application context and
 * to the queue manager, queue configuration and SAS Platform session
 * beans registered in it.
 */
public class AppCon implements ApplicationContextAware
{
  /* Store the ApplicationContext created and injected by Spring */
  private static ApplicationContext staticContext;

  /* Bean name of the Queue Manager registered in Spring */
  private static String queueManagerBeanName;

  /* Bean name of the Queue Manager's external configuration provider registered in Spring */
  private static String queueConfigBeanName;

  /** 
   * This method is called by Spring as part of the overall initialization
   * of the operating environment. 
   * @param ctx ApplicationContext object created by Spring
   */
  public void setApplicationContext(ApplicationContext ctx) throws BeansException 
  {
    // Stored statically so the static accessors below can reach it. Every static method here
    // dereferences this field, so calling one before Spring has invoked this setter ends in a
    // NullPointerException.
    staticContext = ctx;
  }

  /**
   * Configure the name of the Spring bean that provides the queue manager.
   */
  public void setQueueManagerBeanName(String beanName) 
  {
    // The bean names are static as well, so if Spring creates more than one AppCon, the last one
    // configured sets the names for every caller.
    queueManagerBeanName = beanName;
  }   

  /**
   * Configure the name of the Spring bean that provides the queue manager
   * configuration.
   */
  public void setQueueConfigBeanName(String beanName) 
  {
    queueConfigBeanName = beanName;
  }   

  /**
   * Return the ApplicationContext created by Spring.
   * @return ApplicationContext object used for Spring dependency injection
   */
  public static ApplicationContext getApplicationContext() 
  {
    return staticContext;
  }

  /**
   * Access the Spring bean that defines the ability to support the queue
   * manager.
   * @return Spring-provided queue manager
   * @throws IllegalStateException if the Spring bean is not accessible
   */
  public static QueueManager getQueueManager() 
  {
    // An unset or empty bean name is rejected before the context is touched, so a missing property
    // is reported as such and not as a failed lookup.
    if (QueueClientUtil.isEmpty(queueManagerBeanName))
      throw new IllegalStateException("Cannot access QueueManager"
          + " unless bean name is defined");

    // The bean is fetched again on every call and not cached. The cast throws a ClassCastException
    // if the named bean has another type.
    QueueManager qm = (QueueManager)staticContext.
        getBean(queueManagerBeanName);

    if (qm == null) 
      throw new IllegalStateException("Cannot find QueueManager"
          + " bean in application context with name ["
          + queueManagerBeanName + "]");

    return qm;
  }

  /**
   * Access the Spring bean that defines the ability to get access to the
   * Queue Manager configuration information.
   * @return Spring-provided QueueManager configuration
   * @throws IllegalStateException if the Spring bean is not accessible
   */
  public static ConfigProviderInterface getQueueConfig() 
  {
    if (QueueClientUtil.isEmpty(queueConfigBeanName))
      throw new IllegalStateException("Cannot access QueueManager configuration"
          + " unless bean name is defined");

    ConfigProviderInterface cpi = (ConfigProviderInterface)staticContext.
        getBean(queueConfigBeanName);

    if (cpi == null) 
      throw new IllegalStateException("Cannot find QueueManager"
          + " configuration in application context with name ["
          + queueConfigBeanName + "]");

    return cpi;
  }

  /**
   * Get the session context for a user that has the indicated session ID
   * @param sessionContextKey Warranty Application session context key
   * @return a valid session context at a return
   * @throws QueuingException on error
   */
  public static SessionContextInterface getLoggedInUserSessionContext(String sessionContextKey) 
    throws QueuingException
  {
    SessionContextInterface sessionContext = null;
    try
    {
      // Unlike the queue beans, these two beans are looked up by fixed names that cannot be
      // configured.
      UserContextInterface securedUser = (UserContextInterface)staticContext.getBean("securedUser"); 
      SessionServiceInterface sessionService = (SessionServiceInterface)staticContext.getBean("remoteSessionService");

      sessionContext = sessionService.getSessionContext(securedUser, sessionContextKey);         
      // Thrown inside the try, so it is wrapped like every other failure. Callers only ever see a
      // QueuingException and never receive a null context.
      if (sessionContext == null) {
        throw new IllegalArgumentException("Failed to find user session for key ["
            + sessionContextKey + "]");      
      }
        
      return sessionContext;
    }
    
    catch (Exception e)
    {
      throw new QueuingException("Failed to get execution context for allegedly logged in session ID ["
          + sessionContextKey + "]", e);
    }
  }
  
  /**
   * Get an execution context for a user that has the indicated session ID
   * @param userId user's login ID, used only in the error message
   * @param sessionContextKey Warranty Application session context key
   * @param userLocale user's locale
   * @param userDirectoryName File System directory containing user's exported warranty content
   * @return a valid execution context at a return
   * @throws QueuingException on error
   */
  public static ExecContext getLoggedInUserExecContext(String userId, String sessionContextKey,
      Locale userLocale, String userDirectoryName) 
    throws QueuingException
  {
    ExecContext execContext = null;
    try
    {
      SessionContextInterface sessionContext = getLoggedInUserSessionContext(sessionContextKey); 
      UserContextInterface userContext = sessionContext.getUserContext(); 
      String uniqueName = userContext.getName();              
      String fullyResolvedLoginId = userContext.getResolvedUserId();
      // getPerson() is dereferenced directly. A null person ends in a NullPointerException, which
      // the catch below wraps with the user ID and session key.
      String displayName = userContext.getPerson().getDisplayName();
      
      execContext = new ExecContext(uniqueName, fullyResolvedLoginId, displayName, 
          userLocale, userDirectoryName, userContext, sessionContext);
      return execContext;
    }
    
    catch (Exception e)
    {
      throw new QueuingException("Failed to get execution context for allegedly logged in user ["
          + userId + "] with session ID [" + sessionContextKey + "]", e);
    }
  }
  
  /**
   * Return an execution context for a one-time use against the warranty application.
   * If no user directory is given, it is looked up from the queue manager for the
   * user and application.
   * @param userUniqueName user's unique name
   * @param userLocale user's locale
   * @param userDirectoryName File System directory containing user's exported warranty content
   * @param applicationName name of the application the user works with
   * @throws QueuingException on error
   */
  public static ExecContext getOneTimeUserExecContext(String userUniqueName, Locale userLocale, 
      String userDirectoryName, String applicationName)
    throws QueuingException
  {
    ExecContext execContext = null;
    String loginId = null;
    
    try
    {
      /* We have one last shot at figuring out our log directory */
      if (applicationName == null)
        throw new QueuingException("Must provide application name to get one-time execution context");

      // An explicit directory skips the queue manager lookup. A null application name was already
      // rejected above, so the check below only catches an empty one.
      if (QueueClientUtil.isEmpty(userDirectoryName))
      {
        if (QueueClientUtil.isEmpty(applicationName)) 
          throw new IllegalArgumentException("Must have either log directory or application name to get one-time use credential");
        
        userDirectoryName = AppCon.getQueueManager().getLogDirectoryForUser(userUniqueName, applicationName);
        if (QueueClientUtil.isEmpty(userDirectoryName)) 
          throw new IllegalArgumentException("Failed to get log directory for user [" + userUniqueName + "]");
      }
        
      /* Get fully resolved login ID from the queue manager */    
      loginId = AppCon.getQueueManager().getUserIdForUser(userUniqueName, applicationName);     
      // The queue manager bean is looked up anew for each of these calls. The result is returned
      // without flagAsOneTimeUse being called here.
      execContext = AppCon.getQueueManager().getOneTimeUseExecContext(userUniqueName, loginId,
          userLocale, userDirectoryName);         

      /* Return the execution context to the client */
      return execContext;
    }
    
    catch (Exception e)
    {
      // Every exception from the try is wrapped again here, including the QueuingException for a
      // missing application name. loginId is still null if the failure came before its lookup, and
      // the message then shows "null".
      throw new QueuingException("Failed to get one-time execution context for user name ["
          + userUniqueName + "] and login ID [" + loginId + "]", e);
    }
  }
  
  /**
   * Return the URL that the warranty application should use to access itself
   * remotely from, for example, an Excel spreadsheet.
   * @return URL formatted for HTTP access.
   */
  public static String getWarrantyApplicationBaseUrl()
  {
    // Uses the fixed bean name QueueConfig, not the name set through setQueueConfigBeanName. A
    // failed Spring lookup propagates unwrapped.
    ConfigProviderInterface configProvider = (ConfigProviderInterface)staticContext.getBean("QueueConfig");
    String appUrl = configProvider.getApplicationBaseUrl();    
    return appUrl;
  }
}
