package com.ralnoro.analytics.crm.persistence.permissions;

import com.ralnoro.ci.services.common.services.AuthFilters;
import com.ralnoro.services.information.Filter;

import java.util.Arrays;
import java.util.List;

/**
 * The users, groups and roles of the suite: those in its usage group (as {@link AuthFilters} searches them).
 * One instance, shared.
 */
public class CIIdentities extends Identities {

    private static final CIIdentities INSTANCE = new CIIdentities();

    private CIIdentities() {}

    public static CIIdentities instance() {
        return INSTANCE;
    }

    protected List<Filter> filters() {
        return Arrays.asList(AuthFilters.ciIdentityPersonFilter(), AuthFilters.ciIdentityGroupFilter(),
                AuthFilters.ciIdentityRoleFilter());
    }
}
