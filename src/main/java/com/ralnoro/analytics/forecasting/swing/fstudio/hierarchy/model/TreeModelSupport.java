/*
 * Keeps an ordered list of tree model listeners and forwards each kind of TreeModelEvent to them
 * in the order they were added. Subclasses such as AbstractTreeModel inherit these methods as the
 * listener part of TreeModel.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.model;

import java.util.ArrayList;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;

/**
 * The <code>TreeModelSupport</code> keeps the registered
 * <code>TreeModelListener</code>s and notifies them of tree model events.
 * 
 */
public class TreeModelSupport 
{
  protected ArrayList list = new ArrayList();

	public void addTreeModelListener(TreeModelListener l)
	{
		// Null and already registered listeners are ignored, so each listener is called at most
		// once per event.
		if (l != null && !list.contains(l))
		{
			list.add(l);
		}
	}

	public void removeTreeModelListener(TreeModelListener l)
	{
		if (l != null)
		{
			list.remove(l);
		}
	}

	public void fireTreeNodesChanged(TreeModelEvent e)
	{
  	// The size is read again on each pass, so a listener added during dispatch is also called for
  	// the same event.
  	for (int i = 0; i < list.size(); i++)
		{
      TreeModelListener listener = (TreeModelListener) list.get(i);
			listener.treeNodesChanged(e);
		}
	}

	public void fireTreeNodesInserted(TreeModelEvent e)
	{
		for (int i = 0; i < list.size(); i++)
		{
      TreeModelListener listener = (TreeModelListener) list.get(i);
			listener.treeNodesInserted(e);
		}
	}

	public void fireTreeNodesRemoved(TreeModelEvent e)
	{
		for (int i = 0; i < list.size(); i++)
		{
			TreeModelListener listener = (TreeModelListener) list.get(i);
			listener.treeNodesRemoved(e);
		}
	}

	public void fireTreeStructureChanged(TreeModelEvent e)
	{
		for (int i = 0; i < list.size(); i++)
		{
			TreeModelListener listener = (TreeModelListener) list.get(i);
			listener.treeStructureChanged(e);
		}		
	}
}
