/*
 * Generates a report script for a Results object and runs it on a ToolsJMPStartThread.
 * getRiskObject extends the inherited lookup: when the base class yields nothing, it climbs the
 * item tree from the current item to the nearest ResultsItem and returns that item's object if it
 * is a RiskObject. doCommand uses this lookup and returns without action unless the result is a
 * Results instance, so the command also works when a node beneath a results node is selected.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_shared.RiskUIDebug;
import com.ralnoro.analytics.risk.c_shared.models.Results;
import com.ralnoro.analytics.risk.c_shared.models.RiskObject;
import com.ralnoro.analytics.risk.c_swing.components.MainView;
import com.ralnoro.analytics.risk.c_swing.components.ToolsJMPStartThread;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.ResultsItem;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;
import com.ralnoro.analytics.risk.c_swing.util.JMPUtils;

import java.awt.Component;
import java.util.EventObject;

/**
 * Create a risk report using JMP.
 *
 * If the base class provides no RiskObject, the object of the nearest
 * ResultsItem ancestor of the current item is used.
 */
public class JmpResultsOpenCommand extends JmpCommand
{

    public JmpResultsOpenCommand()
    {
        super();
    }

    @Override
    public RiskObject getRiskObject()
    {
        RiskObject riskObject = super.getRiskObject();
        if (riskObject != null)
        {
            return riskObject;
        }

        // Walk up the tree to find a ResultsItem
        RiskItem parent;
        // The loop body is empty. The header advances to each parent until it finds a ResultsItem
        // or runs past the root, which leaves parent null.
        for (parent = getRiskItem(); parent != null && !(parent instanceof ResultsItem); parent = parent.getParent())
        {
        }
        // If none, we're stumped
        if (parent == null)
        {
            return null;
        }

        Object itemObject = ((ResultsItem)parent).getObject();

        // A ResultsItem whose object is not a RiskObject, including a null object, yields null.
        if (itemObject instanceof RiskObject)
        {
            return (RiskObject) itemObject;
        }

        return null;
    }

    @Override
    protected void doCommand(EventObject event, Object context) throws Exception
    {
        if (isOkayToLaunch())
        {
            String script;
            RiskObject ro = getRiskObject();
            if (!(ro instanceof Results))
            {
                // we'll just ignore this case
                return;
            }

            Component      c = this.getComponent();
            ToolsJMPStartThread t = new ToolsJMPStartThread(c,(MainView.getView().getSession()));

            JMPUtils jmputils = new JMPUtils(getSession());
            script = jmputils.getResultJSLReportScript((Results)ro);
            RiskUIDebug debug=new RiskUIDebug();
            debug.writeDebugMessage("Risk.dump.jmp",("Text to jsl file->" + script + "<"));
            t.setJSLText(script);
            t.start();
        }
    }

}
