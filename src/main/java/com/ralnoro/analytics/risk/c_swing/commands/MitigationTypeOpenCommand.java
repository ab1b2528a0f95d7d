/*
 * Opens a mitigation type in its editor prompt. The command is enabled only for items of type
 * "MitigationType".
 */
package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_swing.components.MainView;
import com.ralnoro.analytics.risk.c_swing.components.MitigationTypeEditorPrompt;
import com.ralnoro.analytics.risk.c_swing.components.RiskItemPrompt;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;

import java.util.EventObject;

public class MitigationTypeOpenCommand extends OpenCommand {
    /**
     * Overrides the base check without calling super: only items of type "MitigationType",
     * ignoring case, are accepted.
     */
    protected boolean canDoCommand(EventObject event, Object context) {
        RiskItem riskItem = getRiskItem();
        return "MitigationType".equalsIgnoreCase(riskItem.getObjectType());
    }
    /**
     * Empty; the editor prompt carries the whole action.
     */
    protected void doCommand(EventObject event, Object context) throws Exception {
    }
    protected RiskItemPrompt createRiskItemPrompt() {
        return new MitigationTypeEditorPrompt(MainView.getView(), getRiskItem());
    }
}
