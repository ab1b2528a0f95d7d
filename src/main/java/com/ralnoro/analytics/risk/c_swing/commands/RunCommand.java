/*
 * Generic run action that hands off to a run command specific to the item's type. For the plain
 * RunCommand class, canDoCommand and doCommand look up a command keyed by the selected item's
 * object type and forward to it. Subclasses keep the inherited checks and their own doCommand.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_swing.components.CommandFactory;
import com.ralnoro.analytics.risk.c_swing.components.RiskItemPrompt;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;

import java.util.EventObject;

/**
 * RunCommand: provides a base class specifically for running jobs
 */
public class RunCommand extends RiskItemCommand {
    protected boolean canDoCommand(EventObject event, Object context) throws Exception {
        // Class names are compared so that only exact RunCommand instances delegate; a subclass
        // returned by the factory takes the other branch and does not delegate again.
        if (this.getClass().getName().equals(RunCommand.class.getName())) {
            Command command = createRunCommand(context);
            return (command!=null && command.isExecutable(event, context));
        }
        return (super.canDoCommand(event, context));
    }

    @Override
    protected void doCommand(EventObject event, Object context) throws Exception {
        if (this.getClass().getName().equals(RunCommand.class.getName())) {
            Command command = createRunCommand(context);
            command.execute(event, context);
        }
    }

    @Override
    protected RiskItemPrompt createRiskItemPrompt() {
        return null;
    }

    /**
     * For an item of type "Project" the factory key is "Project.run". A null item, a null type or
     * a factory result that is not a RunCommand each yield null.
     */
    private RunCommand createRunCommand(Object context) {
        RiskItem item = getRiskItem();
        if (item == null)
            return (null);
        String objectType = item.getObjectType();
        if (objectType == null)
            return (null);
        com.ralnoro.analytics.risk.c_swing.commands.Command c = CommandFactory.createCommand(objectType + ".run", context);
        return (c instanceof RunCommand)? (RunCommand) c:null;
    }
}
