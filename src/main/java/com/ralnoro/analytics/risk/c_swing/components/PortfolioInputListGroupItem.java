/*
 * Wraps a source object as a RiskItem whose only object class is PortfolioInputList, passing null
 * for both remaining constructor arguments.
 */
package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.risk.c_shared.models.PortfolioInputList;

public class PortfolioInputListGroupItem extends RiskItem {

	public PortfolioInputListGroupItem(Object source) {
		super(source, null, null);

		setObjectClasses(new Class[] { PortfolioInputList.class });
	}

}
