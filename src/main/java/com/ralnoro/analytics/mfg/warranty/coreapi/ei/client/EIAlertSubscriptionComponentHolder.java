package com.ralnoro.analytics.mfg.warranty.coreapi.ei.client;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.BaseDTO;

import java.util.Collections;
import java.util.List;

/**
 * Object that represents the current state of a component subscription tab for a given ei alert subscription.
 */
public class EIAlertSubscriptionComponentHolder extends BaseDTO {

    private static final long serialVersionUID = 16512L;

    // values that make up the state for this holder
    private ID _subscriptionId;
    private EIAlertSubscriptionComponent _defaultComponentState;
    /**
     * May be null; getSubscriptionComponents returns an empty list in that case.
     */
    private List _subscriptionComponents;
    private EIAlertSubscriptionComponentAttributeHolder _holder;
    /**
     * Accessible unless setAccessibilty(false) is called.
     */
    private boolean _isAccessible = true;

    /**
     * Overridden from Object.
     * 
     * @return a copy of this object containing new references to all object members
     */
    public Object clone() {
        try {
            EIAlertSubscriptionComponentHolder clone = (EIAlertSubscriptionComponentHolder)super.clone();

            // A null or empty list is not copied, so the clone shares that same reference. The
            // subscription id, default state and holder are also shared with the original.
            if (_subscriptionComponents!=null && !_subscriptionComponents.isEmpty()) {
                clone._subscriptionComponents = BaseDTO.deepCopy(_subscriptionComponents);
            }

            // should we clone the holder as well?

            return clone;
        }
        catch (CloneNotSupportedException e) {
            throw new Error("Assertion failure");
        }
    }

    /**
     * Getter for the ID associated with this alert subscription.
     * 
     * @return the id associated with this alert.  Returns null if new
     */
    public ID getSubscriptionId() {
        return (_subscriptionId);
    }

    /**
     * Setter for the ID associated with this alert subscription.
     * 
     * @param subscriptionId the ID associated with this alert subscription
     */
    public void setSubscriptionId(ID subscriptionId) {
        _subscriptionId = subscriptionId;
    }

    /** 
     * Returns the default state for the "Alert Components" tab
     *  
     * @return the default state for the alert subscription object tab
     */
    public EIAlertSubscriptionComponent getDefaultComponentState() {
        return(_defaultComponentState);
    }

    /**
     * Sets the default state for the "Alert Components" tab
     * 
     * @param defaultComponentState the default state for the Alert Subscription Component tab
     */
    public void setDefaultComponentState(EIAlertSubscriptionComponent defaultComponentState) {
        _defaultComponentState = defaultComponentState;
    }

    /**
     * Gets the component state information associated with the "Alert Components" tab.
     * 
     * @return the list of EIAlertSubscriptionComponent objects for this alert subscription 
     *     tab.  Returns an empty list if none are selected.
     */
    public List getSubscriptionComponents() {
        // Collections.EMPTY_LIST is immutable, so adding to the result when no list is set throws
        // UnsupportedOperationException.
        return _subscriptionComponents!=null ? _subscriptionComponents : Collections.EMPTY_LIST;
    }

    /**
     * Gets the component state information associated with the "Alert Components" tab
     * that matches the sequence number.
     * 
     * @param seqNo the sequence number of the selected component state
     * @return the EIAlertSubscriptionComponent object for this alert subscription tab,
     *          or null if none matches
     */
    public EIAlertSubscriptionComponent getSubscriptionComponent(int seqNo) {
        EIAlertSubscriptionComponent result = null;
        if (_subscriptionComponents == null) {
            return result;
        }
        // Linear scan that returns the first match. New components all have number 0, so asking
        // for 0 finds only the first of them.
        for(int index = 0;index<_subscriptionComponents.size();index++) {
            EIAlertSubscriptionComponent component =
                (EIAlertSubscriptionComponent)_subscriptionComponents.get(index);
            if (component.getSeqNo()==seqNo) {
                result = component;
                break;
            }
        }
        return result;
    }

    /**
     * Sets the component state associated with the "Alert Components" tab. 
     * 
     * @param subscriptionComponents the list of EIAlertSubscriptionComponent for this alert subscription
     */
    public void setSubscriptionComponents(List subscriptionComponents) {
        // Kept by reference, not copied, so later changes to the caller's list show here.
        _subscriptionComponents = subscriptionComponents;
    }

    /**
     * Returns the InputFieldHolder associate with this component tab
     * 
     * @return the InputFieldHolder associated with the 'Alert Compionents' tab.  If null, then there
     *      no alert components to select because warranty components don't exist in the runGroup
     */
    public EIAlertSubscriptionComponentAttributeHolder getHolder() {
        return(_holder);
    }

    /**
     * Sets the InputFieldHolder associate with the "Alert Components" tab.
     * 
     * @param holder a non-null holder if there are alert components to select; null otherwise.
     */
    public void setHolder(EIAlertSubscriptionComponentAttributeHolder holder) {
        _holder = holder;
    }

    /**
     * Returns the accessibility of the user for the component holder.
     * @return true if the user can access the EICOmponentHolder; false otherwise
     */
    public boolean isAccessible() {
        return _isAccessible;
    }

    /**
     * Set the accesibility of the user for the component holder.
     * @param isAccessible true if the user can access the component holder; false otherwise
     */
    public void setAccessibilty(boolean isAccessible) {
        this._isAccessible = isAccessible;
    }
}
