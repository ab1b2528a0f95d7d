/*
 * Supplies the prompt used when opening an aggregation map: an AggrMapEditorPrompt bound to the
 * main view and the command's current risk item.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_swing.components.AggrMapEditorPrompt;
import com.ralnoro.analytics.risk.c_swing.components.MainView;
import com.ralnoro.analytics.risk.c_swing.components.RiskItemPrompt;

/**
 * This command opens an AggrMap object for editing.
 * 
 *
 */
public class AggrMapOpenCommand extends OpenCommand 
{

protected RiskItemPrompt createRiskItemPrompt()
{
	return new AggrMapEditorPrompt(MainView.getView(), getRiskItem());
}

}
