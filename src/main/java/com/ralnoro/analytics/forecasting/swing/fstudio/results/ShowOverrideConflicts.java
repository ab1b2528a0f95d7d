package com.ralnoro.analytics.forecasting.swing.fstudio.results;

import com.ralnoro.analytics.forecasting.swing.framework.actions.DefaultReceiverAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingSessionHolder;

/**
 * An action for launching the override conflicts view.
 * 
 */
public class ShowOverrideConflicts extends DefaultReceiverAction 
{
	/**
	 *  Constructor class with no arguments for creating
	 *  a bound receiver action.
	 */
	public ShowOverrideConflicts()
	{
		// The wrapped action starts disabled and takes its project and session from received
		// events.
		super(new ShowOverrideConflictsAction());
	}
    
	/**
	 *  Constructor for ShowOverrideConflicts, passed in the ForecastingProjectHolder and the
     *  ForecastingSessionHolder.
	 */
	public ShowOverrideConflicts(ForecastingProjectHolder projectHolder, ForecastingSessionHolder sessionHolder)
	{
		// The holders are set directly, but the action still starts disabled until an event
		// enables it.
		super(new ShowOverrideConflictsAction(projectHolder,sessionHolder));
	}
}
