/*
 * Fits the model behind the selected tree item. It reuses ModelOpenCommand's enabling rule and
 * adds exception handling. doCommand builds a fit action for the model's entity and passes it to
 * an FEMEActionThread, together with a new model viewer prompt and the Model itself, then starts
 * the thread.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.cmp.util.ClassOp;
import com.ralnoro.analytics.cmpfunceditor.visuals.actions.ActionEtsEntity;
import com.ralnoro.analytics.cmpfuncetsmdl.visuals.actions.ETSModelActionFactory;
import com.ralnoro.analytics.risk.c_shared.models.Model;
import com.ralnoro.analytics.risk.c_swing.components.FEMEActionThread;
import com.ralnoro.analytics.risk.c_swing.components.RiskItemPrompt;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;

import java.util.EventObject;

public class ModelFitCommand extends ModelOpenCommand
{

	@Override
	protected boolean canDoCommand(EventObject e, Object context) throws Exception
	{
		// The super check already requires a Model with an entity. The repeat below adds only the
		// exception handling, which prints the exception and returns false.
		if (!super.canDoCommand(e, context))
			return false;
    	try
    	{
    		RiskItem riskItem = getRiskItem();
    		Model model = ClassOp.isA(riskItem.getObjectClass(), Model.class) ? (Model)riskItem.getObject() : null;
    		if(model == null || model.getETSModelEntity() == null)
    			return false;
    		return true;
    	}
    	catch(Exception x)
    	{
    		x.printStackTrace();
    	}
		return false;		
	}

	@Override
	protected void doCommand(EventObject e, Object context) throws Exception
	{		
		RiskItem riskItem = getRiskItem();
		Model model = ClassOp.isA(riskItem.getObjectClass(), Model.class) ? (Model)riskItem.getObject() : null;
		// Returns without acting if the item does not hold a Model with an entity at the time the
		// command runs.
		if(model == null || model.getETSModelEntity() == null)
			return;
		
		ToolsFCMPModelToolCommand.FCmpModelViewerPrompt modelVewerPrompt = new ToolsFCMPModelToolCommand.FCmpModelViewerPrompt();
		ActionEtsEntity action = new ETSModelActionFactory().createFitETSModelAction(null, model.getETSModelEntity());
		
		// Unlike the open command, the thread receives the Model rather than its entity.
		FEMEActionThread mel = new FEMEActionThread(modelVewerPrompt, action, model);
		
        mel.start();
	}

    @Override
    protected RiskItemPrompt createRiskItemPrompt()
    {
        return null;
    }
}
