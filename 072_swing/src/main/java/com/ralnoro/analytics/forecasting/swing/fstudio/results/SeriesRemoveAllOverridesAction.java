/*
 * Binds a RemoveOverrides task into a DefaultReceiverAction and declares, through
 * getNotifiableEvents, that the action notifies ForecastableUnitEvent.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.results;

import com.ralnoro.analytics.forecasting.swing.framework.actions.DefaultReceiverAction;
import com.ralnoro.analytics.forecasting.swing.framework.actions.NotifierAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.ForecastableUnitEvent;

/**
 * Action for removing all overrides for the selected series.
 * 
 */

public class SeriesRemoveAllOverridesAction extends DefaultReceiverAction implements NotifierAction
{
    /**
     * Constructor for SeriesRemoveAllOverridesAction.
     */
    public SeriesRemoveAllOverridesAction()
    {
		super(new RemoveOverrides());
	}

    
    /**
     * ForecastableUnitEvent is the only event type declared here.
     */
    public Class[] getNotifiableEvents()
    {
        return new Class[]{ForecastableUnitEvent.class};
    }
}
