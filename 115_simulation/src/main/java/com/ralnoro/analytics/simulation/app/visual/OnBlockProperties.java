package com.ralnoro.analytics.simulation.app.visual;

import com.ralnoro.analytics.simulation.SimModel;
import com.ralnoro.analytics.simulation.app.BlockInfo;
import com.ralnoro.analytics.simulation.app.BlockMap;
import com.ralnoro.analytics.simulation.app.BlockTypeKey;
import com.ralnoro.analytics.simulation.app.ProjectManager;
import com.ralnoro.analytics.simulation.app.SimulationAppProperties;
import com.ralnoro.analytics.simulation.app.SimulationStudio;
import com.ralnoro.analytics.simulation.app.utility.GUIUtilities;
import com.ralnoro.analytics.simulation.block.Block;
import com.ralnoro.analytics.simulation.block.Submodel;
import com.ralnoro.analytics.simulation.graph.TreeGraphNode;
import com.ralnoro.analytics.simulation.visual.SimTabbedDialog;
import com.ralnoro.analytics.simulation.visual.SimTabbedPage;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JDialog;
import javax.swing.WindowConstants;

/**
 * This action is to handle the request from an associated GUI component to open
 * the configuration dialog for a block when the user is clicking on the menu
 * item in a block's context menu for "Properties". The dialog is built from the
 * tab pages registered for the block type.
 */

class OnBlockProperties extends AbstractAction
{
    public static final String TREE_GRAPH_VIEW = "_treeGraphView";
    public static final String GRAPH_VERTEX = "graph vertex";
    
    // the graph view to be associated
    private SimTreeGraph _treeGraphView;
    private boolean _isReadOnly;
    
    public OnBlockProperties( SimTreeGraph treeGraphView )
    {
        this( treeGraphView, false );
    }
    
    /**
     * Construct an OnBlockProperties action. If the parameter isReadOnly is set to true,
     * the GUI of the properties dialog will be disabled (i.e. read-only).
     * 
     * @param treeGraphView the tree graph view
     * @param isReadOnly flag for read-only of the dialog
     */
    public OnBlockProperties( SimTreeGraph treeGraphView, boolean isReadOnly )
    {
        // create the action
        GUIUtilities.initAction( this, SimulationAppProperties.BLOCK_PROPERTIES_ACTION_LABEL );
        
        _treeGraphView = treeGraphView;
        _isReadOnly = isReadOnly;
    }
    
    public void actionPerformed( ActionEvent e )
	{
        // get the node to work with
        TreeGraphNode node = (TreeGraphNode)getValue( GRAPH_VERTEX );
        // The node is read from the action's GRAPH_VERTEX value, so the caller must put it there
        // before firing. Without it, or without an entity block or block info, the action does
        // nothing.
        if( node == null )
        	return;
        
        // retrieve the model block
        Block block = (Block)node.getValue( "entity" );
        if( block == null )
        	return;
        
        // retrieve block info
        BlockTypeKey typeKey = (BlockTypeKey)node.getValue( "block type key" );
        BlockInfo bi = BlockMap.getInstance().getBlockInfo( typeKey );
        if( bi == null )
        	return;
        
        // get the tabs for the block and return if it is null or the length
        // is invalid
        Object[] tabInfo = bi.getTabs();
        // Tab info is a flat array of pairs: the label at an even index and the page Class at the
        // next odd index. Fewer than two entries means no complete pair, so no dialog opens.
        if( tabInfo == null || tabInfo.length <=1 )
        	return;
        
        // create a property dialog and install its pages
    	String title = GUIUtilities.formatString( SimulationAppProperties.BLOCK_PROPERTIES_FOR_WINDOW_TITLE_FMT, new Object[] { block.getName() } );
        SimTabbedDialog dlg = new SimTabbedDialog( (JDialog)null, title, true )
        {
            public void onApply()
            {
                super.onApply();
                
                // mark the content of the current model or submodel as edited
                TreeGraphNode root = _treeGraphView.getModel().getRoot();
                // Only a model or submodel root is marked edited. Structure change stamps are
                // adjusted only when the edited block is itself a Submodel; any other block
                // adjusts attribute stamps alone.
                if( root.getUserObject() instanceof SimModel || root.getUserObject() instanceof Submodel )
                {
	                ProjectManager pm = SimulationStudio.getInstance().getProjectManager();
                	pm.addEditedContent( root.getUserObject() );
	                pm.adjustAttributeChangeStamps( root.getUserObject() );
	                if( block instanceof Submodel )
	                    pm.adjustStructureChangeStamps( root.getUserObject() );
                }
            }
            
            public void onClose()
            {
                super.onClose();
                // Closing through the dialog's own close path disposes it; DISPOSE_ON_CLOSE below
                // covers the window's close box.
                this.dispose();
            }
        };
        
        // set read-only if necessary
        if( isReadOnly() )
        	dlg.setReadOnly( true );
        
        // add tabs to the dialog
        for( int i = 0; i < tabInfo.length; i += 2 )
        {
        	// create the tab object
        	SimTabbedPage page;
        	// A page class that cannot be instantiated, or is not a SimTabbedPage, is skipped and
        	// the other tabs still appear. An unpaired trailing label also lands here, because its
        	// class slot is read inside the try.
        	try
        	{
        		page = (SimTabbedPage)((Class)tabInfo[i+1]).newInstance();
        	}
        	catch( Exception ex )
        	{
        		continue;
        	}
        	
        	// let the tab initialize itself
        	page.init( block );
        	
            // add the tab content to the dialog
            String tabLabel = tabInfo[i].toString();
        	// The stored label is a key passed through translate before it becomes the tab title.
        	tabLabel = SimulationAppProperties.translate( tabLabel );
            dlg.addPage( tabLabel, page );
        }
        
        // finish the dialog and show it
        dlg.setDefaultCloseOperation( WindowConstants.DISPOSE_ON_CLOSE );
        dlg.setVisible( true );
    }

	/**
	 * @return the isReadOnly
	 */
	public boolean isReadOnly() {
		return _isReadOnly;
	}
}
