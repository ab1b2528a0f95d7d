/*
 * Represents a group node whose children are PortfolioFilter objects.
 */
package com.ralnoro.analytics.risk.c_swing.components.itemtree;

import com.ralnoro.analytics.risk.c_shared.models.PortfolioFilter;

public class PortfolioFilterGroupItem extends RiskItem {

	public PortfolioFilterGroupItem(Object source) {
		super(source,null,null);
		setObjectClasses(new Class[] { PortfolioFilter.class });
	}

}
