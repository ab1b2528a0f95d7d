/*
 * Mirrors tree-model edits onto block containment. Inserted nodes' Block user objects are added to
 * the parent node's BlockContainer, and removed nodes are taken out of their container. Node and
 * structure changes are only printed. The casts assume user objects are Blocks and
 * BlockContainers; a node of another kind throws ClassCastException out of the listener.
 */
package com.ralnoro.analytics.simulation.app.visual;

import com.ralnoro.analytics.simulation.block.Block;
import com.ralnoro.analytics.simulation.block.BlockContainer;
import com.ralnoro.analytics.simulation.graph.TreeGraphNode;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;

class MyTreeListener implements TreeModelListener {

	@Override
  public void treeNodesChanged(TreeModelEvent e)
	{

		System.out.println("treeNodesChanged");
		// The path ends at the parent of the changed children, or at the changed node itself when
		// the event has no indices.
		TreeGraphNode node = (TreeGraphNode) ((TreeGraphNode) e.getTreePath().getLastPathComponent());
		try		
		{
			// If the event carries no child indices, getChildIndices returns null. The
			// NullPointerException is caught and the node stays at the path's end.
			int index = e.getChildIndices()[0];
			node = (TreeGraphNode) (node.getChildAt(index));
		}
		catch (NullPointerException exc)
		{
		}

		System.out.println("The user has finished editing the node.");
		System.out.println("New value: " + node.getUserObject());
	}

	@Override
  public void treeNodesInserted(TreeModelEvent e)
	{
		System.out.println("treeNodesInserted ---------------------------------");
		TreeGraphNode parentNode = (TreeGraphNode) e.getTreePath().getLastPathComponent();
		Object[] children = e.getChildren();
		// The usual case: the path names the parent and the children array lists the new nodes.
		if (children != null && children.length > 0)
		{
			BlockContainer parent = (BlockContainer) parentNode.getUserObject();
			
			for (int i=0; i<children.length; ++i)
			{
				TreeGraphNode node = (TreeGraphNode) children[i];
				Block block = (Block) node.getUserObject();
				parent.addBlock(block);
				System.out.println("   new block: " + node.getUserObject());
			}
		}
		else
		{
			// With no children listed, the path's last node is taken as the inserted node. It is
			// added only if it has a parent whose user object is a BlockContainer.
			TreeGraphNode node = parentNode;
			parentNode = (TreeGraphNode) node.getParent();
			if (parentNode != null && parentNode.getUserObject() instanceof BlockContainer)
			{
				BlockContainer parent = (BlockContainer) parentNode.getUserObject();
				Block block = (Block) node.getUserObject();
				parent.addBlock(block);
				System.out.println("   new block: " + parentNode.getUserObject());
			}
		}
	}

	@Override
  public void treeNodesRemoved(TreeModelEvent e)
	{
		System.out.println("treeNodesRemoved ---------------------------------");
		TreeGraphNode parentNode = (TreeGraphNode) e.getTreePath().getLastPathComponent();
		Object[] children = e.getChildren();
		// The usual case: each listed child's block is removed from the path node's container.
		if (children != null && children.length > 0)
		{
			BlockContainer parent = (BlockContainer) parentNode.getUserObject();
			
			for (int i=0; i<children.length; ++i)
			{
				TreeGraphNode node = (TreeGraphNode) children[i];
				Block block = (Block) node.getUserObject();
				parent.removeBlock(block);
				System.out.println("   old block: " + node.getUserObject());
			}
		}
		else
		{
			// With no children listed, the path's last node is itself taken as removed and
			// detached from its own container, if it has one.
			Block block = (Block) parentNode.getUserObject();
			if (block.getContainer() != null)
				block.getContainer().removeBlock(block);
			System.out.println("   old block: " + parentNode.getUserObject());
		}
	}

	@Override
  public void treeStructureChanged(TreeModelEvent e)
	{
		System.out.println("treeStructureChanged");
	}

}
