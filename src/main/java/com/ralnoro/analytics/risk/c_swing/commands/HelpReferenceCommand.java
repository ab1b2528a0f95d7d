/*
 * Shows product help through the SASHTMLHelpRisk instance, allowing the command only when that
 * help reports itself applicable, and supplies no item prompt.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_swing.components.RiskItemPrompt;
import com.ralnoro.analytics.risk.c_swing.util.SASHTMLHelpRisk;

import java.util.EventObject;

/**
 * The HelpReferenceCommand is used to show the product help.
 */
public class HelpReferenceCommand extends RiskItemCommand {

    /**
     * @see com.ralnoro.analytics.risk.c_swing.commands.Command#canDoCommand(java.util.EventObject, java.lang.Object)
     */
    protected boolean canDoCommand(EventObject event, Object context)
            throws Exception {
        // The result depends only on the help instance; the event and context are ignored.
        return SASHTMLHelpRisk.getInstance().isApplicable();
    }
    
    public RiskItemPrompt createRiskItemPrompt() {
        return null;
    }

    /**
     * @see com.ralnoro.analytics.risk.c_swing.commands.Command#doCommand(java.util.EventObject, java.lang.Object)
     */
    protected void doCommand(EventObject event, Object context)
            throws Exception {
        // Display goes through getInstance again rather than a stored reference, like the check in
        // canDoCommand.
        SASHTMLHelpRisk.getInstance().show();
    }

}
