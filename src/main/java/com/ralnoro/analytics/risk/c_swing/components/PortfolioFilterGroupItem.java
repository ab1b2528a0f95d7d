/*
 * Wraps a source object as a RiskItem whose single object class is PortfolioFilter; both other
 * constructor arguments are null.
 */
package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.risk.c_shared.models.PortfolioFilter;

public class PortfolioFilterGroupItem extends RiskItem {

	public PortfolioFilterGroupItem(Object source) {
		super(source, null, null);
		setObjectClasses (new Class[] {PortfolioFilter.class});
	}

}
