/*
 * Edits a ScenarioCF through a ScenarioCFEditorPrompt built for the selected item. doCommand does
 * nothing itself; the class adds only its enabling rule and that prompt.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_shared.models.Session;
import com.ralnoro.analytics.risk.c_swing.components.MainView;
import com.ralnoro.analytics.risk.c_swing.components.RiskItemPrompt;
import com.ralnoro.analytics.risk.c_swing.components.ScenarioCFEditorPrompt;

import java.util.EventObject;

/**
 * ScenarioCFEditCommand.java
 *
 */
public class ScenarioCFEditCommand extends EditCommand
{
    /* (non-Javadoc)
     * @see com.ralnoro.analytics.risk.c_swing.commands.RiskItemCommand#canDoCommand(java.util.EventObject, java.lang.Object)
     */
    protected boolean canDoCommand(EventObject event, Object context) throws Exception 
    {
        // If the inherited check refuses, the command is still enabled when a session exists, is
        // connected and has a current environment. A failing item-level check alone therefore does
        // not disable it.
        boolean status = super.canDoCommand(event, context);
        if(!status){
            Session session = MainView.getView().getSession();
            status = (session != null) && session.isConnected() && (session.getCurrentEnvironment() != null);
        }
        return (status);
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see com.ralnoro.analytics.risk.c_swing.commands.RiskItemCommand#doCommand(java.util.EventObject, java.lang.Object)
     */
    protected void doCommand(EventObject event, Object context) throws Exception {
        return;
    }
    
    
    /*
     * (non-Javadoc)
     * 
     * @see com.ralnoro.analytics.risk.c_swing.commands.RiskItemCommand#createRiskItemPrompt()
     */
    protected RiskItemPrompt createRiskItemPrompt() {
        ScenarioCFEditorPrompt prompt = new ScenarioCFEditorPrompt(MainView.getView(), getRiskItem());
        return (prompt);
    }
    
}
