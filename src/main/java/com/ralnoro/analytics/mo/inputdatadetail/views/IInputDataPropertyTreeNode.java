package com.ralnoro.analytics.mo.inputdatadetail.views;

import java.util.List;

import org.eclipse.swt.graphics.Image;

/**
* This interface represents a data model for the Tree to be displayed in the Input Data
* Tables view.
* <br>
* This interface represents something which can have a parent, can have some Image displayed 
* alongside it (when drawn in SWT), has a name (as displayed in SWT), and can have children, each 
* of which are also tree nodes.  This implements the <code>Composite</code> design
* pattern: Each item in the tree, whether a parent, a child, or somewhere in between, can be 
* represented by this same type.
*/
public interface IInputDataPropertyTreeNode {

	/**
	 * Retrieves this node's parent.
	 * @return The parent object, which might also be a tree node
	 */
	public Object getParent();
	
	/**
	 * An image to display alongside this item
	 * @return The image to display
	 */
	public Image getImage();
	
	/**
	 * The Name as will be shown in the Input Data viewer's Tree.
	 * @return  The name as will be shown in the viewer.
	 */
	public String getName();
	
	/**
	 * The child objects contained within this node.
	 * @return The child objects contained within this node.
	 */
	public List getChildren();
}
