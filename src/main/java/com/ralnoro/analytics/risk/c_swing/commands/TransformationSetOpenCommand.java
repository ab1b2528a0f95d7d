/*
 * Opens an existing transformation set in a TransformationSetEditorPrompt on the main view.
 * canDoCommand adds one condition to the parent's check: the current risk item's object class must
 * be a TransformationSet. doCommand is empty, so the prompt carries the whole action.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.cmp.util.ClassOp;
import com.ralnoro.analytics.risk.c_shared.models.TransformationSet;
import com.ralnoro.analytics.risk.c_swing.components.MainView;
import com.ralnoro.analytics.risk.c_swing.components.RiskItemPrompt;
import com.ralnoro.analytics.risk.c_swing.components.TransformationSetEditorPrompt;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;

import java.util.EventObject;

public class TransformationSetOpenCommand extends OpenCommand {
    
    protected boolean canDoCommand(EventObject e, Object context) throws Exception {
        if(!super.canDoCommand(e, context)) return false;
        RiskItem riskItem = getRiskItem();
        // The cast runs only after ClassOp.isA confirms the object class. An item of any other
        // class yields null, and canDoCommand then returns false.
        TransformationSet ts = 
                ClassOp.isA(riskItem.getObjectClass(), TransformationSet.class)
                ? (TransformationSet) riskItem.getObject() : null;
        return (ts != null);
    }
    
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
        getRiskItem();
        return new TransformationSetEditorPrompt(MainView.getView(), getRiskItem());
    }
}
