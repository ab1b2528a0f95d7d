/*
 * Creates a new transformation set through its prompt alone. createRiskItemPrompt opens a
 * TransformationSetEditorPrompt on the main view for the current risk item, and doCommand is
 * empty, so this class adds no work of its own after the prompt.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_swing.components.MainView;
import com.ralnoro.analytics.risk.c_swing.components.RiskItemPrompt;
import com.ralnoro.analytics.risk.c_swing.components.TransformationSetEditorPrompt;

import java.util.EventObject;

public class TransformationSetNewCommand extends NewCommand {

    /** 
     * @see com.ralnoro.analytics.risk.c_swing.commands.Command#doCommand(java.util.EventObject, java.lang.Object)
     */
    protected void doCommand(EventObject ev, Object context) throws Exception {
    
        // Nothing to do here
    }
    /** 
     * @see com.ralnoro.analytics.risk.c_swing.commands.Command#createRiskItemPrompt()
     */
    protected RiskItemPrompt createRiskItemPrompt() {
        
        return new TransformationSetEditorPrompt(MainView.getView(), getRiskItem());
    }

}
