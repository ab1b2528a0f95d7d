/*
 * Represents a group node whose children are MarketDataSource objects; no object class or method
 * is passed to the superclass.
 */
package com.ralnoro.analytics.risk.c_swing.components.itemtree;

import com.ralnoro.analytics.risk.c_shared.models.MarketDataSource;

public class MarketDataSourceGroupItem extends RiskItem {

	
	public MarketDataSourceGroupItem(Object source) {
		super(source,null,null);
		setObjectClasses(new Class[] { MarketDataSource.class });
	}

}
