/*
 * Inserts a new "MitigationType" item into the "MitigationTypeGroup" group on the configuration
 * tab.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_swing.components.MainWindowBuilder;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;

public class MitigationTypeInsertCommand extends InsertCommand {
    protected RiskItem getInsertionPoint() {
        return getGroup(MainWindowBuilder.getConfigurationTabName(), "MitigationTypeGroup");
    }
    protected String getNewObjectType() {
        return "MitigationType";
    }
}
