/*
 * Deletes the model behind the selected tree item. canDoCommand enables the command only when
 * three checks pass: the base check, a library prefix that is not read-only, and a delete action
 * for the model's entity that reports itself enabled. doCommand then runs the delete helper and
 * refreshes the nearest enclosing model group.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.cmpfunceditor.data.ETSEntitySummary;
import com.ralnoro.analytics.cmp.util.ClassOp;
import com.ralnoro.analytics.cmpfunceditor.visuals.actions.ActionEtsEntity;
import com.ralnoro.analytics.cmpfuncetsmdl.visuals.actions.ETSModelActionFactory;
import com.ralnoro.analytics.risk.c_shared.models.Model;
import com.ralnoro.analytics.risk.c_swing.components.FEMEDeleteHelper;
import com.ralnoro.analytics.risk.c_swing.components.MainView;
import com.ralnoro.analytics.risk.c_swing.components.RiskItemPrompt;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.ModelGroupItem;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;

import java.util.EventObject;

public class ModelDeleteCommand extends DeleteDefaultCommand
{

	@Override
	protected boolean canDoCommand(EventObject e, Object context) throws Exception
	{
		if (!super.canDoCommand(e, context))
			return false;
    	try
    	{
    		RiskItem riskItem = getRiskItem();
    		String objName = riskItem.getName();
            // The text before the first dot is taken as the library, so "LIB.MYMODEL" checks
            // library "LIB". A name without a dot skips the read-only check.
            int ix = objName.indexOf(".");
            if(ix > -1){
            	String lib = objName.substring(0, ix);
                if (getSession().isLibraryReadOnly(lib)) {
                    return false;
                }
            }
    		Model model = ClassOp.isA(riskItem.getObjectClass(), Model.class) ? (Model)riskItem.getObject() : null;
    		// Items that are not a Model, or whose Model has no entity, fall through to false.
    		if(model != null && model.getETSModelEntity() != null)
    		{
    			ActionEtsEntity action = getAction(model.getETSModelEntity());
    			return action.isEnabled();
    		}
    	}
    	catch(Exception x){;}
		return false;		
	}

	@Override
	protected void doCommand(EventObject e, Object context) throws Exception
	{		
		Model model = getModel();	
		if(model == null || model.getETSModelEntity() == null)
			return;
		RiskItem riskItem = getRiskItem();
		RiskItem itemToRefresh = riskItem.getParent();
		// Walks up from the parent to the nearest ModelGroupItem. If there is none, itemToRefresh
		// ends as null and no refresh happens.
		while(itemToRefresh != null && !(itemToRefresh instanceof ModelGroupItem))
		{
			itemToRefresh = itemToRefresh.getParent();
		}
		FEMEDeleteHelper deleteUtil = new FEMEDeleteHelper((ETSEntitySummary) model.getETSModelEntity(), MainView.getView().getComponent(), false);
		// submit runs only when validateInput accepts the input. The group refresh below happens
		// either way.
		if (deleteUtil.validateInput()) 
		   deleteUtil.submit();
		if(itemToRefresh != null)
			itemToRefresh.refresh();
    	
	}

    @Override
    protected RiskItemPrompt createRiskItemPrompt()
    {
        return null;
    }
    

    protected Model getModel()
    {
		RiskItem riskItem = getRiskItem();
		Model model = ClassOp.isA(riskItem.getObjectClass(), Model.class) ? (Model)riskItem.getObject() : null;
		return model;
    }
    
    /**
     * Builds a new delete action with the given entity selected, and canDoCommand reads its
     * enabled state.
     */
    public ActionEtsEntity  getAction(Object entity)
    {
        ActionEtsEntity action = new ETSModelActionFactory().createDeleteAction(null);
        action.setSelected(entity, false);
        return action;
    	
    }
}
