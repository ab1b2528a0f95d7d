package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_swing.components.DefinedFXRatesPrompt;
import com.ralnoro.analytics.risk.c_swing.components.MainView;
import com.ralnoro.analytics.risk.c_swing.components.RiskItemPrompt;

import java.util.EventObject;

/** 
 * Class <code>ToolsFXRatesCommand</code> defines the behavior of the command
 * that opens a viewer for exchange rates.
 */
public class ToolsFXRatesCommand extends RiskItemCommand
{
	/** 
	 * Constructor creates a new <code>ToolsFXRatesCommand</code>.
	 */
	public ToolsFXRatesCommand()
	{
		super();
	}

	/** 
	* Method doCommand executes the command
	* @param event The event that led to the prompt
	* @param context The object for which the child is being requested
	* @throw Exception
	*/
	protected void doCommand(EventObject event, Object context) throws Exception
	{
	}

	/** 
	 * Method createRiskItemPrompt creates the prompt that will sprout the
	 * dialog
	 * @return RiskItemPrompt
	 */
	protected RiskItemPrompt createRiskItemPrompt()
	{
		// A new rates prompt is built for the current item on each request; doCommand is empty
		// because the prompt shows the rates.
		return new DefinedFXRatesPrompt(MainView.getView(), getRiskItem());
	}
}
