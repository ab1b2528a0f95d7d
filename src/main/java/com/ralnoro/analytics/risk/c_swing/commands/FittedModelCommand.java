/*
 * Base for commands that run an ETS model action on the fitted model behind the selected risk
 * item. Each subclass supplies a fresh action through getAction(). canDoCommand asks that action
 * whether it is enabled for the model's ETS entity, and doCommand starts it in a FEMEActionThread
 * with a model viewer prompt.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.cmp.util.ClassOp;
import com.ralnoro.analytics.cmpfunceditor.visuals.actions.ActionEtsEntity;
import com.ralnoro.analytics.risk.c_shared.models.FittedModel;
import com.ralnoro.analytics.risk.c_swing.components.FEMEActionThread;
import com.ralnoro.analytics.risk.c_swing.components.RiskItemPrompt;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;

import java.util.EventObject;

public abstract class FittedModelCommand extends RiskItemCommand {

    /**
     * This method can be overriden by the extending classes to provide additional functionality before command execution  
     */
    protected boolean canDoCommand(EventObject event, Object context) throws Exception {
        boolean status = super.canDoCommand(event, context);
        if(!status){
        	return false;
        }
        
    	// Items whose object class is not a FittedModel make the command unavailable.
    	FittedModel fittedModel = getFittedModel();
    	if (fittedModel == null) {
    		return false;
         }
        
    	ActionEtsEntity action = getAction(fittedModel.getETSModelEntity());
        return action.isEnabled();
    }

	@Override
	protected void doCommand(EventObject event, Object context) throws Exception {
		Object selection = getFittedModel().getETSModelEntity();	        
        // In the subclasses shown, getAction() builds a new action on each call, so this instance
        // is separate from the one checked in canDoCommand and is selected on the entity again
        // here.
        final ActionEtsEntity action = getAction(selection);        
        
        FEMEActionThread thread = new FEMEActionThread(new ToolsFCMPModelToolCommand.FCmpModelViewerPrompt(), action, selection);
        thread.start();
	}

	@Override
	protected RiskItemPrompt createRiskItemPrompt() {
		return null;
	}

	public FittedModel getFittedModel()
	{
    	RiskItem item = getRiskItem(); 
        FittedModel fittedModel = ClassOp.isA(item.getObjectClass(), FittedModel.class) ? (FittedModel)item.getObject() : null;
        return fittedModel;
	}
	
	public ActionEtsEntity getAction(Object o)
	{        
        ActionEtsEntity ae = getAction();
        ae.setSelected(o, false);
        return ae;
	}

	public abstract ActionEtsEntity getAction();
}
