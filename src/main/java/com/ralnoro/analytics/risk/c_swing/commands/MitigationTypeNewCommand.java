/*
 * Creates a mitigation type through its editor prompt. The command is enabled only from a
 * mitigation type group.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_swing.components.MainView;
import com.ralnoro.analytics.risk.c_swing.components.MitigationTypeEditorPrompt;
import com.ralnoro.analytics.risk.c_swing.components.RiskItemPrompt;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;

import java.util.EventObject;

public class MitigationTypeNewCommand extends NewCommand {
    /**
     * Replaces the inherited check without calling it: the command is enabled only when the item's
     * type equals "MitigationTypeGroup", ignoring case.
     */
    protected boolean canDoCommand(EventObject event, Object context) throws Exception {
        RiskItem riskItem = getRiskItem();
        return "MitigationTypeGroup".equalsIgnoreCase(riskItem.getObjectType());
    }
    /**
     * Empty; creation is handled through the editor prompt.
     */
    protected void doCommand(EventObject event, Object context) throws Exception {
    }
    protected RiskItemPrompt createRiskItemPrompt() {
        return new MitigationTypeEditorPrompt(MainView.getView(), getRiskItem());
    }
}
