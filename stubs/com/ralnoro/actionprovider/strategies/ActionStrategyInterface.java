// Stand-in for the platform's action provider (com.ralnoro.actionprovider.strategies): what sets
// an action up (its name, icon and other attributes), works out the values of its dynamic
// attributes and says whether the action may run on a view.
package com.ralnoro.actionprovider.strategies;

import com.ralnoro.actionprovider.ActionSupportFilter;
import com.ralnoro.actionprovider.BaseAction;

import java.util.Locale;

public interface ActionStrategyInterface {
    /** The action may run. */
    int ENABLED = 0;
    /** The action shows, disabled. */
    int DISABLED = 2;
    /** The action does not apply here. */
    int NOT_APPLICABLE = 16;

    void initializeAction(BaseAction action, String search, Locale locale);

    /** ENABLED, DISABLED or NOT_APPLICABLE. */
    int getActionStatus(BaseAction action, ActionSupportFilter filter);

    /** The value of the action's attribute on the view the filter describes. */
    Object getAttributeValue(String name, ActionSupportFilter filter, Object value);
}
