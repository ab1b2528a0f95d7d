package com.ralnoro.analytics.crm.persistence.filters;

import com.ralnoro.ci.services.common.services.AuthFilters;
import com.ralnoro.services.information.Filter;
import com.ralnoro.services.information.FilterInterface;

/**
 * Filter that selects the access control template that gives the suite's super users their
 * permissions (the one that {@link AuthFilters#superUserFilter()} names, found by its exact name).
 */
public class SuperUserTemplateFilter extends Filter implements FilterInterface {

    private static final long serialVersionUID = 1L;

    public String getOMRType() {
        return "AccessControlTemplate";
    }

    public String getXMLSelectString() {
        return "<XMLSelect Search=\"*[@Name='" + AuthFilters.SUPER_USER_TEMPLATE + "']\"/>\n";
    }
}
