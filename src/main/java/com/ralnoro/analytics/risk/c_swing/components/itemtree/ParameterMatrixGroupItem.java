/*
 * Represents a group node whose children are ParameterMatrix objects.
 */
package com.ralnoro.analytics.risk.c_swing.components.itemtree;

import com.ralnoro.analytics.risk.c_shared.models.ParameterMatrix;

public class ParameterMatrixGroupItem extends RiskItem {

	public ParameterMatrixGroupItem(Object source) {
		super(source,null,null);
		setObjectClasses(new Class[] { ParameterMatrix.class });
	}

}
