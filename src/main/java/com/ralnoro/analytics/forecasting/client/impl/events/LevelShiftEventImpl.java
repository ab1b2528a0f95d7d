/*
 * A level-shift event that keeps its parent's state and construction unchanged and only overrides
 * the type keyword it reports, LS.
 */
package com.ralnoro.analytics.forecasting.client.impl.events;

import com.ralnoro.analytics.forecasting.client.api.SASNameException;
import com.ralnoro.analytics.forecasting.client.api.events.EventException;
import com.ralnoro.analytics.forecasting.client.api.events.LevelShiftEvent;

public class LevelShiftEventImpl extends SimpleEventImpl implements LevelShiftEvent {

	private static final long serialVersionUID = 1L;

	public LevelShiftEventImpl () {
		super ();
	}
	
	public LevelShiftEventImpl(EventDefinition def, String[] customKeywords) throws EventException, SASNameException {
		super(def, customKeywords);
	}
	
    /**
     * Index 1 of TYPE_KEYWORDS yields "LS", so reordering that array changes the reported type.
     */
    public String getTypeDescription() {
    	return  TYPE_KEYWORDS[1];
    }

}
