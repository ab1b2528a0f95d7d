package com.ralnoro.analytics.mfg.warranty.coreapi.ei.client;

import com.ralnoro.analytics.mfg.warranty.coreapi.client.BaseDTO;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.UserIdentity;

/**
 * Object that represents summary information about a user and whether
 * or not there are active or inactive RGAlerts associated with a user.
 */
public class EIAlertSubscriptionSummary extends BaseDTO {

    private static final long serialVersionUID = 16576L;

    // data members
    private UserIdentity _user;
    private boolean _hasActiveSubscriptions;

    /**
     * Constructs a EIAlertSubscriptionSummary instance.
     * 
     * @param user a non-null user
     * @param hasActiveSubscriptions true if there are active subscriptions associated with the user; false otherwise
     */
    public EIAlertSubscriptionSummary(UserIdentity user, boolean hasActiveSubscriptions) {
        // Both values are fixed here. The class has no setters, so a summary never changes after
        // construction.
        _user = user;
        _hasActiveSubscriptions = hasActiveSubscriptions;
    }

    /**
     * Returns the user associated with this summary object.
     * 
     * @return the user associated with this collection of RunGroupAlerts 
     */
    public UserIdentity getUser() {
        return(_user);
    }

    /**
     * Returns the flag which indicates the existence of active EI subscription(s)
     * for a given user.
     * 
     * @return true if there are active runGroup alerts associated with this user; false otherwise
     */
    public boolean hasActiveSubscriptions() {
        return(_hasActiveSubscriptions);
    }
}
