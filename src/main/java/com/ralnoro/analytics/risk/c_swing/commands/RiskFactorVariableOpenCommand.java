/*
 * Reopens an existing risk factor variable in the variable editor, enabled only for items of that
 * type.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_swing.components.MainView;
import com.ralnoro.analytics.risk.c_swing.components.RiskItemPrompt;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;
import com.ralnoro.analytics.risk.c_swing.components.variables.RiskFactorVariableEditorPrompt;

import java.util.EventObject;

/**
 * Open and resume editing a RiskFactorVariable
 * 
 * 
 */
public class RiskFactorVariableOpenCommand extends VariableOpenCommand {

    /**
     * The inherited availability checks are not called here. The object type match ignores case,
     * so "RISKFACTORVARIABLE" is accepted and a curve item is not.
     */
    protected boolean canDoCommand(EventObject event, Object context) {
        RiskItem item = getRiskItem();
        return "RiskFactorVariable".equalsIgnoreCase(item.getObjectType());
    }

	@Override
	protected RiskItemPrompt createRiskItemPrompt() {
		return new RiskFactorVariableEditorPrompt(MainView.getView(), getRiskItem());
	}


}
