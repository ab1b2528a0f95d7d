/*
 * Single shared holder, obtained through getInstance, for the logged-in user, configuration,
 * business context and connection details. Login is judged by the user field alone. UI preferences
 * are not stored here; they are fetched from the UserPreferences singleton.
 */
package com.ralnoro.analytics.mo.ui.model;

import com.ralnoro.analytics.mo.model.config.ConfigurationInfo;
import com.ralnoro.analytics.mo.model.moma.BusinessContext;
import com.ralnoro.analytics.mo.model.user.User;

import org.osgi.service.prefs.BackingStoreException;

/**
 * Store configuration information, connection details, user details, etc. for users active within
 * this plugin.
 */
public class Session {

    /**
     * Created lazily by getInstance. The private constructor stops any other instance from being
     * made.
     */
    private static Session instance;

    private User user;

    private ConfigurationInfo configuration;

    private BusinessContext businessContext;

    private ConnectionDetails connectionDetails;

    private Session() {
    }

    /**
     * Synchronized so two threads asking at once cannot create two sessions; the setters are not
     * synchronized.
     */
    public static synchronized Session getInstance() {
        if (instance == null) {
            instance = new Session();
        }

        return instance;
    }

    public ConnectionDetails getConnectionDetails() {
        return connectionDetails;
    }

    public void setConnectionDetails(ConnectionDetails connectionDetails) {
        this.connectionDetails = connectionDetails;
    }

    public boolean isAuthenticated() {
        // Authentication here means only that a user has been set; setting the user to null makes
        // this false again.
        return user != null;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public ConfigurationInfo getConfiguration() {
        return configuration;
    }

    public void setConfiguration(ConfigurationInfo configuration) {
        this.configuration = configuration;
    }

    public UIPreferences getUiPreferences() throws BackingStoreException {
        // Delegates to UserPreferences, which reads the preference store on its first call and
        // returns that same cached object afterwards.
        return UserPreferences.getInstance().getUIPreferences();
    }

    public BusinessContext getBusinessContext() {
        return businessContext;
    }

    public void setBusinessContext(BusinessContext businessContext) {
        this.businessContext = businessContext;
    }

   public boolean isDisplayMOMAFunctionality() {
        // Both configuration and user must be set before this is called, since each is
        // dereferenced. MOMA features show only when the configuration is integrated with
        // marketing automation and the user reports isAuthenticatedWithMA.
        boolean integratedWithMA = configuration.isIntegratedWithMarketingAutomation();
        boolean authenticatedWithMA = user.isAuthenticatedWithMA();
        return integratedWithMA && authenticatedWithMA;
    }

}
