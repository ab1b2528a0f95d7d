package com.ralnoro.analytics.crm.persistence.permissions;

import com.ralnoro.services.information.Filter;

import java.util.Collections;
import java.util.List;

/**
 * The users and groups that a business context's filter finds.
 */
public class BusinessContextIdentities extends Identities {

    private final Filter _filter;

    public BusinessContextIdentities(Filter filter) {
        _filter = filter;
    }

    protected List<Filter> filters() {
        return Collections.singletonList(_filter);
    }
}
