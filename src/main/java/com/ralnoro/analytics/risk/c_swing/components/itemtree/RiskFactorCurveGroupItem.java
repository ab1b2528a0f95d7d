/*
 * Curve group node that passes its source and map to VariableGroupItem.
 */
package com.ralnoro.analytics.risk.c_swing.components.itemtree;

import java.util.TreeMap;

public class RiskFactorCurveGroupItem extends VariableGroupItem {
	public RiskFactorCurveGroupItem(Object o, final TreeMap map) {
		super(o, map);
	}
}
