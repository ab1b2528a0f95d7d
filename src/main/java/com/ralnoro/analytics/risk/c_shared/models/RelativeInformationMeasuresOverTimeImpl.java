/*
 * Time-based relative information measure graph data. It adds nothing to RiskGraphDataImpl apart
 * from the marker type, and passes constructor and reset arguments through unchanged.
 */
package com.ralnoro.analytics.risk.c_shared.models;

import java.util.List;

public
class RelativeInformationMeasuresOverTimeImpl extends RiskGraphDataImpl implements RelativeInformationMeasuresOverTime
{
	/**
	 * Passes the name, axis names and data list to the superclass without any change.
	 */
	public RelativeInformationMeasuresOverTimeImpl(String name, String xName, String yName, List data) 
	{
		super(name, xName, yName, data);
	}

	/**
	 * @see com.ralnoro.analytics.risk.c_shared.models.RiskGraphDataImpl#reset(java.lang.String, java.lang.String, java.lang.String, java.util.List)
	 */
	public void reset(String name, String xName, String yName, List data) {
		// Only calls the superclass reset.
		super.reset(name, xName, yName, data);
	}

}
