/*
 * Runs a transformation set by handing the work to a MarketStateTransformationCommand.
 * canDoCommand requires the parent's check, the delegate's isExecutable on the current risk item,
 * and a TransformationSet object. doCommand passes the same event and risk item to the delegate's
 * execute.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.cmp.util.ClassOp;
import com.ralnoro.analytics.risk.c_shared.models.TransformationSet;
import com.ralnoro.analytics.risk.c_swing.components.RiskItemPrompt;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;

import java.util.EventObject;

public class TransformationSetRunCommand extends RunCommand {

    /**
     * One delegate instance is created per command and reused for every check and every run.
     */
    private MarketStateTransformationCommand _command = new MarketStateTransformationCommand();
    
    protected boolean canDoCommand(EventObject e, Object context) throws Exception {
        if(!super.canDoCommand(e, context)) return false;
        RiskItem riskItem = getRiskItem();
        if(!_command.isExecutable(e, riskItem)) return false;
        TransformationSet ts = 
                ClassOp.isA(riskItem.getObjectClass(), TransformationSet.class)
                ? (TransformationSet) riskItem.getObject() : null;
        return (ts != null);
    }

    protected void doCommand(EventObject ev, Object context) throws Exception {
        _command.execute(ev, getRiskItem());
    }
    
    protected RiskItemPrompt createRiskItemPrompt() {
        return null;
    }
}
