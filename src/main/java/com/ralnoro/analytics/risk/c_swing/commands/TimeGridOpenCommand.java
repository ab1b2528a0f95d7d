package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.cmp.util.ClassOp;
import com.ralnoro.analytics.risk.c_shared.models.TimeGrid;
import com.ralnoro.analytics.risk.c_swing.components.RiskItemPrompt;
import com.ralnoro.analytics.risk.c_swing.components.TimeGridEditorPrompt;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;

import java.util.EventObject;

/** 
 * Class <code>TimeGridOpenCommand</code> defines the behavior of the command
 * that opens the editor for a time grid.
 */
public class TimeGridOpenCommand extends OpenCommand
{
	/** 
	 * Constructor creates a new <code>TimeGridOpenCommand</code>
	 */
	public TimeGridOpenCommand()
	{
		super();
	}

	/** 
	 * Method canDoCommand returns a boolean indicating if the 
	 * command can be performed on the cell.
	 * @param event The event indicating the request for the command
	 * @param context The object to which the command is directed.
	 * @return boolean
	 * @throws Exception
	 */
	protected boolean canDoCommand(EventObject event, Object context) throws Exception
	{
		// The base check must pass first; only then is the selected item examined.
		if (!super.canDoCommand(event, context)) return false;
		RiskItem item = getRiskItem();
		// Enabled on a time grid item, matched by class, or on the time grid group, matched by
		// object type; either one is enough.
		return ClassOp.isA(item.getObjectClass(), TimeGrid.class) || "TimeGridGroup".equals( item.getObjectType());
	}
	
	/** 
	 * Method doCommand does nothing; the work is done by the prompt.
	 * @param event The triggering event
	 * @param context the object for which the command is made
	 */
	protected void doCommand(EventObject event, Object context) throws Exception
	{
	}

	/** 
	 * Method createRiskItemPrompt creates a time grid editor
	 * @return TimeGridEditorPrompt
	 */
	protected RiskItemPrompt createRiskItemPrompt()
	{
		// The editor prompt gets the current item and does the work; doCommand is empty for that
		// reason.
		return new TimeGridEditorPrompt(getView(), getRiskItem());
	}
}
