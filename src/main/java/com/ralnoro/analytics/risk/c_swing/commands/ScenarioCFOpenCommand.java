/*
 * Opens the market data source named by a ScenarioCF. doCommand resolves the name through the
 * scenario's environment and shows an error dialog when no source is found. Otherwise it locates
 * the source's node in the "MarketData" tree and dispatches a MarketDataSourceOpenCommand on that
 * node, unless the dataset check reports a warning. No prompt is shown.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.cmp.ui.messages.UserMessage;
import com.ralnoro.analytics.cmp.utilities.StringUtility;
import com.ralnoro.analytics.event.JTreeItemEventAdapter;
import com.ralnoro.analytics.risk.c_shared.models.MarketDataSource;
import com.ralnoro.analytics.risk.c_shared.models.ScenarioCF;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_swing.components.MainView;
import com.ralnoro.analytics.risk.c_swing.components.RiskItemPrompt;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;

import java.text.MessageFormat;
import java.util.EventObject;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

/**
 * ScenarioCFOpenCommand: opens the market data source of a ScenarioCF 
 *
 */
public class ScenarioCFOpenCommand extends OpenCommand
{
    /**
     * Reused delegate that performs the open on the located tree node.
     */
    private MarketDataSourceOpenCommand  _mdsOpenCommand = new MarketDataSourceOpenCommand();

    /**
     * Get the tree RiskItem of the given MarketDataSource.
     * @param mds - MarketDataSource
     * @return RiskItem
     */
    private RiskItem getMarketDataSourceRiskItem(MarketDataSource mds)
    {
        // Finds the MarketDataSourceGroup node first, then searches beneath it for a node of class
        // MarketDataSource with the source's name.
        JTree tree = getMainWindowBuilder().getTree("MarketData");
        RiskItem datasources = new RiskItem();
        datasources.setObjectType("MarketDataSourceGroup");
        TreePath treepath = JTreeItemEventAdapter.getTreePath(tree, datasources);
        datasources = (RiskItem)treepath.getLastPathComponent();
        RiskItem item = new RiskItem();
        item.setObjectClass(MarketDataSource.class);
        item.setName(mds.getName());
        treepath = JTreeItemEventAdapter.getTreePath(tree, datasources, item);
        item = (RiskItem)treepath.getLastPathComponent();
        return (item);
    }

    /**
     * Perform the command implementation
     * 
     * @param event EventObject
     * @param context Object. An object typically used for extended context information
     * @throws Exception
     */
    protected void doCommand(EventObject event, Object context) throws Exception
    {
        ScenarioCF pm = (ScenarioCF) getRiskItem().getObject();
        MarketDataSource mds = null;
        String mdsname = pm.getMarketDataSourceName();
        // A null or empty name skips the lookup and leaves mds null.
        if(!StringUtility.isNullOrEmpty(mdsname))
        {
            try
            {
                // Any lookup exception is swallowed and leaves mds null, so it ends in the same
                // error message as a missing source.
                mds = pm.getEnvironment().getMarketDataSource(mdsname);
            }
            catch(Exception e)
            {
            }
        }
        
        if(mds == null)
        {
            // The resource format's only argument is the scenario's source name, which may be null
            // or empty here.
            String msg = MessageFormat.format(
                    ResourceManager.getResource(ScenarioCFOpenCommand.class, "nomarketdatasource.err.fmt.txt"), 
                    new Object[]{pm.getMarketDataSourceName()});
            UserMessage.showErrorMessage(MainView.getView().getComponent(), msg);
            return;
        }
        
        RiskItem item = getMarketDataSourceRiskItem(mds); 
        // Dispatches only when userWarnedOfNonExistantDataset returns false for the source's data
        // set name and the tree node was found.
        if(!userWarnedOfNonExistantDataset(mds.getDataSetName()) && item != null){
            CommandDispatcher.dispatchCommand(_mdsOpenCommand, null, item);
        }
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.risk.c_swing.commands.RiskItemCommand#createRiskItemPrompt()
     */
    protected RiskItemPrompt createRiskItemPrompt()
    {
        return null;
    }

    
}
