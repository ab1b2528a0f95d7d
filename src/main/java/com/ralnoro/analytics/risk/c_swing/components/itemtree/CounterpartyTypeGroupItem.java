package com.ralnoro.analytics.risk.c_swing.components.itemtree;

import com.ralnoro.analytics.risk.c_shared.models.CounterpartyType;

/**
 * This represents the &quot;counterparty types&quot; group in the left-hand tree.
 * The name is simply a resource key.
 */
public class CounterpartyTypeGroupItem extends RiskItem {

    // Constructor
    public CounterpartyTypeGroupItem(Object source) {
        super(source, null, null);
        // This name is a resource key. Children are limited to CounterpartyType objects.
        setName("CounterpartyTypeGroup");
        setObjectClasses(new Class[] { CounterpartyType.class });
    }

}
