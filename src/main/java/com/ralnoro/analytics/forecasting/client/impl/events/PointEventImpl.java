/*
 * A point event whose constructors pass straight to the parent class; its only override reports
 * the type keyword POINT.
 */
package com.ralnoro.analytics.forecasting.client.impl.events;

import com.ralnoro.analytics.forecasting.client.api.SASNameException;
import com.ralnoro.analytics.forecasting.client.api.events.EventException;
import com.ralnoro.analytics.forecasting.client.api.events.PointEvent;

/**
 * A simple event of the POINT type.
 *
 * @see SimpleEventImpl
 */ 
public class PointEventImpl extends SimpleEventImpl implements PointEvent {

	private static final long serialVersionUID = 1L;

	public PointEventImpl () {
		super ();
	}
	
	public PointEventImpl(EventDefinition def, String[] customKeywords) throws EventException, SASNameException {
		super(def, customKeywords);
	}
	
	/**
	 * Index 0 yields "POINT", the same keyword ForecastingEventImpl returns by default; the result
	 * still depends on the order of TYPE_KEYWORDS.
	 */
	public String getTypeDescription() {
    	return  TYPE_KEYWORDS[0];
    }
}
