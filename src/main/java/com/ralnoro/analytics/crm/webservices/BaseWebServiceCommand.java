/*
 * Shared base for the servlet's commands, opening and closing sessions with the security manager.
 * A caller logs in either with a user id and password, or, once isTrusted accepts a trust key,
 * with a one-time password generated for a user, by default the configured service user. isTrusted
 * compares the caller's hex key with one that TrustUtil computes from the configured TrustKey
 * setting and the caller's salt and time. Each session opened here is ended through logoutFromMA
 * with the same MAUser.
 */
package com.ralnoro.analytics.crm.webservices;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.security.InternalSecurityService;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SecurityManagerFactory;
import com.ralnoro.analytics.crm.security.client.SecurityManagerInterface;
import com.ralnoro.analytics.crm.spring.CICoreContext;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.util.TrustUtil;
import com.ralnoro.services.ServiceException;
import com.ralnoro.framework.config.ConfigurationServiceInterface;

import java.rmi.RemoteException;
import java.util.Map;
import java.util.Properties;

import org.springframework.security.authentication.AnonymousAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;

abstract class BaseWebServiceCommand implements WebServiceCommandInterface
{

    protected static final boolean OPEN_READ_ONLY = true;

    protected MAUser loginToMA(String userId, String password) throws RemoteException, ApplicationException
    {
        SecurityManagerInterface secMgr = SecurityManagerFactory.getInstance().getSecurityManager();
        return secMgr.login(userId, password, null, 6);
    }

    protected void logoutFromMA(MAUser user) throws RemoteException, ApplicationException
    {
        // Logout goes through the business interface obtained for this particular user, not the
        // general security manager, and ends that user's session id.
        SecurityManagerInterface secMgr = SecurityManagerFactory.getInstance().getBusinessInterfaceImpl(user);
        secMgr.logout(user.getSessionId());
    }

    protected static final String TRUST_KEY_PROP = "TrustKey";

    /*
     * Pull the TrustKey value from the CI App Properties.
     */
    private String getTrustKey()
    {
        // Stays null if there is no configuration service, if the settings lookup throws (the
        // exception is logged), or if TrustKey is absent.
        String key = null;
        ConfigurationServiceInterface configService = CICoreContext.getInstance().getConfigurationService();
        if (configService != null)
        {
            Properties settings = null;
            try
            {
                // A failure to read the settings is logged at WARNING and then handled like a
                // missing key.
                settings = configService.getSettings("Customer Intelligence Core 6.6");
            }
            catch (Exception e)
            {
                java.util.logging.Logger.getLogger(BaseWebServiceCommand.class.getName()).log(java.util.logging.Level.WARNING, "Unable to read configuration settings for trust key", e);
            }
            if (settings != null)
            {
                key = (String) settings.get(TRUST_KEY_PROP);
            }
        }
        return key;
    }

    /**
     * The trust key is read from configuration again on every call. inTrustKey must not be null,
     * and the comparison is exact, so letter case must match what TrustUtil produces.
     */
    protected boolean isTrusted(String inTrustKey, String randomSalt, long time)
    {
        String trustKey = getTrustKey();
        String hexTrustKey = TrustUtil.getCITrustIdInHex(trustKey, randomSalt, time);
        return inTrustKey.equals(hexTrustKey);
    }

    // Log in with a one-time password generated for the configured service user
    protected MAUser loginToMAWithOTP() throws RemoteException, ApplicationException, ServiceException
    {
        return loginToMAWithOTP(null);
    }

    protected MAUser loginToMAWithOTP(String userId) throws RemoteException, ApplicationException, ServiceException
    {
        //if authorization has already been handled, clear anonymous authorization token
        if (SecurityContextHolder.getContext() != null)
        {
            // Only an anonymous token is cleared; a real authentication already in the context is
            // left in place for the login below.
            Authentication auth = SecurityContextHolder.getContext().getAuthentication();
            if (auth != null && auth instanceof AnonymousAuthenticationToken)
            {
                SecurityContextHolder.clearContext();
            }
        }

        // A null or empty userId both select the service user from the settings.
        if (userId == null || userId.length() < 1)
        {
            // Pull the 'app user' identity from the application properties
            Properties appProps = WebAppContext.getConfigurationService().getSettings("Customer Intelligence Core 6.6");
            // If the property is absent, svcUserId stays null and that null is passed on to
            // generateOTP.
            String svcUserId = appProps.getProperty("services.username");
            // The suffix is added only when it is missing, so "svc" and "svc@saspw" both end up as
            // "svc@saspw".
            if (svcUserId != null && !svcUserId.endsWith("@saspw"))
                svcUserId = svcUserId + "@saspw";
            userId = svcUserId;
        }

        SecurityManagerInterface secMgr = SecurityManagerFactory.getInstance().getSecurityManager();
        // The generated map supplies both the user id and the password. They then go through the
        // same security manager login that loginToMA uses.
        Map<InternalSecurityService.AuthKey, String> authMap = WebAppContext.getInternalSecurityService().generateOTP(userId);
        String user = authMap.get(InternalSecurityService.AuthKey.USERID);
        String password = authMap.get(InternalSecurityService.AuthKey.PASSWORD);
        return secMgr.login(user, password, null, 6);
    }

}
