package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_swing.components.AggrMapEditorPrompt;
import com.ralnoro.analytics.risk.c_swing.components.MainView;
import com.ralnoro.analytics.risk.c_swing.components.RiskItemPrompt;

import java.util.EventObject;

/**
 * This command creates a new aggregation map risk object.
 *
 */
public class AggrMapNewCommand extends NewCommand 
{
@Override
protected boolean canDoCommand(EventObject event, Object context) throws Exception
{
	// Only the base class checks decide whether this command runs; nothing is added here.
	boolean doIt = super.canDoCommand(event, context);
	if ( !doIt ) return false;

	return true;
}
/**
 * No work is done here; anything that happens comes from the base class and the prompt.
 */
@Override
protected void doCommand(EventObject event, Object context) throws Exception
{

}

/**
 * Creates the RiskItemPrompt used for this view object.
 */
protected RiskItemPrompt createRiskItemPrompt()
{
	// The prompt is owned by the main view and edits this command's current risk item.
	return new AggrMapEditorPrompt( MainView.getView(), getRiskItem() );
}

}
