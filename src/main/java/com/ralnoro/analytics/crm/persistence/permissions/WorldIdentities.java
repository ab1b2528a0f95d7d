/*
 * Provides one shared Identities subclass. Its filters are a fresh list built on each call,
 * holding one filter per metadata type: Person and IdentityGroup.
 */
package com.ralnoro.analytics.crm.persistence.permissions;

import com.ralnoro.services.information.Filter;

import java.util.ArrayList;
import java.util.List;

/**
 * Every user and group on the metadata server. One instance, shared.
 */
public class WorldIdentities extends Identities {

    /**
     * Created when the class loads, so instance returns this same object on every call.
     */
    private static final WorldIdentities INSTANCE = new WorldIdentities();

    private WorldIdentities() {}

    public static WorldIdentities instance() {
        return INSTANCE;
    }

    protected List<Filter> filters() {
        List<Filter> filters = new ArrayList<Filter>();
        // Only the type is set, so each filter carries no other condition.
        for (String type : new String[] { "Person", "IdentityGroup" }) {
            Filter filter = new Filter();
            filter.setType(type);
            filters.add(filter);
        }
        return filters;
    }
}
