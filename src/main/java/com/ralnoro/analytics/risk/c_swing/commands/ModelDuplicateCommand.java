/*
 * Copies the model behind the selected tree item. doCommand wraps the model's entity in a copy
 * helper and shows the helper's panel in an OK/Cancel confirmation dialog. The copy runs only when
 * OK is chosen.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.cmpfunceditor.data.ETSEntitySummary;
import com.ralnoro.analytics.cmp.ui.messages.UserMessage;
import com.ralnoro.analytics.cmpfunceditor.visuals.actions.ActionEtsEntity;
import com.ralnoro.analytics.cmpfunceditor.visuals.actions.ActionFactory;
import com.ralnoro.analytics.risk.c_shared.models.Model;
import com.ralnoro.analytics.risk.c_swing.components.FEMECopyHelper;
import com.ralnoro.analytics.risk.c_swing.components.MainView;
import com.ralnoro.analytics.risk.c_swing.components.RiskItemPrompt;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;

import java.util.EventObject;
import javax.swing.JOptionPane;

public class ModelDuplicateCommand extends DuplicateDefaultCommand
{

	@Override
	protected boolean canDoCommand(EventObject e, Object context) throws Exception
	{
		if (!super.canDoCommand(e, context))
			return false;
		
		// Adds no check beyond the base class, so enabling does not depend on the item holding a
		// Model.
		return true;
	}

	@Override
	protected void doCommand(EventObject e, Object context) throws Exception
	{
		RiskItem currentItem = getRiskItem();
		Object currentObject = currentItem.getObject();
		// Items whose object is null or not a Model are ignored, and no message is shown.
		if(currentObject == null)
			return;
		if(!(currentObject instanceof Model))
			return;
		
        // COPY ITEM
        Model currentModel = (Model)currentObject;
    	// The entity is cast to ETSEntitySummary, so an entity of another type throws a
    	// ClassCastException here.
    	FEMECopyHelper copyUtil = new FEMECopyHelper((ETSEntitySummary) currentModel.getETSModelEntity());
		
		int ret = UserMessage.showConfirmationDialog(MainView.getView().getComponent(), copyUtil.getJPanel(), copyUtil.getTitle(), JOptionPane.OK_CANCEL_OPTION, -1, false, copyUtil);
		
		// IF OK WAS CHOSEN (INDEX = 0) THEN RUN THE COPY
		if(ret == 0)
		   {
			copyUtil.submit();
		   }		    	
	}

    @Override
    protected RiskItemPrompt createRiskItemPrompt()
    {
        return null;
    }
    
    /**
     * Builds a duplicate action from ActionFactory with the given object selected.
     */
    public ActionEtsEntity getAction(Object session)
    {
        ActionFactory af = new ActionFactory();
        ActionEtsEntity action = af.createDuplicateAction(null, null);
        action.setSelected(session, false);
        return action;
    }    
}
