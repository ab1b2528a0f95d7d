/*
 * Wraps a source object as a RiskItem whose single object class is PortfolioFile.
 */
package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.risk.c_shared.models.PortfolioFile;

public class PortfolioFileGroupItem extends RiskItem {

	public PortfolioFileGroupItem(Object source) {
		super(source, null, null);
		setObjectClasses (new Class[] {PortfolioFile.class});
	}

}
