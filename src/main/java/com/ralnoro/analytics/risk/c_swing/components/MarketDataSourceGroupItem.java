/*
 * Creates a RiskItem around the given source, with two null constructor arguments, that accepts
 * only MarketDataSource as its object class.
 */
package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.risk.c_shared.models.MarketDataSource;

public class MarketDataSourceGroupItem extends RiskItem {

    public MarketDataSourceGroupItem(Object source) {
        super(source, null, null);
        setObjectClasses(new Class[] {MarketDataSource.class});
    }
}
