/*
 * Signs users on and off and derives credentials for them, all through static methods. The login
 * overloads with a password end in the five-argument version. That version first logs on through
 * the AuthenticationHelper loaded at class initialization, then opens a session with the security
 * manager and checks that the returned user's version matches the client's. A second path logs in
 * by user id alone, without the helper. Credentials are generated from the metadata server except
 * for users whose user class is Unrestricted.
 */
package com.ralnoro.analytics.crm.security.client;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.InfrastructureException;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.connection.PasswordCredential;
import com.ralnoro.services.information.MetadataServerInterface;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.services.user.UserIdentityInterface;

import java.rmi.RemoteException;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.BeanFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

public class CIAuthenticationService
{
	
   /**
    * Obtained once from the Spring bean named authenticationHelper. If the context cannot load,
    * class initialization fails and no method here is usable.
    */
   private final static AuthenticationHelper authHelper;
	
	static
	{
		// load the login configuration from the classpath
		ApplicationContext context = new ClassPathXmlApplicationContext("classpath:spring-config/ci-login-config.xml");
		BeanFactory bf = context;
		authHelper = (AuthenticationHelper) bf.getBean("authenticationHelper");
	}
	
  private static final Log log = LogFactory.getLog(CIAuthenticationService.class);
		  
  public static MAUser login(PasswordCredential pc, int clientType) throws ApplicationException
  {
	  // Name, password and domain are taken from the credential and passed on unchanged.
	  return login(pc.getUserName(), pc.getPassword(), pc.getDomain(), clientType);
  }
  
  public static MAUser login(String userid, String password, int clientType)  throws ApplicationException
  {
    return login(userid, password, null, clientType);
  }
  
  public static MAUser login(String userid, String password, String domain, int clientType)  throws ApplicationException
  {
    return login(userid, password, domain, clientType, null);
  }
  
  public static MAUser login(String userid, String password, String domain, int clientType, String environment)  throws ApplicationException
  {
    MAUser user = null;
    try
    {
    	// The helper logs on and stores its authentication client in AuthenticationClientHolder
    	// before the security manager login, which receives the current security context.
    	authHelper.logon(userid, password);
    	SecurityManagerInterface secMgr = SecurityManagerFactory.getInstance().getSecurityManager();
        user = secMgr.login(userid,null,null,clientType, com.ralnoro.svcs.authentication.client.SecurityContextHolder.getSecurityContext());
        checkVersion(user);
        return user;
    }
    catch(Exception e)
    {	
      // Every failure, including a version mismatch from checkVersion, is logged and rethrown
      // wrapped in ApplicationException, so callers see only that type.
      log.error("Authentication failed.", e);
      throw new ApplicationException(e);
    }
  }
  
  public static MAUser login(String userid, int clientType)  throws ApplicationException
  {
    MAUser user = null;
    
    try
    {
      // No password is checked here and the AuthenticationHelper is not used; the security manager
      // login is given only the id and client type.
      SecurityManagerInterface secMgr = SecurityManagerFactory.getInstance().getSecurityManager();
      user = secMgr.login(userid, clientType);
      checkVersion(user);
      return user;
    }
    catch(Exception e)
    {
      log.error("Authentication failed.", e);
      throw new ApplicationException(e);
    }
  }
  
  private static void checkVersion(MAUser user) throws InfrastructureException
  {
    // The user's version must equal BaseDO's latest version exactly. A core on a different version
    // than the client raises InfrastructureException with both numbers in the message.
    if (!user.getVersionNumber().equals(BaseDO.getLatestVersionNumber()))
    {
      String msg = "Client version "+BaseDO.getLatestVersionNumber()+" trying to connect to core version "+user.getVersionNumber();
      throw new InfrastructureException(msg);
    }
  }

  public static PasswordCredential generateCredentials(UserContextInterface userContext) throws ServiceException, RemoteException {
    return generateCredentials(userContext,null);
  }
  
  public static PasswordCredential generateCredentials(UserContextInterface userContext, String newUserId) throws ServiceException, RemoteException {
     
     String userId = null;
     String password = null;
     String domain = null;
     // The authentication server of the context is cast to MetadataServerInterface, and the cast
     // fails for any other type.
     MetadataServerInterface mdServer = (MetadataServerInterface)userContext.getAuthServer();
     if (!CIAuthenticationService.isUnrestricted(userContext)) {
       UserIdentityInterface genID = mdServer.generatePassword(newUserId);
       userId = (String) genID.getPrincipal();
       password = (String)genID.getCredential();
       domain = genID.getDomain();
     }
     // Unrestricted users skip generation, which leaves the id null, so they always get null. The
     // same happens to any generated identity with an empty id or password.
     if (userId==null || userId.length()==0 || password==null || password.length()==0) {
       return null;
     }
     PasswordCredential cred = new PasswordCredential(userId,password,domain);
     return cred;
  }
  
  
   
  public static boolean isUnrestricted(UserContextInterface user) throws ServiceException, RemoteException {
     MetadataServerInterface mdServer = (MetadataServerInterface)user.getAuthServer();
     List<String> types = mdServer.getIdentityInfo().getUserClass();
     // Matching ignores case, so a user class of "unrestricted" or "UNRESTRICTED" counts. An empty
     // list yields false.
     for (String type : types) {
        if (type.equalsIgnoreCase("Unrestricted")) return true;
     }
     return false;
  }

  public static void logoff(MAUser user)
  {
    try
    {
      // A null user is ignored. Only RemoteException and ApplicationException from the logout are
      // caught and logged, so logoff does not throw them.
      if (null != user)
      {
        SecurityManagerInterface secMgr = SecurityManagerFactory.getInstance().getSecurityManager();
        secMgr.logout(user.getSessionId());
      }
    }
    catch (RemoteException e)
    {
      log.error("Exception occurred during logoff.", e);
    }
    catch (ApplicationException e)
    {
      log.error("Exception occurred during logoff.", e);
    }
  }

  /**
   * The security context of the signed-on user (the one the logon set), with which the client asks the service
   * registry for services.
   */
  public static com.ralnoro.svcs.authentication.client.SecurityContext getSecurityContext()
  {
    return com.ralnoro.svcs.authentication.client.SecurityContextHolder.getSecurityContext();
  }
}
