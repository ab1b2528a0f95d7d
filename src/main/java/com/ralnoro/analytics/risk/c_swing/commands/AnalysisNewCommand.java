/*
 * Creates a new analysis through an AnalysisEditorPrompt, then refreshes the risk item that the
 * prompt holds, even when getting the prompt throws after it was assigned.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_swing.components.MainView;
import com.ralnoro.analytics.risk.c_swing.components.RiskItemPrompt;
import com.ralnoro.analytics.risk.c_swing.components.analysis.AnalysisEditorPrompt;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;

import java.util.EventObject;

public class AnalysisNewCommand extends NewCommand 
{
	@Override
	protected void doCommand(EventObject event, Object context) throws Exception
	{
		// Stays null if getRiskItemPrompt or the cast fails, so the finally block skips the
		// refresh in that case.
		AnalysisEditorPrompt prompter = null;
		try {			
			prompter = (AnalysisEditorPrompt )getRiskItemPrompt();
		} catch (Exception ex) {
			ex.printStackTrace();
            // The trace is printed and the exception rethrown; the finally block still runs before
            // it reaches the caller.
            throw ex;
        } finally {
			if (prompter!=null) {
				RiskItem riskItem = prompter.getRiskItem();
				if (riskItem!=null)
					riskItem.refresh();
			}
		}

	}
	protected RiskItemPrompt createRiskItemPrompt()
	{
		return new AnalysisEditorPrompt( MainView.getView(), getRiskItem() ); 
	}

}
