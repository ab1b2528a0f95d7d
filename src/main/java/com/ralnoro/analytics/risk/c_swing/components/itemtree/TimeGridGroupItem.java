/*
 * Group node whose accepted child object class is TimeGrid.
 */
package com.ralnoro.analytics.risk.c_swing.components.itemtree;

import com.ralnoro.analytics.risk.c_shared.models.TimeGrid;

@SuppressWarnings("serial")
public class TimeGridGroupItem extends RiskItem {

	public TimeGridGroupItem(Object source) {

		super(source, null, null);

		setObjectClasses(new Class[] { TimeGrid.class });

	}

}
