/*
 * Builds a two-level lazy tree of servers and the writable libraries under them, using
 * LibraryModelHelper. Children are created on each getChildAt call, and only writable library
 * nodes are leaves. Root counts defer to the superclass, and the helper supplies server-level
 * counts and names by index.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.common.library;

import java.util.ResourceBundle;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

public class WritableLibraryTreeNode extends LibraryTreeNode 
{
	private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.common.library.resources");


	/**
	 * Creates an node given type, parent, and data.
	 *
	 * @param type   the node type
	 * @param parent the parent node.
	 * @param data   the node data.  
	 */
	public WritableLibraryTreeNode (int type, LibraryTreeNode parent, Object data) 
 	{
		super (type, parent, data);
	}
	
	/**
	  * Creates an new WritableLibraryTreeNode.
	 *
	 * @param data the data for the node.
	 */
	public WritableLibraryTreeNode (Object data) {
		//Without an explicit parent, this will be the root.
		this (NODE_TYPE_ROOT, null, data);

	}
	public int getChildCount()
	{
		// getWritableLibsCount takes no server argument, so each server reports the same count.
		if(getNodeType()== LibraryTreeNode.NODE_TYPE_ROOT)			
			return super.getChildCount();				
		else if(this.getNodeType()== LibraryTreeNode.NODE_TYPE_SERVER)
		{
			return LibraryModelHelper.getWritableLibsCount( );
		}
		else
			return 0;
	}
	/**
	 * Nodes below the server level return null, in line with their count of 0.
	 */
	public TreeNode getChildAt (int index) {
		DefaultMutableTreeNode childNode = null;
		if(getNodeType()== LibraryTreeNode.NODE_TYPE_ROOT)  {					
			childNode = new WritableLibraryTreeNode( LibraryTreeNode.NODE_TYPE_SERVER, this ,
													LibraryModelHelper.getServerName(index));
		}
		else if(getNodeType()== LibraryTreeNode.NODE_TYPE_SERVER)
		{
			childNode = new WritableLibraryTreeNode( LibraryTreeNode.NODE_TYPE_WRITABLE_LIBREF, this , 
													 LibraryModelHelper.getWritableLibNamesByIndex(index));
		}
		return childNode;
	}
	public boolean isLeaf() {
		return (getNodeType() == LibraryTreeNode.NODE_TYPE_WRITABLE_LIBREF);
	}
	/**
	 * Every writable library shows the same fixed resource label rather than its name; the root
	 * and any other type return null.
	 */
	public String getLabel() {
		String label = null;
		if (getNodeType() == LibraryTreeNode.NODE_TYPE_SERVER) 
			label = super.getLabel();
		else if (getNodeType() == LibraryTreeNode.NODE_TYPE_WRITABLE_LIBREF) 
			label = rb.getString("WritableLibraryTreeNode.label.library");	
		return label;
	}
	/**
	 * Types other than those tested below give a null header.
	 */
	public String getChildTypeHeader() 
	{
		String ctypeHeader = null;
		if (getNodeType() == NODE_TYPE_ROOT ||
			getNodeType() == NODE_TYPE_SERVER) 
			ctypeHeader = super.getChildTypeHeader();
		else if (getNodeType() == NODE_TYPE_LIBREF) 
			ctypeHeader = rb.getString("WritableLibraryTreeNode.label.library");	
		
		return ctypeHeader;
	}

}
