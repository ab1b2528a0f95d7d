/*
 * Represents a group node whose children are PortfolioFile objects.
 */
package com.ralnoro.analytics.risk.c_swing.components.itemtree;

import com.ralnoro.analytics.risk.c_shared.models.PortfolioFile;

public class PortfolioFileGroupItem extends RiskItem {

	public PortfolioFileGroupItem(Object source) {
		super(source,null,null);
		setObjectClasses(new Class[] { PortfolioFile.class });
	}

}
