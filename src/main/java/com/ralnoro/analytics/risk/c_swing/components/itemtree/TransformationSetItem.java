package com.ralnoro.analytics.risk.c_swing.components.itemtree;

import com.ralnoro.analytics.risk.c_shared.models.TransformationSet;

/**
 * Single-object item whose object class is TransformationSet, set once the base constructor has
 * run.
 */
public class TransformationSetItem extends RiskItem {

	/**
	 * Constructs a <code>TransformationSetItem</code> using the given source
	 * 
	 * @param source
	 *            the local data source
	 */
	public TransformationSetItem(Object source) {

		super(source);

		setObjectClass(TransformationSet.class);

	}
}
