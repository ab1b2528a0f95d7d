/*
 * Provides the shared login, logout and trust-key checks used by the servlet's web service
 * commands. A command either logs in with a caller's user id and password through loginToMA, or
 * first has isTrusted accept a time-stamped trust ID and then logs in as the configured services
 * user through loginToMAWithOTP. The trust ID is checked against a value derived from the
 * configured TrustKey setting. A session opened either way is later closed with logoutFromMA on
 * the returned user. The trust key is read from configuration again on every check.
 */
package com.ralnoro.analytics.crm.webservices;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.security.InternalSecurityService;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SecurityManagerFactory;
import com.ralnoro.analytics.crm.security.client.SecurityManagerInterface;
import com.ralnoro.analytics.crm.spring.CICoreContext;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.util.MD5;
import com.ralnoro.services.ServiceException;
import com.ralnoro.svcs.config.client.ConfigurationServiceInterface;

import java.nio.charset.StandardCharsets;
import java.rmi.RemoteException;
import java.security.MessageDigest;
import java.util.Map;
import java.util.Properties;

import org.springframework.security.authentication.AnonymousAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;

abstract class BaseWebServiceCommand implements WebServiceCommandInterface {
	
	protected static final boolean OPEN_READ_ONLY = true;
	protected static final String TRUST_KEY_PROP = "TrustKey";

	protected MAUser loginToMA(String userId, String password) throws RemoteException, ApplicationException {
		SecurityManagerInterface secMgr = SecurityManagerFactory.getInstance().getSecurityManager();
		return secMgr.login(userId, password, null, 6);
	}
	
	protected void logoutFromMA(MAUser user) throws RemoteException, ApplicationException {
		// Logout goes through the business interface obtained for this user, not the plain
		// security manager that login uses.
		SecurityManagerInterface secMgr = SecurityManagerFactory.getInstance().getBusinessInterfaceImpl(user);
		secMgr.logout(user.getSessionId());
	}

	/**
	 * Returns null in three cases: the configuration service is absent, reading the settings fails
	 * (logged as a warning), or the TrustKey property is missing.
	 */
	private String getTrustKey(){
		ConfigurationServiceInterface configService = CICoreContext.getInstance().getConfigurationService();
		if (configService != null ){
			Properties settings = null;
			try {
				settings = configService.getSettings("Customer Intelligence Core 6.3");
			} catch (Exception e) {
				java.util.logging.Logger.getLogger(BaseWebServiceCommand.class.getName()).log(java.util.logging.Level.WARNING, "Unable to read configuration settings for trust key", e);
			}
			if (settings == null){
				return null;
			} else {
				String key = (String)settings.get(TRUST_KEY_PROP);
				return key;
			}
		}
		return null;
	}
	
	protected boolean isTrusted(String inTrustKey, long time){
    	String trustKey = getTrustKey();
		// With no key configured, or an empty one, every trust ID is rejected, so the trust path
		// can only succeed once the setting exists.
		if (trustKey == null || trustKey.length() == 0) {
			return false;
		}
    	// The expected value comes from both the configured key and the caller's timestamp, so a
    	// trust ID only matches the ts value it was produced with.
    	String hexTrustKey = MD5.getCITrustIdInHex(trustKey, time);
		if (inTrustKey == null || hexTrustKey == null) {
			return false;
		}
		// Both strings are compared as complete UTF-8 byte arrays through MessageDigest.isEqual.
		return MessageDigest.isEqual(inTrustKey.getBytes(StandardCharsets.UTF_8),
				hexTrustKey.getBytes(StandardCharsets.UTF_8));
	}
	
	protected MAUser loginToMAWithOTP() throws RemoteException, ApplicationException, ServiceException{
		//Make sure no anonymous credentials are left over on this thread before logging into the MA.
		if (SecurityContextHolder.getContext() !=null){
			Authentication auth = SecurityContextHolder.getContext().getAuthentication();
			// Only an anonymous token is cleared; a real authentication already on the thread is
			// left in place.
			if (auth != null && auth instanceof AnonymousAuthenticationToken)
			{
				SecurityContextHolder.clearContext();
			}
		}

		//determine user id
		Properties appProps = WebAppContext.getConfigurationService().getSettings("Customer Intelligence Core 6.3");
		String svcUserId = appProps.getProperty("services.username");
		// The suffix is added at most once: "svc" becomes "svc@saspw" and "svc@saspw" stays as it
		// is; a null username is passed on unchanged.
		if(svcUserId != null && !svcUserId.endsWith("@saspw")){
			svcUserId = svcUserId + "@saspw";
		}
		//login
		SecurityManagerInterface secMgr = SecurityManagerFactory.getInstance().getSecurityManager();
		Map<InternalSecurityService.AuthKey, String> authMap = WebAppContext.getInternalSecurityService().generateOTP(svcUserId);
		// The login uses the user id and password returned in the one-time-password map, not
		// svcUserId directly.
		String user = authMap.get(InternalSecurityService.AuthKey.USERID);
		String password = authMap.get(InternalSecurityService.AuthKey.PASSWORD);
		return secMgr.login(user, password, null, 6);
	}

}
