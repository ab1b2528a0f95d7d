/*
 * Creates a ScenarioCF through a ScenarioCFEditorPrompt, the same prompt class the edit command
 * uses. On top of the inherited checks, the selected item must have an environment, and doCommand
 * itself takes no action.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_swing.components.MainView;
import com.ralnoro.analytics.risk.c_swing.components.RiskItemPrompt;
import com.ralnoro.analytics.risk.c_swing.components.ScenarioCFEditorPrompt;

import java.util.EventObject;

/**
 * ScenarioCFNewCommand.java
 *
 */
public class ScenarioCFNewCommand extends NewCommand
{
    /* (non-Javadoc)
     * @see com.ralnoro.analytics.risk.c_swing.commands.NewCommand#canDoCommand(java.util.EventObject, java.lang.Object)
     */
    protected boolean canDoCommand(EventObject event, Object context) throws Exception
    {
        if(!super.canDoCommand(event, context))
            return (false);
        
        // A null environment disables the command even when NewCommand's own check allows it.
        Environment env = getRiskItem().getEnvironment();
        if(env == null)
            return (false);
        return (true);
    }
    /*
     * (non-Javadoc)
     * 
     * @see com.ralnoro.analytics.risk.c_swing.commands.RiskItemCommand#doCommand(java.util.EventObject, java.lang.Object)
     */
    protected void doCommand(EventObject event, Object context) throws Exception {
        // Returns without work; the class contributes only the enabling rule and the prompt.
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
