/*
 * Edits a market data source through its editor prompt, and is also enabled whenever a connected
 * session has a current environment.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_shared.models.Session;
import com.ralnoro.analytics.risk.c_swing.components.MainView;
import com.ralnoro.analytics.risk.c_swing.components.RiskItemPrompt;
import com.ralnoro.analytics.risk.c_swing.components.datasources.MarketDataSourceEditorPrompt;

import java.util.EventObject;

public class MarketDataSourceEditCommand extends EditCommand {
    /**
     * Relaxes the inherited check: if the base refuses, the command is still enabled when the main
     * view's session is non-null, connected, and has a current environment.
     */
    protected boolean canDoCommand(EventObject event, Object context) throws Exception {
        // normal behavior
        boolean status = super.canDoCommand(event, context);
        if (!status) {
            Session session = MainView.getView().getSession();
            status = session != null && session.isConnected() && session.getCurrentEnvironment() != null;
        }
        return status;
    }
    /**
     * Empty; the editor prompt from createRiskItemPrompt carries the edit.
     */
    protected void doCommand(EventObject event, Object context) throws Exception {}
    
    protected RiskItemPrompt createRiskItemPrompt() {
        // specific to each subtype
        return new MarketDataSourceEditorPrompt(MainView.getView(), getRiskItem());
    }
}
