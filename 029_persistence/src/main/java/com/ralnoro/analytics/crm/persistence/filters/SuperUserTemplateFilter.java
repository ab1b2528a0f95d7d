package com.ralnoro.analytics.crm.persistence.filters;

import com.ralnoro.services.information.Filter;
import com.ralnoro.services.information.FilterInterface;

/**
 * Filter that selects the access control template that gives the suite's super users their
 * permissions ("Customer Intelligence Template", found by its exact name).
 */
public class SuperUserTemplateFilter extends Filter implements FilterInterface {

    private static final long serialVersionUID = 1L;

    public String getOMRType() {
        return "AccessControlTemplate";
    }

    public String getXMLSelectString() {
        return "<XMLSelect Search=\"*[@Name='Customer Intelligence Template']\"/>\n";
    }
}
