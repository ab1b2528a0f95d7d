/*
 * Reopens an existing risk factor curve in the curve editor, enabled only for items of that type.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_swing.components.MainView;
import com.ralnoro.analytics.risk.c_swing.components.RiskItemPrompt;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;
import com.ralnoro.analytics.risk.c_swing.components.variables.RiskFactorCurveEditorPrompt;

import java.util.EventObject;

/**
 * Open, and resume editing a RiskFactorCurve
 * 
 * 
 */
public class RiskFactorCurveOpenCommand extends VariableOpenCommand {

    /**
     * The inherited availability checks are not called here. For example, an item of type
     * "riskfactorcurve" passes, but any other type is refused.
     */
    protected boolean canDoCommand(EventObject event, Object context) {
        RiskItem item = getRiskItem();
        return "RiskFactorCurve".equalsIgnoreCase(item.getObjectType());
    }

	@Override
	protected RiskItemPrompt createRiskItemPrompt() {
		return new RiskFactorCurveEditorPrompt(MainView.getView(), getRiskItem());
	}
}
