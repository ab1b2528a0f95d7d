/*
 * Builds a named tree group node whose accepted object classes are limited to CounterpartyType,
 * passing null for the other two constructor arguments.
 */
package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.risk.c_shared.models.CounterpartyType;

/**
 * Group item that holds counterparty types.
 */
public class CounterpartyTypeGroupItem extends RiskItem
{
    
    public CounterpartyTypeGroupItem(final Object source)
    {
        super(source,null,null);
        setName("CounterpartyTypeGroup");
        setObjectClasses(new Class[]{CounterpartyType.class});
    }

}
