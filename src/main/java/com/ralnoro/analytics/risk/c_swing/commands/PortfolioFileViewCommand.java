package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.cmp.util.ClassOp;
import com.ralnoro.analytics.event.JTreeItemEventAdapter;
import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.models.PortfolioFile;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.risk.c_swing.components.MainWindowBuilder;
import com.ralnoro.analytics.risk.c_swing.components.RiskItemPrompt;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;
import com.ralnoro.analytics.risk.c_swing.util.UIUtilities;

import java.util.EventObject;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

public class PortfolioFileViewCommand extends RiskItemCommand 
{
    // Prefix for the resource keys of this class
    private static String RBKEY = "PortfolioFileViewCommand.";
    /**
     * Loaded once for the class. Keys are RBKEY plus a suffix, for example
     * "PortfolioFileViewCommand.prompt.title".
     */
    private static final ResourceBundle RB =   ResourceManager.getResourceBundle( PortfolioFileViewCommand.class );   

	/**
	 * Returns the risk item for the environment. If nothing is found,
	 * it prompts the portfolio file name for viewing
	 */
	public RiskItem getRiskItem() {
		// doCommand also calls this override, so running the command from a non-file item leads to
		// the chooser dialog.
		RiskItem item = super.getRiskItem();

        // If we *were* invoked from a Portfolio File, use it.
        if ( ClassOp.isA( item.getObjectClass(), PortfolioFile.class ) )
        {
            return item;
        }
        
        // Otherwise, ask user for portfolio file name
        Environment environment = item.getEnvironment();
		
		String[] selectionValues;
		try {
			selectionValues = environment.getPortfolioFileNames();
		} 
		catch (RiskException e) 
		{
            // getRiskItem declares no checked exceptions, so the RiskException is wrapped.
            throw new RuntimeException(e);
		}
	    
        // If no portfolio file names are found, then can't do anything 
        if ( selectionValues == null || selectionValues.length < 1 )
            return item;
	    
        // Prompt for name      
        String initialSelectionValue = selectionValues[0];
        
        // The dialog lists every name with the first one preselected. Cancelling gives null.
        String name = (String) UIUtilities.showInputDialog(
                getView().getComponent(), 
                RB.getString( RBKEY + "prompt.message" ), 
                RB.getString( RBKEY + "prompt.title"), 
                JOptionPane.DEFAULT_OPTION, null, 
                selectionValues, initialSelectionValue );
        
        // If no name selected, do nothing
        if ( name == null )
            return item;
        
        // Build a portfolio file risk item to run command on
        
        // Portfolio File Group
        RiskItem group = new RiskItem();
        group.setObjectType( "PortfolioFileGroup" );
        // The name is set to the type so that equals() can match the group node in the tree.
        group.setName( "PortfolioFileGroup" ); // for use with equals()
        
        // get tree and build path to group (expanded)
        MainWindowBuilder builder = getMainWindowBuilder();
        JTree tree = builder.getTree( "Portfolios" );  
        
        TreePath treepath = JTreeItemEventAdapter.getTreePath( tree, group );
        // The probe is replaced with the real group node, which is then searched for the file.
        group = (RiskItem)treepath.getLastPathComponent();       
        
        // Portfolio file to view 
        item = new RiskItem( environment );
        item.setName( name );
        item.setObjectClass( PortfolioFile.class );
        
        // Find fully proxied item (can be used in next step)
        item = group.find( item );
        
		setContext(item);
		return item;
	}
	
    // Called to do the actual work of the Command.
	@Override
	protected void doCommand(EventObject event, Object context) throws Exception 
	{
        RiskItem item = getRiskItem();
        // Only a PortfolioFile item is opened. When there are no names or the user cancels, the
        // original item comes back and nothing happens.
        if ( ClassOp.isA( item.getObjectClass(), PortfolioFile.class ) )
        {
            // open the portfolio file item
            CommandDispatcher.dispatchCommand( new PortfolioFileOpenCommand(), event, item, 1 );  
        }      
	}

	// override method in Command class
	@Override
    protected RiskItemPrompt createRiskItemPrompt()
    {
        return null;
    }

}
