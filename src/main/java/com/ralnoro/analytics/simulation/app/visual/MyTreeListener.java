/*
 * Keeps block containers in step with a tree model. For an insertion, the Block user object of
 * each listed child node is added to the BlockContainer held by the event path's last node. For a
 * removal, each listed child's block is taken out of that container. When an event lists no
 * children, the path's last node is itself treated as the inserted or removed block. Node changes
 * and structure changes are only printed to standard output.
 */
package com.ralnoro.analytics.simulation.app.visual;

import com.ralnoro.analytics.simulation.block.Block;
import com.ralnoro.analytics.simulation.block.BlockContainer;
import com.ralnoro.analytics.simulation.graph.TreeGraphNode;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;

/**
 * This TreeModelEvent listener deals with block add/remove
 */
class MyTreeListener implements TreeModelListener
{
	/*
	 * Implementation of TreeModelListener interface method 
	 **/
	public void treeNodesChanged(TreeModelEvent e)
	{
		// Only logs; no block or container is updated for a node change.
		System.out.println("treeNodesChanged");
		TreeGraphNode node;
		node = (TreeGraphNode)(e.getTreePath().getLastPathComponent());

		/*
		 * If the event lists children, then the changed
		 * node is the child of the node we've already
		 * gotten.  Otherwise, the changed node and the
		 * specified node are the same.
		 */

		try 
		{
			// When the event has no child indices, getChildIndices returns null and indexing it
			// throws. The catch then leaves node as the path's last node. With indices {2}, node
			// becomes the third child of that node.
			int index = e.getChildIndices()[0];
			node = (TreeGraphNode)(node.getChildAt(index));
		}
		catch (NullPointerException exc)
		{
		}

		System.out.println("The user has finished editing the node.");
		System.out.println("New value: " + node.getUserObject());
	}
	/**
	 * Implementation of TreeModelListener interface method
	 **/
	public void treeNodesInserted(TreeModelEvent e)
	{
		System.out.println("treeNodesInserted ---------------------------------");
		TreeGraphNode parentNode = (TreeGraphNode)(e.getTreePath().getLastPathComponent());
		Object[] children = e.getChildren();
		
		if (children != null && children.length > 0)
		{
			// This cast needs the parent node's user object to be a BlockContainer. Each child's
			// user object must be a Block.
			BlockContainer parent = (BlockContainer)parentNode.getUserObject();

			for (int ii = 0; ii < children.length; ii++)
			{
				TreeGraphNode node = (TreeGraphNode)children[ii];
				Block block = (Block)node.getUserObject();				
				parent.addBlock(block);
				
				System.out.println("   new block: " + node.getUserObject());
			}
		}
		else
		{
			// With no children listed, the path's last node is the new block. It is added only if
			// its tree parent exists and holds a BlockContainer; otherwise nothing happens.
			TreeGraphNode node = parentNode;
			parentNode = (TreeGraphNode)node.getParent();
			if (parentNode != null && parentNode.getUserObject() instanceof BlockContainer)
			{
				BlockContainer parent = (BlockContainer)parentNode.getUserObject();
				Block block = (Block)node.getUserObject();
				parent.addBlock(block);
				// This prints the container, not the added block.
				System.out.println("   new block: " + parentNode.getUserObject());
			}
		}
	}
	/**
	 * Implementation of TreeModelListener interface method
	 **/
	public void treeNodesRemoved(TreeModelEvent e)
	{
		System.out.println("treeNodesRemoved ---------------------------------");
		TreeGraphNode parentNode = (TreeGraphNode)(e.getTreePath().getLastPathComponent());
		Object[] children = e.getChildren();
		
		if (children != null && children.length > 0)
		{
			BlockContainer parent = (BlockContainer)parentNode.getUserObject();

			for (int ii = 0; ii < children.length; ii++)
			{
				TreeGraphNode node = (TreeGraphNode)children[ii];
				Block block = (Block)node.getUserObject();				
				parent.removeBlock(block);
				
				System.out.println("   old block: " + node.getUserObject());
			}			
		}
		else
		{
			// Here the path's last node is the removed block. It is removed from the container the
			// block itself reports, not from its tree parent. A block whose container is null is
			// left as is.
			Block block = (Block)parentNode.getUserObject();
			
			// remove block from previous container
			if (block.getContainer() != null)
				block.getContainer().removeBlock(block);
			
			System.out.println("   old block: " + parentNode.getUserObject());
		}
	}
	/**
	 * Implementation of TreeModelListener interface method
	 **/
	public void treeStructureChanged(TreeModelEvent e)
	{
		// Structure changes are not mirrored into any container.
		System.out.println("treeStructureChanged");
	}
}
