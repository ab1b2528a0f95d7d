/*
 * Builds and launches a data set open script for one named data set of a Results object, taking
 * both the name and the Results from the selected ResultsDatasetItem. The type check in
 * canDoCommand is what makes the unchecked cast in doCommand hold. The launch runs on a
 * ToolsJMPStartThread that receives the generated script text.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_shared.RiskUIDebug;
import com.ralnoro.analytics.risk.c_shared.models.Results;
import com.ralnoro.analytics.risk.c_swing.components.MainView;
import com.ralnoro.analytics.risk.c_swing.components.ToolsJMPStartThread;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.ResultsDatasetItem;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;
import com.ralnoro.analytics.risk.c_swing.util.JMPUtils;

import java.awt.Component;
import java.util.EventObject;

/**
 * Open a Results data set in JMP.
 *
 * This command only applies to ResultsDatasetItem nodes.
 */
public class JmpResultsDSOpenCommand extends JmpCommand
{

    public JmpResultsDSOpenCommand()
    {
        super();
    }

    @Override
    protected boolean canDoCommand(EventObject event,Object context) throws Exception
    {
        RiskItem ri = getRiskItem();
        // Rejecting every other item kind here is what allows doCommand to cast getRiskItem to
        // ResultsDatasetItem without a further check; the base checks run only afterward.
        if(!(ri instanceof ResultsDatasetItem)) return false;

        return super.canDoCommand(event,context);
    }

    @Override
    protected void doCommand(EventObject event, Object context) throws Exception
    {
        if (isOkayToLaunch())
        {
            String script;
            ResultsDatasetItem item=(ResultsDatasetItem)getRiskItem();
            String dsName=item.getResultsDatasetName();
            Results results=item.getResults();

            Component   c             = this.getComponent();
            ToolsJMPStartThread t = new ToolsJMPStartThread(c,(MainView.getView().getSession()));

            JMPUtils jmputils = new JMPUtils(getSession());
            // The script generator receives both the Results object and the data set name read
            // from the same item.
            script = jmputils.getResultJSLDSOpenScript(results, dsName);
            RiskUIDebug debug=new RiskUIDebug();
            debug.writeDebugMessage("Risk.dump.jmp",("Text to jsl file->" + script + "<"));
            t.setJSLText(script);
            t.start();
        }
    }


}
