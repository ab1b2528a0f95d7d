package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_swing.components.RiskItemPrompt;
import com.ralnoro.analytics.risk.c_swing.components.curvetool.CurveToolPrompt;

import java.util.EventObject;

/** 
 * Class <code>ToolsCurveToolCommand</code> defines the behavior of the 
 * command that opens the curve tool.
 */
public class ToolsCurveToolCommand extends RiskItemCommand
{
	/** 
	 * Constructor creates a new <code>ToolsCurveToolCommand</code>.
	 */
	public ToolsCurveToolCommand()
	{
		super();
	}

	/** 
	* Method doCommand executes the command
	* @param e The event that provoked the child
	* @param context The object for which the child is being requested
	* @throw Exception
	*/
	protected void doCommand(EventObject e, Object context) throws Exception
	{
	}

	/** 
	 * Method createRiskItemPrompt returns the curve tool prompt
	 * @return RiskItemPrompt
	 */
	protected RiskItemPrompt createRiskItemPrompt()
	{
		// A shared instance from getInstance is used instead of a new prompt; doCommand is empty
		// because the prompt does the work.
		return CurveToolPrompt.getInstance();
	}
}
