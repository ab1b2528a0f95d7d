/*
 * Opens the model behind the selected tree item in a model viewer. canDoCommand enables the
 * command only for items holding a Model with an entity. doCommand builds an open action for that
 * entity and hands it, with a new viewer prompt, to an FEMEActionThread that it then starts.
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

public abstract class ModelOpenCommand extends OpenCommand
{

	@Override
	protected boolean canDoCommand(EventObject e, Object context) throws Exception
	{
		if (!super.canDoCommand(e, context))
			return false;
		RiskItem riskItem = getRiskItem();
		Model model= ClassOp.isA(riskItem.getObjectClass(), Model.class) ? (Model)riskItem.getObject() : null;
		if(model == null)
			return false;
		// The command is enabled only when the Model also has an entity. doCommand itself does not
		// check the entity again.
		if(model != null && model.getETSModelEntity() != null)
			return true; 
		return false;
	}

	@Override
	protected void doCommand(EventObject e, Object context) throws Exception
	{
		RiskItem currentItem = getRiskItem();
		Object currentObject = currentItem.getObject();
		// Null or non-Model objects are ignored, and no message is shown.
		if(currentObject == null)
			return;
		if(!(currentObject instanceof Model))
			return;		
		ToolsFCMPModelToolCommand.FCmpModelViewerPrompt modelVewerPrompt = new ToolsFCMPModelToolCommand.FCmpModelViewerPrompt();		
		Object selection = ((Model)currentObject).getETSModelEntity();
		ActionEtsEntity action = new ETSModelActionFactory().createOpenAction(null, selection);
		// The entity serves both as the action's selection and as the thread's argument.
		FEMEActionThread mel = new FEMEActionThread(modelVewerPrompt, action, selection);
        mel.start();
	}

    @Override
    protected RiskItemPrompt createRiskItemPrompt()
    {
        return null;
    }
}
