package com.ralnoro.analytics.simulation.app.visual;

import com.ralnoro.analytics.simulation.block.Block;
import com.ralnoro.analytics.simulation.block.BlockContainer;
import com.ralnoro.analytics.simulation.graph.TreeGraphNode;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;

/**
 * This class implements a listener to handle additions/removal of items
 * from the tree view of blocks defined in the current simulation.
 */
class MyTreeListener implements TreeModelListener
{
    private static final boolean DEBUG = false;
    
    /**
     * Mirrors tree insertions into the block model: each inserted node's Block is added to the
     * BlockContainer of its parent node.
     */
    public void treeNodesInserted(TreeModelEvent e)
    {
        TreeGraphNode parentNode = (TreeGraphNode) e.getTreePath().getLastPathComponent();
        Object[] children = e.getChildren();
        
        if ((children == null) || (children.length <= 0)) {
            // The path ends at the inserted node itself; add it to its parent container.
            TreeGraphNode node = parentNode;
            parentNode = (TreeGraphNode) node.getParent();
            
            // Nothing is added when the node has no parent or the parent does not hold a
            // BlockContainer.
            if ((parentNode != null) && (parentNode.getUserObject() instanceof BlockContainer)) {
                BlockContainer parent = (BlockContainer)parentNode.getUserObject();
                Block block = (Block) node.getUserObject();

                parent.addBlock(block);
            }

            return;
        }

        // The parent's user object must be a BlockContainer and each child's a Block, or the casts
        // throw.
        BlockContainer parent = (BlockContainer)parentNode.getUserObject();
        
        for (int i = 0; i < children.length; i++) {
            TreeGraphNode node = (TreeGraphNode) children[i];
            Block block = (Block) node.getUserObject();
            parent.addBlock(block);
        }
    }

    public void treeNodesRemoved(TreeModelEvent e) {
        TreeGraphNode parentNode = (TreeGraphNode) e.getTreePath().getLastPathComponent();
        Object[] children = e.getChildren();
        if ((children == null) || (children.length <= 0)) {
            // The path ends at the removed node itself; detach it from its container.
            Block block = (Block) parentNode.getUserObject();
            // A block without a container is left as it is.
            if (block.getContainer() != null)
                block.getContainer().removeBlock(block);
            return;
        }
        
        // Same cast rules as for insertion: the parent must hold a BlockContainer.
        BlockContainer parent = (BlockContainer)parentNode.getUserObject();
        
        for (int i = 0; i < children.length; i++) {
            TreeGraphNode node = (TreeGraphNode) children[i];
            Block block = (Block) node.getUserObject();
            parent.removeBlock(block);
        }
    }

    /**
     * Structure and content changes are not mirrored into the block containers.
     */
    public void treeStructureChanged(TreeModelEvent e) {
    }

    public void treeNodesChanged(TreeModelEvent e) {
    }
}
