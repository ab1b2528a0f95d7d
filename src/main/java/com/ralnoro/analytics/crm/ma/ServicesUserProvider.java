/*
 * Provides a logged-in services user: getServiceUserSession waits until WebAppContext reports that
 * it is initialized, reads the services user name from configuration settings and logs in through
 * the security manager bean, and logout ends that session. The configuration service must be
 * injected through the setter before a login attempt. Each failure in login is logged and turned
 * into a null return, so callers must check for null.
 */
package com.ralnoro.analytics.crm.ma;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.svcs.config.client.ConfigurationServiceInterface;

import java.rmi.RemoteException;
import java.util.Properties;

public class ServicesUserProvider {
    private static Log log = LoggingService.getInstance().getLog(ServicesUserProvider.class);

    /**
     * Null until setConfigurationService is called; login dereferences it, and the resulting
     * exception is caught by the Throwable handler, logged, and turned into null.
     */
    private ConfigurationServiceInterface configurationService = null;


    public void setConfigurationService(ConfigurationServiceInterface configurationService) {
        this.configurationService = configurationService;
    }


    /**
     * Attempts to provide a services user session.
     */
    public MAUser getServiceUserSession() {
        // Each call performs a fresh login; no session is kept between calls.
        return login();
    }


    private MAUser login() {

        // To log in as a services user, we need to wait for the WebAppContext to be initialized
        int tries = 0;
        // Polls every 10 seconds with no time limit. tries counts only interrupts: the interrupt
        // status is kept, so later sleeps end at once and the third gives up with null.
        while (!WebAppContext.isInitialized()) {

            try {
                log.debug("Waiting for WebAppContext to initialize...");
                Thread.sleep(10000L);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                if (++tries == 3) {
                    log.error("Failed to obtain services user. WebAppContext is not ready?");
                    return null;
                }
            }
        }

        try {
            // Settings are looked up under a fixed name, and the user name comes from the
            // services.username property.
            Properties appProps = configurationService.getSettings("Customer Intelligence Core 6.6");

            if (appProps != null && appProps.containsKey("services.username")) {
                log.trace("Attempting login with services user.");
                // A fixed suffix is appended to the configured user name, and the number is passed
                // through to the security manager's login unchanged.
                return WebAppContext.getSecurityManagerBean().login(appProps.getProperty("services.username") + "@saspw", 15);
            }
            else {
                log.error("Unable to retrieve BC information due to missing service user property.");
                // When the property is missing, the keys that are present are traced to help
                // locate the configuration gap, and null is returned.
                if (appProps == null)
                    log.trace("appProps was null.");
                else
                for (Object key : appProps.keySet()) {
                    log.trace("Contains key: "+(String)key);
                }
            }
        } catch (RemoteException e) {
            log.error("Failure logging in with identity", e);
        } catch (ApplicationException e) {
            log.error("Application error selecting service identity.", e);
        } catch (Throwable e) {
            log.error("Caught random exception.", e);
        }

        return null;
    }

    /**
     * Terminates a services user session.
     */
    public void logout(MAUser serviceUser) {
        try {
            // A null user is ignored, and any failure during logout is only logged as a warning,
            // so this method never throws.
            if (null != serviceUser) {
                WebAppContext.getSecurityManagerBean().logout(serviceUser.getSessionId());
            }
        } catch (Throwable t) {
            log.warn("Error terminating services session", t);
        }
    }
}
