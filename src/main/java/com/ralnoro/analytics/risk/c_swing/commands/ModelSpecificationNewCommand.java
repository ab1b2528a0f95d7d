/*
 * Creates a new model specification. doCommand builds a new-template action and starts it on an
 * FEMEActionThread together with a new model viewer prompt.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.cmpfunceditor.visuals.actions.ActionEtsEntity;
import com.ralnoro.analytics.cmpfuncetsmdl.visuals.actions.ETSModelActionFactory;
import com.ralnoro.analytics.risk.c_swing.components.FEMEActionThread;
import com.ralnoro.analytics.risk.c_swing.components.RiskItemPrompt;

import java.util.EventObject;

public class ModelSpecificationNewCommand extends NewCommand
{
	@Override
	protected void doCommand(EventObject e, Object context) throws Exception
	{
		ToolsFCMPModelToolCommand.FCmpModelViewerPrompt modelVewerPrompt = new ToolsFCMPModelToolCommand.FCmpModelViewerPrompt();
		ActionEtsEntity ae = new ETSModelActionFactory().createNewETSModelTemplateAction(null);
		// The selection argument is null because the template action is built without any selected
		// entity.
		FEMEActionThread mel = new FEMEActionThread(modelVewerPrompt, ae, null);
        mel.start();
	}

    @Override
    protected RiskItemPrompt createRiskItemPrompt()
    {
        return null;
    }
}
