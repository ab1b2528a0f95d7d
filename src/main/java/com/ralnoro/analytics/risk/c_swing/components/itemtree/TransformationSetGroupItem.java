package com.ralnoro.analytics.risk.c_swing.components.itemtree;

import com.ralnoro.analytics.risk.c_shared.models.TransformationSet;

/**
 * Group node whose only added setting limits its object classes to TransformationSet.
 */
public class TransformationSetGroupItem extends RiskItem {

	/**
	 * Constructs a <code>TransformationSetGroupItem</code> using the given source.
	 * 
	 * @param source
	 *            the data source
	 */
	public TransformationSetGroupItem(Object source) {

		super(source, null, null);

		setObjectClasses(new Class[] { TransformationSet.class });

	}

}
