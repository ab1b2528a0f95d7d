/*
 * Opens a parameter matrix by opening the market data source it refers to. doCommand reads the
 * matrix's data source and shows an error if none is obtained. Otherwise it finds that source's
 * node in the MarketData tree through two path lookups and dispatches a
 * MarketDataSourceOpenCommand on it. No prompt of its own is created.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.cmp.ui.messages.UserMessage;
import com.ralnoro.analytics.event.JTreeItemEventAdapter;
import com.ralnoro.analytics.risk.c_shared.models.MarketDataSource;
import com.ralnoro.analytics.risk.c_shared.models.ParameterMatrix;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_swing.components.MainView;
import com.ralnoro.analytics.risk.c_swing.components.RiskItemPrompt;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;

import java.text.MessageFormat;
import java.util.EventObject;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

public class ParameterMatrixOpenCommand extends OpenCommand
{
    /**
     * One open-command instance is kept per command object and reused for every dispatch.
     */
    private MarketDataSourceOpenCommand _mdsOpenCommand = new MarketDataSourceOpenCommand();
    
	/////////////////////////////////////////////////////////////////////
	//  Private 
	/////////////////////////////////////////////////////////////////////
    
	/**
	 * Gets the MarketDataSource RiskItem
	 * @param mds	The MarketDataSource object
	 */

    private RiskItem getMarketDataSourceRiskItem( MarketDataSource mds )
    {
        // Get Tree from builder
        JTree tree = getMainWindowBuilder().getTree( "MarketData" );

        // Get path to MarketDataSourceGroup (actual object)
        RiskItem datasources = new RiskItem();
        datasources.setObjectType( "MarketDataSourceGroup" );
        // The group is looked up first from a template that carries only a type. The node actually
        // in the tree is taken from the path's last component and becomes the search root for the
        // data source.
        TreePath treepath = JTreeItemEventAdapter.getTreePath( tree, datasources );
        datasources = (RiskItem)treepath.getLastPathComponent();

        // Get entire path to new command target
        RiskItem item = new RiskItem();
        // The template identifies the data source by class and by the name read from mds. The real
        // tree node replaces it once the path is found.
        item.setObjectClass( MarketDataSource.class );
        item.setName( mds.getName() );
        treepath = JTreeItemEventAdapter.getTreePath( tree, datasources, item );
        item = (RiskItem)treepath.getLastPathComponent();
        return item;
    }
    
	/////////////////////////////////////////////////////////////////////
	//  Protected 
	/////////////////////////////////////////////////////////////////////
    
    //---------------------------------------------------------------------------
    // 
    // doCommand( EventObject, Object context )
    // 
    // override method in Command class
    //---------------------------------------------------------------------------
 	/** Runs the actual command
	* @param event
	* @param context
	*/
	
	protected void doCommand(EventObject event, Object context)
            throws Exception
    {
        ParameterMatrix pm = (ParameterMatrix)getRiskItem().getObject();
        
        MarketDataSource mds = null;
        // Any exception from getMarketDataSource is swallowed and treated like a null result, so
        // both lead to the error message below.
        try { mds = pm.getMarketDataSource(); } catch ( Exception e ) {}
        if ( mds == null )
        {
            String resourcetag = ResourceManager.getResource( ParameterMatrixOpenCommand.class, "nomarketdatasource.err.fmt.txt" );
            // If pm itself is null, the call above throws inside the try, and this branch still
            // runs. The name then falls back to an empty string, as it does for a null name, so
            // the message never shows the text null.
            String marketdatasourceName = ( pm == null ? "" : pm.getMarketDataSourceName() );
            if ( marketdatasourceName == null )
                marketdatasourceName = "";
            String msg = MessageFormat.format( resourcetag, marketdatasourceName );
            UserMessage.showErrorMessage( MainView.getView().getComponent(), msg );
            return;
        }
        
        RiskItem item = getMarketDataSourceRiskItem( mds ); 
        
        // Run command
        if ( !userWarnedOfNonExistantDataset( mds.getDataSetName() ) && item != null )
            CommandDispatcher.dispatchCommand( _mdsOpenCommand, null, item );
    }
    
    //---------------------------------------------------------------------------
    // 
    // createRiskItemPrompt()
    // 
    // override method in Command class
    //---------------------------------------------------------------------------
 	/** Creates the prompts for this command. */
    
	protected RiskItemPrompt createRiskItemPrompt()
    {
        return null;
    }
}
