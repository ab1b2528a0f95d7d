/*
 * Carries an optional set of Filter categories for a data pattern. The class only stores and
 * returns that set and has no logic of its own.
 */
package com.ralnoro.analytics.crm.flow.inbound.client;

import com.ralnoro.analytics.crm.client.BaseDO;

import java.util.EnumSet;

/**
 * Class DataPatternFilterDO 
 *
 */
public class DataPatternFilterDO extends BaseDO {

    private static final long serialVersionUID = 2L;
    
    public enum Filter {EVENT, GLOBAL_VARIABLES, UPSTREAM_NODES, IDENTIFIERS, MARKETING_CELL,
        CAMPAIGN, CAMPAIGN_CUSTOM_DETAILS, CAMPAIGN_CUSTOM_DETAIL_TAGS,
        REPLY, REPLY_CUSTOM_DETAILS, REPLY_CUSTOM_DETAIL_TAGS,
        PACKAGE, PACKAGE_CUSTOM_DETAILS, PACKAGE_CUSTOM_DETAIL_TAGS,
        IMPLICIT_PROCESSES, CALCULATED_VARIABLES, TODAYS_DATE_AND_TIME, START_NODE_INPUT_VARIABLES,
        ACTIVE_SESSION_VARIABLES, RUNTIME};
    
    /**
     * Starts as null rather than an empty set, so callers can tell "never set" from "set to
     * nothing". setFilter keeps the reference it is given.
     */
    private EnumSet<Filter> _filter = null;

    /**
     * Gets the filter. 
     * 
     * @return the filter
     */
    public EnumSet<Filter> getFilter() {
        return _filter;
    }

    /**
     * Sets the filter. 
     * 
     * @param filter the filter to set
     */
    public void setFilter(EnumSet<Filter> filter) {
        this._filter = filter;
    }
}
