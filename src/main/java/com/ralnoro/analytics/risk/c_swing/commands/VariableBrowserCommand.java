package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.cmp.utilities.StringUtility;
import com.ralnoro.analytics.risk.c_swing.components.RiskItemPrompt;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.VariableObjTypeItem;
import com.ralnoro.analytics.risk.c_swing.components.varbrowser.VariableBrowserPrompt;

import java.util.EventObject;

/**
 * this class is responsible for displaying an editable view of variables
 */
public class VariableBrowserCommand extends EditCommand
{
    /**
     * Read by updateRiskItem; when false, the current tab stays.
     */
    protected boolean _openTabOnCreate = false;

    protected RiskItemPrompt createRiskItemPrompt() {

    	RiskItem ri = getRiskItem();
        VariableObjTypeItem voti = null;
        // voti stays null for any item that is not a VariableObjTypeItem; the prompt receives the
        // item either way.
        if(ri instanceof VariableObjTypeItem) {
        	voti = (VariableObjTypeItem)ri;
        }
        VariableBrowserPrompt veb = new VariableBrowserPrompt(getView(), getRiskItem(), voti, false, false, true);
        return veb;
    }

	protected void doCommand(EventObject ev, Object context) throws Exception {
    	// NOP here
	}
    
    /**
     * @param b describes whether the variable tab should be opened
     *          after creating a new prompt
     */
    public void setOpenTabOnCreate(boolean b) {
    	_openTabOnCreate = b;
    }
    
    /** 
     * refreshes and expands the variable definition group
     */
    protected void updateRiskItem(RiskItem item) {
    	
    	// The group is refreshed before it is expanded, so the expanded node shows current data.
    	RiskItem ri = NewCommand.updateGroupItem("VariableDefinitionGroup");
    	NewCommand.expandItem(ri);
    	if(_openTabOnCreate) {
    		String tab = getMainWindowBuilder().getTabName(ri);
			// The tab changes only when the refreshed group maps to a non-empty tab name.
			if (!StringUtility.isNullOrEmpty(tab)) {
				getMainWindowBuilder().setCurrentTabName(tab);
			}
    		NewCommand.expandItem(getRiskItem(),false);
    	}
    }	    
}
