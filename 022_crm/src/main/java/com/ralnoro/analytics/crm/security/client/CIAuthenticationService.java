package com.ralnoro.analytics.crm.security.client;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.InfrastructureException;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.connection.PasswordCredential;
import com.ralnoro.services.information.MetadataServerInterface;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.services.user.UserIdentityInterface;
import com.ralnoro.svcs.authentication.client.AuthenticationServiceInterface;
import com.ralnoro.svcs.authentication.client.SecurityContext;

import java.rmi.RemoteException;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.BeanFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * <p>
 * This class logs campaign clients on and generates password credentials
 * for SAS user contexts.
 * </p>
 */

public class CIAuthenticationService
{
    /**
     * Static and shared by every caller and thread. Each logon overwrites it, and
     * getSecurityContext returns the latest one.
     */
    private static SecurityContext _securityContext = null;
    
    public static MAUser login(PasswordCredential pc, int clientType)
    				throws ApplicationException,RemoteException
    {
        // The credential must be non-null.
        return login(pc.getUserName(), pc.getPassword(),pc.getDomain(), clientType);
    }
    
    public static MAUser login(String userid, String password, int clientType)
                    throws ApplicationException,RemoteException
    {
        // Logs on with no domain.
        return login(userid,password,null,clientType);
    }
    
    public static MAUser login(String userid, String password, String domain, int clientType)
                    throws ApplicationException,RemoteException
    {
    	// Logs on with a null environment.
    	return login(userid,password,domain,clientType,null);
    }
    
    
    /**
     * Create and populate the MAUser object needed for client application authentication.
     * The user is first logged on through the authentication service and then through
     * the security manager; the client and server version numbers must match.
     *
     * @param userid
     * @param password
     * @param domain
     * @param clientType
     * @param environment
     * @return the logged on user
     * @throws ApplicationException
     * @throws RemoteException
     */
    public static MAUser login(String userid, String password, String domain, int clientType, String environment)
                    throws ApplicationException,RemoteException
    {    
        MAUser user = null;
    	Log _log = LogFactory.getLog(CIAuthenticationService.class);
        SecurityContext sc = null;
        SecurityContext logonContext = null;
        ClassPathXmlApplicationContext context = null;
        AuthenticationServiceInterface authService = null;
        // Stays true unless the mid-tier runs local services. In that case the authentication
        // session is kept open and not passed on.
        boolean unlockSession = true;
        try
        {	
	        SecurityManagerInterface secMgr = SecurityManagerFactory.getInstance().getSecurityManager();
	        try
	        {
	        	// A new Spring context is built from the classpath file on every login.
	        	context = new ClassPathXmlApplicationContext("classpath:spring-config/ci-login-config.xml");
	        	BeanFactory factory = context;
	        	authService = (AuthenticationServiceInterface) factory.getBean("AuthenticationService");        	
		        logonContext = authService.logon(userid, password);
		        _securityContext = logonContext;
		        // With local services, the security manager login receives a null context.
		        // Otherwise it receives the new context, which is disconnected below.
		        if(secMgr.isMidtierRunningLocalServices())
		        	unlockSession = false;
		        else
		        	sc = logonContext;
	        }
	        catch (Exception e)
	        {
	        	_log.warn("WIP authentication failed - ", e);
	        	// Any failure in loading the bean or logging on becomes a SecurityException. The
	        	// security manager login is then never attempted.
	        	throw new com.ralnoro.analytics.crm.error.client.SecurityException(e);
	        }	
	        
	        user = secMgr.login(userid, password, domain, clientType, sc);
	        
	        // make sure client-server version numbers match
	        if(!user.getVersionNumber().equals(BaseDO.getLatestVersionNumber()))
	        {
	        	String msg = "Client version " + BaseDO.getLatestVersionNumber() +
	        				 " trying to connect to core version " + user.getVersionNumber();
	        	
	        	throw new InfrastructureException(msg);
	        }        		        			
        }
		finally
		{
			// disconnect the authentication session unless it is kept for local services
			if(null != authService && null != logonContext && unlockSession)
			{
				try
				{   
			        // Disconnect the session
					authService.disconnect(logonContext);
				}
				catch (Throwable t)
				{
					_log.warn("Failed to disconnect via authService:", t);
				}
			}
			else
			{
				_log.debug("Not disconnecting from authService.");
			}
			if(null != context && unlockSession)
			{
				context.close();
			}
			
		}

        return user;
    }
    
    /**
     * Generate credentials for a new user ID.
     *
     * @param userContext
     * @return a password credential
     */
    public static PasswordCredential generateCredentials(UserContextInterface userContext) 
    throws  ServiceException, RemoteException {
        return generateCredentials(userContext, null);
    }
    
    /**
     * Generate credentials for a new user ID.
     *
     * @param   userContext a SAS user context
     * @param   newUserId   the userID for the new Credential, may be null
     * @return a password credential, or null if none was generated
     */
    public static PasswordCredential generateCredentials(UserContextInterface userContext, String newUserId) 
                                                        throws ServiceException, RemoteException {
        // Returns null for Unrestricted users, for whom no password is generated. It also returns
        // null when the generated id or password is null or empty.
        String userId = null;
        String password = null;
        String domain = null;    
        
        MetadataServerInterface mdServer = (MetadataServerInterface) userContext.getAuthServer();
        
        if(!isUnrestricted(userContext)) {
            UserIdentityInterface genID = mdServer.generatePassword(newUserId);
            userId = (String) genID.getPrincipal();
            password = (String) genID.getCredential();
            domain = genID.getDomain(); 
        }           
        
        if(userId == null || userId.length() == 0 || 
           password == null || password.length() == 0)
            return null;
        return new PasswordCredential(userId, password, domain);
    }
    
    /**
     * Returns true if the user is Unrestricted with respect to generated credentials
     * @param   user a SAS user context
     * @return true if unrestricted, false otherwise
     */
    public static boolean isUnrestricted(UserContextInterface user) 
                                        throws ServiceException, RemoteException {
        boolean flag = false;
        MetadataServerInterface mdServer = (MetadataServerInterface) user.getAuthServer();
        // The user class list is treated as Strings; any other element type fails in the loop.
        List<String> types = (List<String>)mdServer.getIdentityInfo().getUserClass();
        
        for (String type: types) {
            // The match ignores case, so "unrestricted" also counts.
            if (type.equalsIgnoreCase("Unrestricted") ) {
                flag = true;
                break;
            }    
        }
        
        return flag;
    }
    
	public static SecurityContext getSecurityContext()
	{
		return CIAuthenticationService._securityContext;
	}
}
