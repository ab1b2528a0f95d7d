/*
 * Inserts a risk factor curve into the tree, placing it under the risk factor curve group of the
 * configuration tab.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_shared.models.VarObjectType;
import com.ralnoro.analytics.risk.c_swing.components.MainWindowBuilder;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;

/**
 * Insert a risk factor curve in to the tree.
 * 
 * 
 */
public class RiskFactorCurveInsertCommand extends InsertCommand {
    protected String getNewObjectType() {
    		return "RiskFactorCurve";
    }

    protected RiskItem getInsertionPoint() {
    		String objTypeStr =  VarObjectType.RFCURVE.getStrID();
        // The group is found by the tab name together with the string id of the RFCURVE object
        // type.
        return getGroup(MainWindowBuilder.getConfigurationTabName(), objTypeStr);
    }
}
