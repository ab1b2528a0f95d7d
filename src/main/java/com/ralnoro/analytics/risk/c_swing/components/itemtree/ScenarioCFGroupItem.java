/*
 * Group node whose accepted child object class is ScenarioCF.
 */
package com.ralnoro.analytics.risk.c_swing.components.itemtree;

import com.ralnoro.analytics.risk.c_shared.models.ScenarioCF;

@SuppressWarnings("serial")
public class ScenarioCFGroupItem extends RiskItem {

	public ScenarioCFGroupItem(Object source) {
		super(source, null, null);
		setObjectClasses(new Class[] {ScenarioCF.class});
	}
}
