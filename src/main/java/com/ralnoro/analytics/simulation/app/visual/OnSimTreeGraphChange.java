package com.ralnoro.analytics.simulation.app.visual;

import com.ralnoro.analytics.simulation.SimModel;
import com.ralnoro.analytics.simulation.app.GraphChangeEvent;
import com.ralnoro.analytics.simulation.app.GraphChangeListener;
import com.ralnoro.analytics.simulation.app.GraphChangeVetoException;
import com.ralnoro.analytics.simulation.app.utility.ComponentResizer;
import com.ralnoro.analytics.simulation.block.Block;
import com.ralnoro.analytics.simulation.block.BlockChangeSource;
import com.ralnoro.analytics.simulation.block.BlockContainer;
import com.ralnoro.analytics.simulation.block.InPort;
import com.ralnoro.analytics.simulation.block.OutPort;
import com.ralnoro.analytics.simulation.block.Submodel;
import com.ralnoro.analytics.simulation.designexperiment.DOEService;
import com.ralnoro.analytics.simulation.designexperiment.FactorAnchor;
import com.ralnoro.analytics.simulation.designexperiment.FactorAnchorMap;
import com.ralnoro.analytics.simulation.designexperiment.ValueAnchor;
import com.ralnoro.analytics.simulation.graph.Edge;
import com.ralnoro.analytics.simulation.graph.TreeGraphNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.undo.CompoundEdit;

/**
 * This class is used as the listener on a user-defined graph. The listener will
 * prompt when a graph changed event is fired on the it's attached graph. This
 * listener will take care of some necessary works. If the block can be
 * cast into BlockChangeSource, the listener will add the tree graph view as a
 * BlockChangeListener of the new added block.
 */
public class OnSimTreeGraphChange implements GraphChangeListener
{
    private SimTreeGraph _treeGraphView;
    
    /**
     * Create a on-change listener and associate it to a SimTreeGraph, the
     * latter will receive the on-change event created at the level of the
     * graph.
     * 
     * @param treeGraphView
     *            the tree graph view to be attached with
     */
    public OnSimTreeGraphChange( SimTreeGraph treeGraphView )
    {
        _treeGraphView = treeGraphView;
    }
    
	@Override
	public void graphChanged( GraphChangeEvent e ) throws GraphChangeVetoException
	{
        TreeGraphNode node;

        // Only node insertion (1), node removal (3), edge creation (4) and edge removal (5) are
        // accepted; every other type is vetoed.
        switch( e.getType() )
        {
            case 1: // node inserted
            	// Any failure while wiring the new node becomes a veto. This includes a missing
            	// parent or a parent entity that is not a BlockContainer.
            	try
            	{
		            // retrieve the tree node the event involves
		            node = (TreeGraphNode)e.getFromVertex();
		            TreeGraphNode parentNode = (TreeGraphNode)node.getParent();

		            // retrieve the block and its parent container
                    Block newBlock = (Block)node.getValue("entity");
                    BlockContainer parent = (BlockContainer)parentNode.getValue("entity");
            		
		            // add as the change listener of the block change
		            if (newBlock instanceof BlockChangeSource)
                    {
                        BlockChangeSource source = (BlockChangeSource) newBlock;
                        source.addBlockChangeListener(_treeGraphView);
                    }

		            // insert the associated block
		            parent.addBlock(newBlock);

                    // insert viewer component for the new node, including its children node
                    insertViewers(node);

                    // add listener in case the block is a block change source
                    ArrayList<TreeGraphNode> children = SimTreeGraph.Utilities.findNodes(node, BlockChangeSource.class, null);
                    // Change sources nested below the inserted node are registered too, so changes
                    // in any block of the inserted subtree reach the view.
                    for (TreeGraphNode childNode : children) {
                        Block childBlock = (Block) childNode.getValue("entity");
                        childBlock.addBlockChangeListener(_treeGraphView);
                    }
            	}
            	catch( Exception ex )
            	{
                    throw new GraphChangeVetoException( e );
            	}
            	
                break;

            case 3: // node removed
            	try
            	{
		            // retrieve the tree node the event involves
		            node = (TreeGraphNode)e.getFromVertex();
		            TreeGraphNode parentNode = (TreeGraphNode)node.getParent();
		            
		            // retrieve the block and its parent container
                    Block oldBlock = (Block)node.getValue("entity");
                    BlockContainer parent = (BlockContainer)parentNode.getValue("entity");
		            
		            // stop listening to the block changes
		            if (oldBlock instanceof BlockChangeSource)
                    {
                        BlockChangeSource source = (BlockChangeSource)oldBlock;
                        source.removeBlockChangeListener(_treeGraphView);
                    }

                    // delete DOE anchors if needed
                    RemoveDOEAnchorsEdit removeDOEAnchorsEdit = null;
                    CompoundEdit originEdit = null;
                    // Anchor removal is attached only to an edit still being built, so it is
                    // undone and redone together with the node removal.
                    if( e.getEdit() != null && e.getEdit() instanceof CompoundEdit )
                    {
                        originEdit = (CompoundEdit)e.getEdit();
                        if( originEdit.isInProgress() )
                        {
                            try
                            {
                                removeDOEAnchorsEdit = new RemoveDOEAnchorsEdit( node );
                                originEdit.addEdit( removeDOEAnchorsEdit );
                            }
                            catch( Exception exception ) {}
                        }
                    }

                    boolean isOk;
                    // With no anchor edit and no finished edit (either no edit, or one still in
                    // progress), the block is disposed for good. This includes the case where
                    // building the anchor edit failed. Otherwise the block is only taken out of
                    // its container so undo can put it back, and the anchor edit's end() then
                    // drops its DOE anchors.
                    if( removeDOEAnchorsEdit == null
                        && ( originEdit == null || originEdit.isInProgress() ) )
                    {
                        isOk = parent.disposeBlock( oldBlock );
                    }
                    else
                    {
                        isOk = parent.removeBlock( oldBlock );
                        if( isOk )
                        {
                            if( removeDOEAnchorsEdit != null )
                                removeDOEAnchorsEdit.end();
                        }
                        else
                        {
                            // If the container cannot take the block out, disposal is tried before
                            // reporting the block missing.
                            isOk = parent.disposeBlock( oldBlock );
                        }
                    }
                    
		            // report a block that could not be found in its container
                    if (!isOk) {
                        System.out.println(
                                "can't find the block in parent container " + parent);
                    }

            	}
            	catch( Exception ex )
            	{
                    throw new GraphChangeVetoException( e );
            	}
        	
                break;

            case 4: // edge created
            {
                // potential veto might happen, so get the two potential ends
                Edge edge = e.getEdge();
                // Edges carry their ports under these value keys. A missing port, or ports that
                // cannot connect, cancels the new edge.
                InPort ip = (InPort)edge.getValue( "target port" );
                OutPort op = (OutPort)edge.getValue( "source port" );

                // check if the the ports are connectable
                if (ip == null || op == null || !ip.isConnectableFrom(op)) {
                    throw new GraphChangeVetoException(e);
                }
            }
                break;

            case 5: // edge removed
            {
                // retrieve the block ports
                Edge edge = e.getEdge();
                InPort ip = (InPort)edge.getValue( "target port" );
                OutPort op = (OutPort)edge.getValue( "source port" );

                // A missing port vetoes the removal before either port is changed.
                if (ip == null || op == null)
                    throw new GraphChangeVetoException(e);

                // remove the source from the input port
                ip.removeSource(op);

                // remove the target from the output port
                op.removeTarget(ip);
            }
                break;

            default:
            	throw new GraphChangeVetoException( e );
        }
	}

    /**
     * Insert viewer of GUI components for the node to the tree graph. The viewer of the node will
     * appear if the root node will be shown as expanded. This function is a recursive function so
     * it can add viewer for blocks in the subtree starting at @node.
     * @param root
     */
    private void insertViewers(TreeGraphNode root)
    {
        VisualVertex vv = (VisualVertex)root.getValue("visual");

        JComponent viewer = (JComponent)root.getValue("JComponent");
        // A viewer that already has a parent is left in place, so inserting again adds neither a
        // second copy nor a second resizer.
        if( viewer != null && viewer.getParent() == null )
        {
            _treeGraphView.add( viewer );
            if (vv != null)
            	viewer.setVisible(vv.isViewerVisible());
            viewer.validate();
            ComponentResizer.addResizerTo(viewer);
        }

        // Children of a collapsed node are not visited, so their viewers stay out of the view.
        if (vv == null || !vv.isCollapsed()) {
            for (int i= 0; i < root.getChildCount(); i++)
            {
                TreeGraphNode child = (TreeGraphNode)root.getChildAt(i);
                insertViewers(child);
            }
        }
    }

    /**
     * Collect the DOE anchors inside the container and its children that should be deleted.
     * @param block the block to collect DOE anchors for
     * @param anchorMap the anchor map for the collection
     * @return a HashMap contains the collected DOE anchors
     */
    private HashMap<String,? extends ValueAnchor> collectDOEAnchors( Block block, Map<String,Object> anchorMap )
    {
        // Insertion order of the source map is kept; undo relies on this order to match removed
        // anchors against the recorded keys.
        HashMap<String,ValueAnchor> removedAnchors = new LinkedHashMap<String,ValueAnchor>();

        anchorMap.getClass().isAssignableFrom( FactorAnchorMap.class );

        // no need to process if the map is null or empty.
        if( anchorMap == null || anchorMap.isEmpty() )
            return removedAnchors;

        // loop through the value anchors and check its owner for deletion.
        ValueAnchor[] anchors = anchorMap.values().toArray( new ValueAnchor[0] );
        boolean isBlockContainter = block instanceof BlockContainer;
        for( ValueAnchor anchor: anchors )
        {
            boolean toCollect = false;

            // An anchor is collected when its owner is the block itself, or, for a container, a
            // block nested at any depth below it. The upward walk stops at the first container
            // that is not a Block.
            if( anchor.getOwner() == block )
            {
                toCollect = true;
            }
            else if( isBlockContainter && anchor.getOwner() instanceof Block )
            {
                BlockContainer parent = ( (Block)anchor.getOwner() ).getContainer();
                while( parent != null && !toCollect )
                {
                    if( parent == block )
                        toCollect = true;
                    else if( parent instanceof Block )
                        parent = ( (Block)parent ).getContainer();
                    else
                        parent = null;
                }
            }

            if( toCollect )
            {
                // A second factor anchor with an already collected name is keyed by its ID, so
                // neither is lost. Any other duplicate name keeps only the first anchor.
                if( !removedAnchors.containsKey( anchor.getName() ) )
                {
                    removedAnchors.put( anchor.getName(), anchor );
                }
                else if( anchor instanceof FactorAnchor )
                { // we just put the anchor with an ID instead of name in the temporary map. the assumption is made here is
                  // that the DOE map with an old structure won't have a duplicate key of name.
                    removedAnchors.put( ( (FactorAnchor)anchor ).getID(), anchor );
                }
            }
        }

        return removedAnchors;
    }

    /**
     * CompoundEdit for removing DOE anchors.
     */
    private class RemoveDOEAnchorsEdit extends CompoundEdit
    {
        /**
         * Construction snapshots which anchors the removed node owns and the full key order of
         * both DOE maps. end() and redo() remove those anchors, and undo() puts them back in the
         * original order.
         */
        private TreeGraphNode _node;
        private String[] _allFactorAnchorKeys = new String[0];   // keys of all the factor anchor
        private String[] _allResponseAnchorKeys = new String[0];  // keys of all the response anchor
        private HashMap<String,? extends ValueAnchor> _removedFactorAnchors = new LinkedHashMap<String,ValueAnchor>();
        private HashMap<String,? extends ValueAnchor> _removedResponseAnchors = new LinkedHashMap<String,ValueAnchor>();
        private Object _bookmarkFactorAnchor;
        private Object _bookmarkResponseAnchor;

        public RemoveDOEAnchorsEdit( TreeGraphNode node )
        {
            _node = node;
            Block oldBlock = (Block)_node.getUserObject();
            backupAnchorInfo();
        }

        public boolean isSignificant()
        {
            return true;
        }
        
        public String getPresentationName()
        {
            return "Block Insertion";
        }

        public void undo()
        {
            if( !_removedFactorAnchors.isEmpty() )
            {
                Map<String,Object> factorAnchorMap = DOEService.getFactorMap( getDOEMapKey() );
                // The bookmark is the first anchor left after removal. Order is rebuilt only if
                // the map still matches that state: empty when nothing remained, or still holding
                // the bookmark. Otherwise removed anchors are appended by name and the original
                // order is lost.
                boolean isRestorable = ( _bookmarkFactorAnchor == null && factorAnchorMap.isEmpty() )
                        || ( _bookmarkFactorAnchor != null && factorAnchorMap.containsValue( _bookmarkFactorAnchor ) );
                if( isRestorable )
                {// reinsert the anchors in the original order by checking the possible ID duplication.
                    FactorAnchor[] removedAnchors = _removedFactorAnchors.values().toArray( new FactorAnchor[0] );
                    Map<String,Object> existingAnchorMap = new HashMap<String,Object>();
                    {
                        FactorAnchor[] anchors = factorAnchorMap.values().toArray( new FactorAnchor[0] );
                        for( FactorAnchor anchor: anchors )
                            existingAnchorMap.put( anchor.getID(), anchor );
                    }
                    factorAnchorMap.clear();
                    // Factor keys were recorded as IDs. Walking them in order, an anchor still
                    // present is taken from the ID index; otherwise the next removed anchor is
                    // used, and j advances only when it matches. The rebuilt map is keyed by name
                    // again.
                    for( int i = 0, j = 0; i < _allFactorAnchorKeys.length; i++ )
                    {
                        String anchorID = _allFactorAnchorKeys[i];
                        FactorAnchor anchor = (FactorAnchor)existingAnchorMap.get( anchorID );
                        if( anchor == null && j < removedAnchors.length && anchorID == removedAnchors[j].getID() )
                            anchor = removedAnchors[j++];
                        if( anchor == null )
                            System.out.println( "can't restore factor anchor" );
                        else
                            factorAnchorMap.put( anchor.getName(), anchor );
                    }
                }
                else
                {// fall back to use the old procedure to put it back
                    for( Object anchor: _removedFactorAnchors.values() )
                    {
                        if( anchor != null )
                            factorAnchorMap.put( ( (ValueAnchor)anchor ).getName(), anchor );
                    }
                }
            }
            if( !_removedResponseAnchors.isEmpty() )
            {
                Map<String,Object> responseAnchorMap = DOEService.getResponseMap( getDOEMapKey() );
                boolean isRestorable = ( _bookmarkResponseAnchor == null && responseAnchorMap.isEmpty() )
                        || ( _bookmarkResponseAnchor != null && responseAnchorMap.containsValue( _bookmarkResponseAnchor ) );
                if( isRestorable )
                {// reinsert the anchors with the precisely the correct order by using a copy approach.
                    // Response keys were recorded as the map keys themselves. Each original key is
                    // refilled from the current map or from the removed set, which gives back the
                    // exact order.
                    Map<String,Object> existingAnchorMap = new HashMap<String,Object>( responseAnchorMap );
                    responseAnchorMap.clear();
                    for( String anchorKey: _allResponseAnchorKeys )
                    {
                        Object anchor = existingAnchorMap.get( anchorKey );
                        if( anchor == null )
                            anchor = _removedResponseAnchors.get( anchorKey );
                        if( anchor != null )
                            responseAnchorMap.put( anchorKey, anchor );
                    }
                }
                else
                {// fall back to use the old procedure to put it back
                    for( Object anchor: _removedResponseAnchors.values() )
                    {
                        if( anchor != null )
                            responseAnchorMap.put( ( (ValueAnchor)anchor ).getName(), anchor );
                    }
                }
            }
            // Anchors are restored before the edits held in this compound are undone.
            super.undo();
        }

        public void redo()
        {
            backupAnchorInfo();// need to do this again because the content might have been changed. Plus, this will not hurt
            removeAnchors();
            super.redo();
        }

        public void end()
        {
            // Anchors are removed only when the compound is ended, not when it is built.
            removeAnchors();
            super.end();
        }

        private Object getDOEMapKey()
        {
            Object key = null;
            // A submodel shares the DOE maps of its root model. A root without a user object gives
            // a null key.
            TreeGraphNode rootNode = _treeGraphView.getModel().getRoot();
            if( rootNode.getUserObject() == null )
                return key;
            else if( rootNode.getUserObject() instanceof SimModel )
                key = rootNode.getUserObject();
            else if( rootNode.getUserObject() instanceof Submodel )
                key = ( (Submodel)rootNode.getUserObject() ).getRootModel();
            return key;
        }

        private void backupAnchorInfo()
        {
            Block oldBlock = (Block)_node.getUserObject();
            // Everything is reset first, so a redo never mixes an old snapshot with the current
            // maps.
            _removedFactorAnchors.clear();
            _removedResponseAnchors.clear();
            _allFactorAnchorKeys = new String[0];
            _allResponseAnchorKeys = new String[0];
            _bookmarkFactorAnchor = null;
            _bookmarkResponseAnchor = null;
            {
                Map<String,Object> factorAnchorMap = DOEService.getFactorMap( getDOEMapKey() );
                _removedFactorAnchors = collectDOEAnchors( oldBlock, factorAnchorMap );
                // The full key order is recorded only when the node owns anchors. With none, undo
                // and removeAnchors leave this map alone.
                if( _removedFactorAnchors != null && !_removedFactorAnchors.isEmpty() )
                {
                    FactorAnchor[] allFactorAnchors = factorAnchorMap.values().toArray( new FactorAnchor[0] );
                    _allFactorAnchorKeys = new String[allFactorAnchors.length];
                    for( int i = 0; i < allFactorAnchors.length; i++ )
                        _allFactorAnchorKeys[i] = allFactorAnchors[i].getID();
                }
            }
            {
                Map<String,Object> responseAnchorMap = DOEService.getResponseMap( getDOEMapKey() );
                _removedResponseAnchors = collectDOEAnchors( oldBlock, responseAnchorMap );
                if( _removedResponseAnchors != null && !_removedResponseAnchors.isEmpty() )
                    _allResponseAnchorKeys = responseAnchorMap.keySet().toArray( new String[0] );
            }
        }

        private void removeAnchors()
        {
            if( !_removedFactorAnchors.isEmpty() )
            {
                Map<String,Object> factorAnchorMap = DOEService.getFactorMap( getDOEMapKey() );
                FactorAnchor[] anchors = _removedFactorAnchors.values().toArray( new FactorAnchor[0] );
                for( int i = anchors.length - 1; i >= 0; i-- )
                {
                    if( !factorAnchorMap.values().remove( anchors[i] ) )
                    {
                        if( _removedFactorAnchors.remove( anchors[i].getID() ) == null )
                            _removedFactorAnchors.remove( anchors[i].getName() );// delete from the tracking map to maintain the correct
                                                                                 // order
                    }
                }
                // After removal, the first remaining anchor becomes the bookmark that undo checks.
                // If the map is now empty, the bookmark stays null, which undo reads as "map must
                // be empty".
                if( !factorAnchorMap.isEmpty() )
                    _bookmarkFactorAnchor = factorAnchorMap.get( factorAnchorMap.keySet().iterator().next() );
            }
            if( !_removedResponseAnchors.isEmpty() )
            {
                Map<String,Object> responseAnchorMap = DOEService.getResponseMap( getDOEMapKey() );
                Object[] anchorNames = _removedResponseAnchors.keySet().toArray();
                for( Object anchorName: anchorNames )
                {
                    // Only names actually removed stay tracked, so undo reinserts nothing that was
                    // never in the map.
                    if( responseAnchorMap.remove( anchorName ) == null )
                        _removedResponseAnchors.remove( anchorName );// delete from the tracking map to maintain the correct order
                }
                if( !responseAnchorMap.isEmpty() )
                    _bookmarkResponseAnchor = responseAnchorMap.get( responseAnchorMap.keySet().iterator().next() );
            }
        }

        public void die()
        {
            // A removal still in the done state becomes permanent once the edit is discarded, so
            // its block is disposed. An undone edit leaves its block alone.
            if( canUndo() )
            {
                Block oldBlock = (Block)_node.getUserObject();
                oldBlock.dispose();
            }
            _removedFactorAnchors.clear();
            _removedResponseAnchors.clear();
            // Maps and key arrays are nulled here, so the edit must not be undone, redone or ended
            // after die.
            _removedFactorAnchors = null;
            _removedResponseAnchors = null;
            _allFactorAnchorKeys = null;
            _allResponseAnchorKeys = null;
            super.die();
        }
    }
}
