package com.ralnoro.analytics.risk.c_swing.components.itemtree;

import com.ralnoro.analytics.risk.c_shared.models.AggrMap;

/**
 * This represents the &quot;Aggregation Maps&quot; group in the left-hand tree.
 * The name is simply a resource key.
 *
 */
public class AggrMapGroupItem extends RiskItem {

    // Constructor
    public AggrMapGroupItem(Object source) {
        // Children are limited to AggrMap objects. No name is set, so the group has no resource
        // key here.
        super(source, null, null);
        setObjectClasses(new Class[] { AggrMap.class });
    }

}
