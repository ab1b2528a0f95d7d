package com.ralnoro.analytics.mo.inputdatadetail.views;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.graphics.Image;

/**
 * This class is a single node in a simple tree to be displayed in the InputDataTablesView.
 * This class represents the Composite design pattern, and is shared by all pseudo-node objects
 * such as Properties, Customer Attributes and Tables.
*/
public class InputDataPropertyTreeNode implements IInputDataPropertyTreeNode {
	
	/** The name of this node */
	private String name = "";
	
	/** The image for this Tree node */
	private Image image;
	
	/** 
	 * A pointer to the object which represents the parent of this node.  This could be of different types,
	 * depending on which pseudo-node this instance represents (such as the list of top-level nodes or
	 * the Tables node).
	 */
	private Object parent;
	
	/** This leaf's children (if any) */
	private List children;
	
	/**
	 * @param parent The parent of this node
	 * @param name The name of this node
	 * @param image The image for this Tree node 
	 */
	public InputDataPropertyTreeNode(Object parent,
							  String name,
							  Image image) {
		// The parent is either the top-level node list or another tree node, which is why it is
		// typed as Object.
		this.parent = parent;
		this.name = name;
		this.image = image;
	}	
	
	/**
	 * Returns the name of this node
	 * @return The name of this node
	 */
	public String getName() {
		return name;
	}
	
	/**
	 * Returns the image associated with this node, if any
	 * @return The image associated with this node, if any
	 */
	public Image getImage() {
		return image;
	}

	/**
	 * Returns this node's parent, if any.
	 * 
	 * @return This node's parent, if any
	 */
	public Object getParent() {
		return parent;
	}
			
	/**
	 * Returns a list of this node's children, if any
	 * @return This node's children, if any
	 */
	public List getChildren() {
		// Children are created lazily, so a leaf returns an empty list rather than null.
		if(children == null) {
			children = new ArrayList();
		}
		// The list itself is returned, so adding to it adds children to this node, as addChild
		// does.
		return children;
	}
	
	/**
	 * Adds a child to this node
	 * @param treeNode The child to add
	 */
	public void addChild(InputDataPropertyTreeNode treeNode) {
		getChildren().add(treeNode);
	}
	
}
