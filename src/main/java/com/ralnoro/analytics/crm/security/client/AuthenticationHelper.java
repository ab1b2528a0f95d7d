package com.ralnoro.analytics.crm.security.client;

import com.ralnoro.ci.services.common.authentication.CIAuthenticationClient;
import com.ralnoro.svcs.authentication.client.AuthenticationException;
import com.ralnoro.svcs.config.client.UrlGeneratorInterface;
import com.ralnoro.svcs.security.authentication.client.AuthenticationClient;
import com.ralnoro.svcs.security.authentication.client.AuthenticationClientHolder;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.client.ClientHttpRequestFactory;

/**
 * This is a helper class to encapsulate the logic of logging on to the authentication service.
 *
 */
public class AuthenticationHelper implements InitializingBean
{
	private UrlGeneratorInterface urlGenerator = null;
	private ClientHttpRequestFactory requestFactory = null;
	// logger for this class
	private static Log log = LogFactory.getLog(AuthenticationHelper.class);
	
	public AuthenticationHelper()
	{
		//empty constructor for spring
	}
	
	@Autowired
	public void setUrlGenerator(UrlGeneratorInterface urlGenerator)
	{
		this.urlGenerator = urlGenerator;
	}
	
	/**
	 * this is to meet the contract of the InitializingBean interface
	 */
	@Override
	public void afterPropertiesSet() throws Exception
	{
		//do nothing -- is a no op
		return;
	}
	
	/**
	 * method to set the optional request factory that will be used for any httpClient based requests via the CIAuthenticationClient 
	 * @param factory
	 */
	public void setClientRequestFactory(ClientHttpRequestFactory factory)
	{
		 this.requestFactory = factory;
	}
	
	/**
	 * log on to the authentication service and register the
	 * authentication client in the AuthenticationClientHolder
	 * @param userid
	 * @param password
	 * @throws AuthenticationException
	 */
	public void logon(String userid, String password)  throws AuthenticationException
  {
      	// The request factory is passed only when one was set; otherwise the client is built from
      	// the URL alone.
      	AuthenticationClient client = null == this.requestFactory ? new CIAuthenticationClient(getAuthUrl()) : 
	    		new CIAuthenticationClient(getAuthUrl(), this.requestFactory);
	      // Logon runs before the holder is touched, so if it throws AuthenticationException, any
	      // client already held stays in place.
	      client.logon(userid, password, true);
	      // An existing client is still replaced below. It is only reported in the log and is not
	      // logged out first.
	      if (null != AuthenticationClientHolder.get())
	      {
	          log.error("Setting a new AuthenticationClient when one already exists.");
	      }
	      AuthenticationClientHolder.set(client);
  }
	
	
	/**
	 * logoff from the authentication service
	 */
	public void logoff()
	{
		  // This does nothing when no client is held.
		  AuthenticationClient client = AuthenticationClientHolder.get();
          if (null != client) {
              client.logout();
              // Clearing the holder lets the next logon proceed without the "already exists"
              // error. If logout throws, the holder keeps the client.
              AuthenticationClientHolder.set(null);
          }
	}
	
	
	/**
	 * @return base url for authentication
	 */
	private String getAuthUrl()
	{
	     // setUrlGenerator must have been called before logon; otherwise urlGenerator is null
	     // here.
	     String authUrl = urlGenerator.generateInternalUrl("Logon Manager 9.4", "", "");
	     return authUrl;
	}
	
}
