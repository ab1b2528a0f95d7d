/*
 * Renames the model behind the selected tree item. doCommand wraps the model's entity in a rename
 * helper and shows the helper's panel in an OK/Cancel confirmation dialog over the main view. It
 * calls submit only when OK is chosen, so Cancel leaves the model unchanged.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.cmpfunceditor.data.ETSSasCodeSummary;
import com.ralnoro.analytics.cmp.ui.messages.UserMessage;
import com.ralnoro.analytics.cmpfunceditor.visuals.FCmpRename;
import com.ralnoro.analytics.cmpfunceditor.visuals.actions.ActionEtsEntity;
import com.ralnoro.analytics.cmpfunceditor.visuals.actions.ActionFactory;
import com.ralnoro.analytics.risk.c_shared.models.Model;
import com.ralnoro.analytics.risk.c_swing.components.FEMERenameHelper;
import com.ralnoro.analytics.risk.c_swing.components.MainView;
import com.ralnoro.analytics.risk.c_swing.components.RiskItemPrompt;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;

import java.util.EventObject;
import javax.swing.JOptionPane;

public class ModelSpecificationRenameCommand extends RenameDefaultCommand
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
        RiskItem item = getRiskItem();
		Object currentObject = item.getObject();
		// Null or non-Model objects return before any dialog appears.
		if(currentObject == null)
			return;
		if(!(currentObject instanceof Model))
			return;		
        Model currentModel = (Model)currentObject;
    	// The entity is cast to ETSSasCodeSummary, so an entity of another type throws a
    	// ClassCastException here.
    	FCmpRename renameUtil = new FEMERenameHelper((ETSSasCodeSummary) currentModel.getETSModelEntity(), MainView.getView().getComponent());
		
		int ret = UserMessage.showConfirmationDialog(MainView.getView().getComponent(), renameUtil.getJPanel(), renameUtil.getTitle(), JOptionPane.OK_CANCEL_OPTION, -1, false, renameUtil);
		
		// IF OK WAS CHOSEN (INDEX = 0) THEN RUN THE RENAME
		if(ret == 0)
		   {
			renameUtil.submit();
		   }
	}

    @Override
    protected RiskItemPrompt createRiskItemPrompt()
    {
        return null;
    }
    
    /**
     * Builds a rename action from ActionFactory with the given object selected. doCommand does not
     * call it.
     */
    public ActionEtsEntity  getAction(Object session)
    {
        ActionFactory  af = new ActionFactory();
        ActionEtsEntity action = af.createRenameAction(null);
        action.setSelected(session, false);
        return action;
    }
}
