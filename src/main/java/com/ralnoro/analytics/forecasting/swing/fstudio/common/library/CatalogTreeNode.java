package com.ralnoro.analytics.forecasting.swing.fstudio.common.library;

import java.util.ResourceBundle;

import javax.swing.tree.TreeNode;

/**
 * <P>
 * A CatalogTreeNode can represent a root, a server, a library, or a catalog, 
 * depending on the value of its <font face="Courier">nodeType</font> field.
 * </p><p>
 * A tree made up of objects of this class is used to represent the 
 * catalogs available through the tree's root, the available servers, the available 
 * libraries, and the available catalogs contained in the libraries.
 * </p>
 */
public class CatalogTreeNode extends LibraryTreeNode {
	
	private static ResourceBundle rb = 
		ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.common.library.resources");
	
	/**
	 * Creates a catalog tree node representing a root node of a catalog tree.
	 */
	public CatalogTreeNode(Object data) {
		this(NODE_TYPE_ROOT, null, data);
	}

	/**
	 * The type is an integer that should be one of the 
	 * defined constants (<font face="Courier">NODE_TYPE_ROOT</font>,
	 * <font face="Courier">NODE_TYPE_SERVER</font>,
	 * <font face="Courier">NODE_TYPE_LIBREF</font>, or
	 * <font face="Courier">NODE_TYPE_CATALOG</font>).
	 */
	public CatalogTreeNode(int nodeType, CatalogTreeNode parent, Object data){

		super(nodeType,parent,data);
	}
	
	/**
	 * Builds a new child node from the helper on every call, so two calls with the same index give
	 * different objects. Compare nodes by user object, not identity. A catalog node has no
	 * children and gets null.
	 */
	public TreeNode getChildAt(int index)
	{
		CatalogTreeNode childNode = null;

		if (getNodeType() == NODE_TYPE_ROOT) {
			childNode = new CatalogTreeNode(NODE_TYPE_SERVER, this, LibraryModelHelper.getServerName(index));
		} else if (getNodeType() == NODE_TYPE_SERVER) {
			childNode = new CatalogTreeNode(NODE_TYPE_LIBREF, this, LibraryModelHelper.getLibNameByIndex(index));
		} else if (getNodeType() == NODE_TYPE_LIBREF){
			childNode = new CatalogTreeNode(NODE_TYPE_CATALOG, this, LibraryModelHelper.getCatalogForLibName((String)getUserObject(), index));
		}
		return childNode;
	}
	
	/**
	 * Root and server counts come from the superclass. A library node asks the helper for the
	 * catalogs in the library named by its user object, which must be a String.
	 */
	public int getChildCount() {
		if ( (getNodeType() == NODE_TYPE_ROOT) || (getNodeType() == NODE_TYPE_SERVER) )
		{
			return super.getChildCount();
		}
		else if (getNodeType() == NODE_TYPE_LIBREF) {
			return LibraryModelHelper.getCatalogCount((String)getUserObject());
		} else {
			return 0;
		}
	}
	
	/**
	 * Returns -1 when this node's type is not greater than the child's type. For library nodes the
	 * position is looked up by catalog name.
	 */
	public int getIndexOfChild(CatalogTreeNode childNode) {
		String childName = (String) childNode.getUserObject();
		int index = -1;
		
		if (getNodeType() <= childNode.getNodeType()) {
			index = -1;
		}
		else if ( (getNodeType() == NODE_TYPE_ROOT) || (getNodeType() == NODE_TYPE_SERVER) ) {
			index = super.getIndexOfChild(childNode);
		}
		else if (getNodeType() == NODE_TYPE_LIBREF) {
			index = LibraryModelHelper.getIndexOfCatalog(childName, (String) getUserObject());
		}
		return index;
		
	}
	
	public boolean isLeaf() {
		return (this.getNodeType() == NODE_TYPE_CATALOG);
	}
	
	public String getLabel() {
		if ( (getNodeType() == NODE_TYPE_SERVER) || (getNodeType() == NODE_TYPE_LIBREF) ) {
			return super.getLabel();
		}
		else if (getNodeType() == NODE_TYPE_CATALOG) {
			// A catalog label is the node text followed by a localized suffix.
			return super.toString() + rb.getString("CatalogTreeNode.label.catalog.txt");
		}
		else {
			// Root nodes fall through to here.
			return rb.getString("CatalogTreeNode.label.default.txt");
		}
	}
	
	public String getChildTypeHeader() {
		if ( (getNodeType() == NODE_TYPE_ROOT) || (getNodeType() == NODE_TYPE_SERVER) ) {
			return super.getChildTypeHeader();
		}
		else if (getNodeType() == NODE_TYPE_LIBREF) {
			return rb.getString("CatalogTreeNode.childTypeHeader.library.txt");
		}
		else {
			return rb.getString("CatalogTreeNode.childTypeHeader.default.txt");
		}		
	}
}
