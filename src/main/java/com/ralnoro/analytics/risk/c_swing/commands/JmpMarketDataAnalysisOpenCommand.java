/*
 * Enables this command only for market data source tree items whose market type is TIMESERIES.
 * When run, it builds an analysis script for the selected MarketDataSource and launches it on a
 * background ToolsJMPStartThread. canDoCommand applies the JmpCommand checks before the type test.
 * doCommand depends on isOkayToLaunch and getRiskObject and returns without action when the object
 * is not a MarketDataSource.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_shared.RiskUIDebug;
import com.ralnoro.analytics.risk.c_shared.models.MarketDataSource;
import com.ralnoro.analytics.risk.c_shared.models.MarketDataSourceType;
import com.ralnoro.analytics.risk.c_shared.models.RiskObject;
import com.ralnoro.analytics.risk.c_swing.components.MainView;
import com.ralnoro.analytics.risk.c_swing.components.ToolsJMPStartThread;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.MarketDataSourceItem;
import com.ralnoro.analytics.risk.c_swing.util.JMPUtils;

import java.awt.Component;
import java.util.EventObject;

public class JmpMarketDataAnalysisOpenCommand extends JmpCommand
{

    public JmpMarketDataAnalysisOpenCommand()
    {
        super();
    }

    @Override
    protected boolean canDoCommand(EventObject event,Object context) throws Exception
    {
        if (!super.canDoCommand(event,context)) return false;
        if (getRiskItem() instanceof MarketDataSourceItem)
        {
            MarketDataSourceType _srcType=((MarketDataSourceItem)getRiskItem()).getMarketType();
            // Calling equals on the TIMESERIES constant turns a null type into false, so items
            // with a missing or different market type are rejected.
            if(_srcType!=null&&(MarketDataSourceType.TIMESERIES).equals(_srcType))
                return true;
        }
        return false;
    }

    @Override
    protected void doCommand(EventObject event, Object context) throws Exception
    {
        if (isOkayToLaunch())
        {
            String script;
            RiskObject ro = getRiskObject();
            if (!(ro instanceof MarketDataSource))
            {
                // we'll just ignore this case
                return;
            }

            Component   c             = this.getComponent();
            // The thread gets the current component and the main view's session, while the script
            // itself is built from this command's session.
            ToolsJMPStartThread t = new ToolsJMPStartThread(c,(MainView.getView().getSession()));

            JMPUtils jmputils = new JMPUtils(getSession());
            script = jmputils.getMarketDataAnalysisScript((MarketDataSource)ro);
            RiskUIDebug debug=new RiskUIDebug();
            // The full script goes to the Risk.dump.jmp debug channel before launch, wrapped in ->
            // and < so that leading or trailing whitespace can be seen.
            debug.writeDebugMessage("Risk.dump.jmp",("Text to jsl file->" + script + "<"));
            t.setJSLText(script);
            t.start();
        }
    }


}
