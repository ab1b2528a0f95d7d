/*
 * Represents a group node whose children are PortfolioInputList objects.
 */
package com.ralnoro.analytics.risk.c_swing.components.itemtree;

import com.ralnoro.analytics.risk.c_shared.models.PortfolioInputList;

public class PortfolioInputListGroupItem extends RiskItem {

	public PortfolioInputListGroupItem(Object source) {
		super(source,null,null);
		setObjectClasses(new Class[] { PortfolioInputList.class });
	}
}
