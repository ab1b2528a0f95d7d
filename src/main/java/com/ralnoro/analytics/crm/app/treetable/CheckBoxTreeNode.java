package com.ralnoro.analytics.crm.app.treetable;

import java.util.Enumeration;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * This class represents tree node which displays a checkbox that is tied to persistent data.
 */

public abstract class CheckBoxTreeNode extends DefaultMutableTreeNode
{
	/**
	 * Subclasses keep the selected state in the backing data through the two abstract methods.
	 */
	public CheckBoxTreeNode(Object userObj)
	{
		super(userObj);
	}
	
	public String getDisplayLabel()
	{
		return toString();
	}
	
	/**
	 * The node's own data is written even for a parent, although a parent's isSelected reads only
	 * its children.
	 */
	public void setSelected(boolean selected)
	{
		// Set selected state for node
		setUserObjectSelected(selected);
		
		// Apply the same state to the subtree
		updateSubtree(selected);
	}
	
	public boolean isSelected()
	{
		// This is applied recursively, so a parent is selected only when every leaf below it is
		// selected.
		if (getChildCount() > 0)
		{
			return areAllChildrenSelected();	// Return true if all children are selected
		}
		return isUserObjectSelected();
	}
	
	// Methods used to set/get the selected state of the backing data structure
	protected abstract void setUserObjectSelected(boolean selected);
	protected abstract boolean isUserObjectSelected();		
	
	protected void updateSubtree(boolean selected)
	{
		// The breadth-first enumeration starts with this node itself, hence the check below.
		Enumeration e = breadthFirstEnumeration();
		while (e.hasMoreElements())
		{
			CheckBoxTreeNode child = (CheckBoxTreeNode)e.nextElement();
			if (child != this)
			{
				child.setSelected(selected);
			}
		}
	}
	
	protected boolean areAllChildrenSelected()
	{
		for (int i=0;i<getChildCount();i++)
		{
			CheckBoxTreeNode child = (CheckBoxTreeNode)getChildAt(i);
			if (!child.isSelected())
				return false;
		}
		// This returns false for a node without children, although isSelected only calls it when
		// children exist.
		return getChildCount() > 0;
	}
	
}
