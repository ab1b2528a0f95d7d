/*
 * Opens the data set behind a MarketDataSource tree item by generating a data set open script and
 * running it on a ToolsJMPStartThread. canDoCommand accepts only items whose object class is
 * exactly MarketDataSource before applying the JmpCommand checks. doCommand proceeds only when
 * isOkayToLaunch allows it.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_shared.RiskUIDebug;
import com.ralnoro.analytics.risk.c_shared.models.MarketDataSource;
import com.ralnoro.analytics.risk.c_swing.components.MainView;
import com.ralnoro.analytics.risk.c_swing.components.ToolsJMPStartThread;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;
import com.ralnoro.analytics.risk.c_swing.util.JMPUtils;

import java.awt.Component;
import java.util.EventObject;

public class JmpMarketDataDSOpenCommand extends JmpCommand
{

    public JmpMarketDataDSOpenCommand() {
        super();
    }

    @Override
    protected boolean canDoCommand(EventObject event,Object context) throws Exception
    {
        RiskItem ri = getRiskItem();
        // No market type is checked here, so any item holding exactly a MarketDataSource
        // qualifies.
        if(!(ri.getObjectClass().equals(MarketDataSource.class))) return false;

        return super.canDoCommand(event,context);
    }

    @Override
    protected void doCommand(EventObject event, Object context) throws Exception {
        if (isOkayToLaunch())
        {
            String script;
            RiskItem item = getRiskItem();
            // The object is read straight from the tree item rather than through getRiskObject.
            Object ro=item.getObject();
            if (!(ro instanceof MarketDataSource))
            {
                // we'll just ignore this case
                return;
            }

            Component c   = this.getComponent();
            ToolsJMPStartThread t = new ToolsJMPStartThread(c, (MainView.getView().getSession()));

            JMPUtils jmputils = new JMPUtils(getSession());
            script = jmputils.getMarketDataSourceJSLDSOpenScript((MarketDataSource)ro);
            RiskUIDebug debug=new RiskUIDebug();
            // The generated script is written to the Risk.dump.jmp debug channel before the thread
            // starts.
            debug.writeDebugMessage("Risk.dump.jmp",("Text to jsl file->" + script + "<"));
            t.setJSLText(script);
            t.start();
        }
    }


}
