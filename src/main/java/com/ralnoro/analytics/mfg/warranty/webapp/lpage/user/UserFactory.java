package com.ralnoro.analytics.mfg.warranty.webapp.lpage.user;

import com.ralnoro.analytics.mfg.warranty.webapp.lpage.config.Config;
import com.ralnoro.preferences.SASProfileInterface;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.services.user.ProfileInterface;
import com.ralnoro.services.user.SimpleUserIdentity;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.services.user.UserIdentityInterface;
import com.ralnoro.util.SasPasswordString;

import java.rmi.RemoteException;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Factory that builds UserInfo objects
 *
 */
public final class UserFactory{

	
	
	/**
	 * The SAS Application identifier string
	 */
	private static final String SAS_APPLICATION = "SAS";
	/**
	 * The singleton instance.
	 */
	private static UserFactory _instance = null;

	//Singleton pattern
	static {
		// Created eagerly in the static initializer, so getInstance never returns null and needs
		// no locking.
		_instance = new UserFactory();
	}
	
	/**
	 * Private constructor.
	 */
	private UserFactory(){
		super();
	}
	
	/**
	 * Returns the singleton instance of this factory.
	 * 
	 * @return Returns the singleton instance of this factory.
	 */
	public static UserFactory getInstance(){
		return _instance;
	}
	
	/**
	 * Synchronized on the singleton, so concurrent sessions create users one at a time. The
	 * profile is fetched first because the locale is derived from it. Any failure is rethrown as
	 * one Exception naming the User class, with the original kept as the cause.
	 */
	public synchronized UserInfoInterface createWarrantyAnalysisUser(SessionContextInterface sessionContext) throws Exception {
		UserInfoInterface user = null;
		try {
			SASProfileInterface profile = getProfile(sessionContext);		        	
			Config config = Config.getInstance();
			Locale portalLocale = config.getApplicationLocale(profile);	    	   
			UserCredentialInterface userCredential = getUserCredential(sessionContext, portalLocale);
			user = new User(sessionContext, userCredential, profile);
		        
		} catch (Exception e) {
			throw new Exception("Failed to create "+User.class.getName(), e);				
		}
		// The user may hold a null credential when the session has no primary identity.
		return user;
	}
	
	
	
	/**
	 * Creates the user credentials by retrieving the primary remote
	 * user identity.
	 * 
	 * @param sessionContext
	 *        The session context from which the user credential will be
	 *        extracted. 
	 * @return A valid user credential object or null.
	 * @throws Exception 
	 */
	private UserCredentialInterface getUserCredential(SessionContextInterface sessionContext, Locale portalLocale) 
			throws Exception {
		UserCredentialInterface userCredential = null;
		try {
			UserContextInterface userContext = sessionContext.getUserContext();
			List userIdentities = userContext.getIdentities();
			Iterator iter = userIdentities.iterator();
			
			UserIdentityInterface userIdentity = null;
			while(iter.hasNext()){
				userIdentity = (UserIdentityInterface)iter.next();
				// The first identity reporting isPrimary wins and the loop stops. Every identity
				// is cast to SimpleUserIdentity, so any other implementation throws
				// ClassCastException, which is rewrapped below.
				if(((SimpleUserIdentity)userIdentity).isPrimary()){
				
					String userid = userIdentity.getPrincipal().toString();
					String password = userIdentity.getCredential() != null ? userIdentity.getCredential().toString() : null;
					if(password != null){
						// Encoded to base64 before storing. This encoded form is what UserManager
						// later sends to the application server as the password.
						password = SasPasswordString.encode("base64", password);
					}
					String domain = userIdentity.getDomain();			
					userCredential = new UserCredential(userid,password,domain);
					break;
				}
			}

		} catch (Exception e) {
			throw new Exception("Failed to extract user credential from remote session context", e);
		} 
		
		// Null when the identity list is empty or contains no primary identity.
		return userCredential;
	}
	
	
	/**
	 * Returns the SAS Profile object.
	 * 
	 * @param sessionContext
	 *        The session context from which the profile will be
	 *        extracted. 
	 * @return A valid profile.
	 * @throws Exception 
	 */
	private SASProfileInterface getProfile(SessionContextInterface sessionContext) 
			throws Exception {
	    SASProfileInterface sasProfile = null;    
	    try {        	
			UserContextInterface userContext = sessionContext.getUserContext();
	    	ProfileInterface globalProfile = userContext.getProfile();	    	
	    	//This is a subclasss of the Profile...
	    	sasProfile = (SASProfileInterface) globalProfile.getProfile(SAS_APPLICATION);
	    } catch(ServiceException e) {
	        // Only ServiceException and RemoteException are wrapped here, each with its own
	        // message. Other exceptions, such as a failed cast, propagate to
	        // createWarrantyAnalysisUser, which wraps them.
	        throw new Exception("Unable to get SAS profile", e);		    
		} catch (RemoteException e) { 
        	throw new Exception("Unable to get profile", e);
		}     
		return sasProfile;
	}
}
