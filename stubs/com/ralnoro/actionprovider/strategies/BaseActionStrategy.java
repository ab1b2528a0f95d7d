// Stand-in for the platform's action provider (com.ralnoro.actionprovider.strategies): the base
// strategy. A dynamic attribute of the action takes its value from an attribute of the view's
// filter (addDynamicValueInfo); the others keep the value set on the action.
package com.ralnoro.actionprovider.strategies;

import com.ralnoro.actionprovider.ActionSupportFilter;
import com.ralnoro.actionprovider.BaseAction;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class BaseActionStrategy implements ActionStrategyInterface {
    private final Map<String, String> dynamicSources = new HashMap<String, String>();
    private final Map<String, Object> dynamicDefaults = new HashMap<String, Object>();
    private Object utilObject;

    public BaseActionStrategy() {
        initialize();
    }

    /** Declares the dynamic attributes (addDynamicValueInfo); called once, on construction. */
    protected void initialize() {
    }

    /**
     * The action's attribute takes the value of the filter's attribute filterAttribute (or
     * filterDefault when the filter has none); defaultValue is the attribute's value without a
     * filter.
     */
    protected void addDynamicValueInfo(String attribute, Object defaultValue, String filterAttribute, Object filterDefault) {
        dynamicSources.put(attribute, filterAttribute);
        dynamicDefaults.put(attribute, filterDefault != null ? filterDefault : defaultValue);
    }

    public void initializeAction(BaseAction action, String search, Locale locale) {
        if (locale == null) {
            locale = Locale.getDefault();
        }
        if (action.getActionStrategy() != this) {
            action.setActionStrategy(this);
        }
        initializeActionAttributes(action, search, locale);
        setLocaleDependentDefaultAttributes(action, search, locale);
    }

    protected void initializeActionAttributes(BaseAction action, String search, Locale locale) {
    }

    public void setLocaleDependentDefaultAttributes(BaseAction action, String search, Locale locale) {
    }

    protected Object getDynamicValue(String attributeName, ActionSupportFilter filter, Object attributeValue) {
        String source = dynamicSources.get(attributeName);
        if (source == null || filter == null) {
            return attributeValue;
        }
        Object v = filter.getAttribute(source);
        return v != null ? v : dynamicDefaults.get(attributeName);
    }

    public Object getAttributeValue(String name, ActionSupportFilter filter, Object value) {
        return getDynamicValue(name, filter, value);
    }

    public int getActionStatus(BaseAction action, ActionSupportFilter filter) {
        return ENABLED;
    }

    public void setUtilObject(Object obj) {
        utilObject = obj;
    }

    public Object getUtilObject() {
        return utilObject;
    }
}
