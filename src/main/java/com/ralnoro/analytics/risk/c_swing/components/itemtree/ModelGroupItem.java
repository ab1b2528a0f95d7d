/*
 * Serves as an abstract base for model group nodes, passing the source, object class and method
 * straight to RiskItem.
 */
package com.ralnoro.analytics.risk.c_swing.components.itemtree;

public abstract  class ModelGroupItem extends RiskItem {

	public ModelGroupItem(Object source, Class objClass, String objMethod) {
		super(source,objClass, objMethod);
	}
}
