/*
 * Group node whose accepted child object class is TransitionMatrix.
 */
package com.ralnoro.analytics.risk.c_swing.components.itemtree;

import com.ralnoro.analytics.risk.c_shared.models.TransitionMatrix;

public class TransitionMatrixGroupItem extends RiskItem {

	public TransitionMatrixGroupItem(Object source) {

		super(source, null, null);

		setObjectClasses(new Class[] { TransitionMatrix.class });
	}

}
