package com.ralnoro.analytics.forecasting.swing.fstudio.results;

import com.ralnoro.analytics.forecasting.swing.framework.actions.DefaultReceiverAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingSessionHolder;

/*
 * An action for launching the reconciliation failures view.
 * 
 */
public class ShowReconciliationFailures extends DefaultReceiverAction 
{
	/**
	 *  Constructor class with no arguments for creating
	 *  a bound receiver action.
	 */
	public ShowReconciliationFailures()
	{
		// Wraps a ShowReconciliationFailuresAction built without project or session holders.
		super(new ShowReconciliationFailuresAction());
	}
    
    /**
     * Constructor for ShowReconciliationFailures, passed in the ForecastingProjectHolder and the
     * ForecastingSessionHolder.
     *
     * @param project the ForecastingProjectHolder
     *
     * @param session the ForecastingSessionHolder
     */
    public ShowReconciliationFailures(ForecastingProjectHolder project, ForecastingSessionHolder session)
    {
		// Wraps a ShowReconciliationFailuresAction built with the given project and session
		// holders, passed in that order.
		super(new ShowReconciliationFailuresAction(project,session));
	}
}
