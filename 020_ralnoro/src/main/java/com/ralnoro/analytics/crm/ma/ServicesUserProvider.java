package com.ralnoro.analytics.crm.ma;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.svcs.config.client.ConfigurationServiceInterface;

import java.rmi.RemoteException;
import java.util.Properties;

public class ServicesUserProvider  {
	private static Log log = LoggingService.getInstance().getLog(ServicesUserProvider.class);

	private ConfigurationServiceInterface configurationService = null;
	
	public void setConfigurationService(ConfigurationServiceInterface configurationService){
		this.configurationService = configurationService;
	}
	
	public MAUser getServiceUserSession(){
		return login();
	}
	
	/**
	 * Log in as the services user.
	 * @return the services user session, or null if the login failed
	 */
	private MAUser login() {
		
		// Wait for the webappcontext to initialize
		int tries = 0;
		// Polls every 10 s with no overall limit. tries counts only interruptions: the interrupt
		// status is kept, so later sleeps end at once and the third returns null.
		while(!WebAppContext.isInitialized()){
			try{
				log.debug("Waiting for WebAppContext to initialize...");
				Thread.sleep(10000);				
			}catch(InterruptedException ie){
				Thread.currentThread().interrupt();
				if (++tries == 3) {
					log.error("Failed to obtain services user. WebAppContext is not ready?");
					return null;
				}
			}
		}
		
		// WebAppContext has been initialized, now get the services user credentials
		try{			
			// Settings are read under this exact name. A null result or a missing
			// services.username key logs an error and returns null.
			Properties appProps = configurationService.getSettings("Customer Intelligence Core 6.3");
			
			if(appProps != null && appProps.containsKey("services.username")){

				log.trace("Attempting login with services user.");
				// The configured user name gets "@saspw" appended before login.
				return WebAppContext.getSecurityManagerBean().login(appProps.getProperty("services.username") + "@saspw", 15);
			} else{
				log.error("Unable to retrieve BC information due to missing service user property.");
				if (appProps == null) {
					log.trace("appProps was null.");
				}
				else {
					for (Object key : appProps.keySet()) {
						log.trace("Contains key: " + (String)key);
					}	
				}
			}
		}catch(RemoteException re){
			log.error("Failure logging in with identity", re);
		}catch(ApplicationException ae){
			log.error("Application error selecting service identity.", ae);
		}catch(Throwable t){
			// Any other Throwable, including Errors, is logged, and the method returns null.
			log.error( "Caught random exception.", t);
		}
		
		return null;	
	}

	/**
	 * A null user is ignored; logout failures are only logged as warnings, never thrown.
	 */
	public void logout(MAUser serviceUser){
		try{
			if (null != serviceUser)
				WebAppContext.getSecurityManagerBean().logout(serviceUser.getSessionId());
		}
		catch ( Throwable t ) {
			log.warn( "Error terminating services session", t );
		}
	}
}
