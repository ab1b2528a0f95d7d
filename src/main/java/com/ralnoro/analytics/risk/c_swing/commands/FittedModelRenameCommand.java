/*
 * Renames a fitted model through a FEMERenameHelper shown in a confirmation dialog, and applies
 * the rename only when the user confirms; availability is left entirely to RenameDefaultCommand.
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

import java.util.EventObject;
import javax.swing.JOptionPane;

public class FittedModelRenameCommand extends RenameDefaultCommand {

    @Override
    protected boolean canDoCommand(EventObject event, Object context) throws Exception
    {
    	if (!super.canDoCommand(event, context))
    	{
    		return false;
    	}
    	
    	return true;
    }
    
    @Override
    protected void doCommand(EventObject event, Object context) throws Exception
    {
        Object riskObject = getRiskItem().getObject();
       
        // Only Model objects are handled; their ETS entity is cast to ETSSasCodeSummary, so it
        // must be of that type.
        if (riskObject != null && riskObject instanceof Model)
        {
        	Model model = (Model)riskObject;
        	FCmpRename renameUtil = new FEMERenameHelper((ETSSasCodeSummary) model.getETSModelEntity(),MainView.getView().getComponent());
        	int ret = UserMessage.showConfirmationDialog(MainView.getView().getComponent(),
        			renameUtil.getJPanel(),
        			renameUtil.getTitle(),
        			JOptionPane.OK_CANCEL_OPTION,
        			-1,
        			false, 
        			renameUtil);
        	
		    // Zero is JOptionPane.OK_OPTION, so submit runs only on OK; any other return value
		    // leaves the name unchanged.
		    if (ret == 0) 
		    {
		    	renameUtil.submit();
		    }

	        return;
        }
    }
    
    @Override
    protected RiskItemPrompt createRiskItemPrompt() {
        return null;
    }
  
    /**
     * Builds a new rename action from ActionFactory and selects the given object on it, passing
     * false as setSelected's second argument.
     */
    public ActionEtsEntity getAction(Object e)
    {        
        ActionEtsEntity a = new ActionFactory().createRenameAction(null);
        a.setSelected(e, false);
        return a;
    }
}
