package com.ralnoro.analytics.mfg.warranty.coreapi.ei.client;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.BaseDTO;

import java.util.ArrayList;
import java.util.List;

/**
 * Object that represents the current state of the ei alerts for a user.
 */
public class EIAlertSubscriptionHolder extends BaseDTO {

    private static final long serialVersionUID = 16512L;

    // data members
    private List _subscriptions = new ArrayList();
    private EIAlertSubscriptionComponentHolder _componentHolder;

    /**
     * Overridden from Object.
     * 
     * @return a copy of this object containing new references to all object members
     */
    public Object clone() {
        try {
            EIAlertSubscriptionHolder clone = (EIAlertSubscriptionHolder)super.clone();
            // Subscriptions get their own copy, while the component holder stays shared with the
            // original.
            clone._subscriptions = BaseDTO.deepCopy(_subscriptions);
            return clone;
        }
        catch (CloneNotSupportedException e) {
            throw new Error("Assertion failure");
        }
    }

    /**
     * Gets the list of EIAlertSubscription objects for this user.
     * 
     * @return the list of EIAlertSubscriptions for a user
     * 
     */
    public List getSubscriptions() {
        return (_subscriptions);
    }

    /**
     * Sets the list of EIAlertSubscription objects for this user.
     * 
     * @param subscriptions the list of subscriptions for ei alerts for a user
     */
    public void setSubscriptions(List subscriptions) {
        // Kept by reference. getSubscription calls size() on it, so it must not be null.
        _subscriptions = subscriptions;
    }

    /**
     * Gets the EIComponentState object for this user.
     * 
     * @return the EI component state
     */
    public EIAlertSubscriptionComponentHolder getComponentHolder() {
        return(_componentHolder);
    }

    /**
     * Returns the accessibility of the user to the EI component holder.
     * @return true if the user is granted access; false otherwise 
     */
    public boolean isAccessible() {
        // if there is no component holder, then ei is accessible.  Otherwise, check the
        // accessibility of the component holder
        return(_componentHolder==null ? true : _componentHolder.isAccessible());
    }

    /**
     * Sets the EIComponentState object associate with this subscription object holder
     * @param componentHolder the EI component state.  If the user enables from the UI,
     *      there will always be at least the default component state object (.e.g.,
     *      no warranty component alert subscriptions)
     */
    public void setComponentHolder(EIAlertSubscriptionComponentHolder componentHolder) {
        _componentHolder = componentHolder;
    }

    /**
     * Get the subscription object with a particular type and runGroupId.  There should only one type for a given runGroupId.
     * 
     * @param type the ei Alert subscription category
     * @param runGroupId the run Group id associated with this alert
     * @return the matching subscription, or null if none is found.
     */
    public EIAlertSubscription getSubscription(EIType type, ID runGroupId) {
        EIAlertSubscription subscription = null;

        EIAlertSubscription alert;
        for(int index = 0;index<_subscriptions.size();index++) { 
            alert = (EIAlertSubscription)_subscriptions.get(index);
            // Returns the first subscription matching both category and run group. equals is
            // called on the stored values, so each stored subscription needs a non-null category
            // and run group id.
            if (alert.getRunGroupAlertCategory().equals(type) &&
                    (alert.getRunGroupId().equals(runGroupId))) {
                subscription = alert;
                break;
            }
        }

        // null when no subscription matches.
        return subscription;
    }
}
