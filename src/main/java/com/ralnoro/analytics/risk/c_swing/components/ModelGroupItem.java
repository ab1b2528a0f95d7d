/*
 * Abstract tree-group base that passes source, class and name straight to RiskItem.
 */
package com.ralnoro.analytics.risk.c_swing.components;

public abstract class ModelGroupItem extends RiskItem 
										   {
	public ModelGroupItem(Object source, Class c, String name){
		super(source, c, name);
	}
}
