/*
 * Shows the contents of the market data source that a ScenarioCF names, by delegating to a
 * MarketDataSourceContentsCommand. The source is fetched by name from the scenario's environment
 * and its node is located in the "MarketData" tree under the MarketDataSourceGroup node. That node
 * becomes the context of the dispatched contents command, and no prompt of its own is shown.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.event.JTreeItemEventAdapter;
import com.ralnoro.analytics.risk.c_shared.models.MarketDataSource;
import com.ralnoro.analytics.risk.c_shared.models.ScenarioCF;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.risk.c_swing.components.RiskItemPrompt;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;

import java.util.EventObject;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

/**
 * ScenarioCFContentsCommand.java
 *
 */
public class ScenarioCFContentsCommand extends OpenCommand
{
    /**
     * A single delegate instance is reused for the executability check and for every dispatch.
     */
    private MarketDataSourceContentsCommand  _mdsContentsCommand = new MarketDataSourceContentsCommand();

    protected boolean canDoCommand(EventObject event, Object context) throws Exception
    {
        if( !super.canDoCommand(event, context) )
            return (false);
        RiskItem item = getRiskItem();
        // The delegate judges executability against this scenario item, not against the market
        // data source node that doCommand later finds.
        return (_mdsContentsCommand.isExecutable(event, item));
    }
    /**
     * Get the RiskItem of an MarketDataSource that is owned by the
     * ScenarioCF.
     * @param pm - ScenarioCF
     * @return RiskItem
     */
    
    private RiskItem getMarketDataSourceRiskItem(ScenarioCF pm)
    {
        // Any RiskException from the lookup makes the method return null, so doCommand dispatches
        // nothing.
        try
        {
            String mdsname = pm.getMarketDataSourceName();
            MarketDataSource mds = pm.getEnvironment().getMarketDataSource(mdsname);
            JTree tree = getMainWindowBuilder().getTree("MarketData");
            RiskItem datasources = new RiskItem();
            datasources.setObjectType("MarketDataSourceGroup");
            // The group node is found first so that the second search runs beneath it, matching a
            // child by MarketDataSource class and name.
            TreePath treepath = JTreeItemEventAdapter.getTreePath(tree, datasources);
            datasources = (RiskItem)treepath.getLastPathComponent();
            RiskItem item = new RiskItem();
            item.setObjectClass(MarketDataSource.class);
            item.setName(mds.getName());
            treepath = JTreeItemEventAdapter.getTreePath(tree, datasources, item);
            item = (RiskItem)treepath.getLastPathComponent();
            return (item);
        }
        catch(RiskException e)
        {
        }
        return (null);
    }

    protected void doCommand(EventObject event, Object context) throws Exception {
        ScenarioCF pm = (ScenarioCF) getRiskItem().getObject();
        RiskItem item = getMarketDataSourceRiskItem(pm);
        if (item != null)
        {
            CommandDispatcher.dispatchCommand(_mdsContentsCommand, null, item);
        }
    }
    
    protected RiskItemPrompt createRiskItemPrompt(){
        return (null);
    }
        
}
