/*
 * Creates a new fitted ETS model by starting a FEMEActionThread with the factory's new fitted
 * model action, a model viewer prompt and no selected entity. The command supplies no risk item
 * prompt of its own; the viewer prompt goes to the thread instead.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.cmpfuncetsmdl.visuals.actions.ETSModelActionFactory;
import com.ralnoro.analytics.risk.c_swing.components.FEMEActionThread;
import com.ralnoro.analytics.risk.c_swing.components.RiskItemPrompt;

import java.util.EventObject;

public class FittedModelNewCommand extends NewCommand {
    
    @Override
    protected void doCommand(EventObject event, Object context) throws Exception {
    	
        ToolsFCMPModelToolCommand.FCmpModelViewerPrompt prompt = new ToolsFCMPModelToolCommand.FCmpModelViewerPrompt();
        
    	FEMEActionThread thread = new FEMEActionThread(prompt,new ETSModelActionFactory().createNewETSModelFittedAction(null, null), null, false);
        thread.start();
    }

	@Override
	protected RiskItemPrompt createRiskItemPrompt() {
		return null;
	}

}
