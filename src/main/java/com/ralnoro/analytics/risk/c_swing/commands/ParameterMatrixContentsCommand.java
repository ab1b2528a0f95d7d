package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.event.JTreeItemEventAdapter;
import com.ralnoro.analytics.risk.c_shared.models.MarketDataSource;
import com.ralnoro.analytics.risk.c_shared.models.ParameterMatrix;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.risk.c_swing.components.RiskItemPrompt;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;

import java.util.EventObject;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

///////////////////////////////////////////////////////////////////////////////
// public class ParameterMatrixContentsCommand
// 
// Called to 'open' the underlying MarketDataSource for the parameter matrix.
//
/**
 *    <code>ParameterMatrixContentsCommand</code> invokes the appropriate
 *    commands needed to show the contents of the underlying MarketDataSource 
 *    based on the selected ParameterMatrix.
 */

public class ParameterMatrixContentsCommand extends OpenCommand
{
    /**
     * One delegate instance is kept and reused for both the enablement check and the dispatch.
     */
    private MarketDataSourceContentsCommand _mdsContentsCommand = new MarketDataSourceContentsCommand();
    
	/////////////////////////////////////////////////////////////////////
	//  Protected 
	/////////////////////////////////////////////////////////////////////
    
    //---------------------------------------------------------------------------
    // 
    // canDoCommand( EventObject, Object context )
    // 
    // override method in Command class to specifically determine what the 
    //     enablement state for this command should be.
    // 
    //---------------------------------------------------------------------------
	/** Determines whether or not this command can be executed in the current context
	* @param event
	* @param context
	*/
	
	protected boolean canDoCommand(EventObject event, Object context)
            throws Exception
    {
        // As a subclass, this goes through the inherited check and not the factory lookup in
        // OpenCommand.
        if ( !super.canDoCommand( event, context ) )
            return false;

        RiskItem item = getRiskItem();
        
        // The delegate is asked with the parameter matrix item as context, not with the market
        // data source node that doCommand later resolves.
        return _mdsContentsCommand.isExecutable( event, item );
    }
    
	/**
	 * Returns the market data source for a given parameter matrix
	 * @param pm	The ParameterMatrix object
	 */
    
    private RiskItem getMarketDataSourceRiskItem( ParameterMatrix pm )
    {
        // A RiskException anywhere in this lookup gives null, so doCommand then dispatches
        // nothing.
        try {
            MarketDataSource mds = pm.getMarketDataSource();

            // Get Tree from builder
            JTree tree = getMainWindowBuilder().getTree( "MarketData" );

            // Get path to MarketDataSourceGroup (actual object)
            RiskItem datasources = new RiskItem();
            datasources.setObjectType( "MarketDataSourceGroup" );
            // The lookup takes two steps. First the group node is resolved in the "MarketData"
            // tree, then a MarketDataSource node with the matrix's source name is found beneath
            // it.
            TreePath treepath = JTreeItemEventAdapter.getTreePath( tree, datasources );
            // The probe is replaced with the real tree node so that the second lookup starts from
            // it.
            datasources = (RiskItem)treepath.getLastPathComponent();

            // Get entire path to new command target
            RiskItem item = new RiskItem();
            item.setObjectClass( MarketDataSource.class );
            item.setName( mds.getName() );
            treepath = JTreeItemEventAdapter.getTreePath( tree, datasources, item );
            // The returned item is the node found in the tree, not the probe built above.
            item = (RiskItem)treepath.getLastPathComponent();
            return item;
        }
        catch ( RiskException e )
        {
            return null;
        }
    }

	// Called to execute the actual Command.
    
    protected void doCommand(EventObject event, Object context)
            throws Exception
    {
        // Expects the current risk item to wrap a ParameterMatrix. Any other object fails this
        // cast.
        ParameterMatrix pm = (ParameterMatrix)getRiskItem().getObject();
        
        // When this is null, the command ends without dispatching and without a message.
        RiskItem item = getMarketDataSourceRiskItem( pm ); 
        
        // Run command
        if ( item != null )
            CommandDispatcher.dispatchCommand( _mdsContentsCommand, null, item );
    }
    
    //---------------------------------------------------------------------------
    // 
    // createRiskItemPrompt()
    // 
    // override method of RiskItemCommand class
    // 
    //---------------------------------------------------------------------------
	/** Overrides RiskItemCommand to create a prompt for this command (it has none) */
	 
	protected RiskItemPrompt createRiskItemPrompt()
    {
        return null;
    }
}
