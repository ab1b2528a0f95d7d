package com.ralnoro.analytics.forecasting.swing.fstudio.common.library;

import java.util.ResourceBundle;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * <P>
 * A DatasetTreeNode can represent a root, a server, a library, or a dataset,
 * depending on the value of its <font face="Courier">nodeType</font> field.
 * </p><p>
 * A tree made up of objects of this class is used to represent the
 * data available through the tree's root, the available servers, the available
 * libraries, and the available datasets contained in the libraries.
 * </p>
 */
public class DatasetTreeNode extends LibraryTreeNode {

    /**
     * Resource bundle for selected library properties. */
    private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.common.library.resources");

    /**
     * Creates a dataset tree node representing a root node of a dataset tree.
     */
    public DatasetTreeNode(Object data) {
        this(NODE_TYPE_ROOT, null, data);
    }

    /**
     * The type is an integer that should be one of the
     * defined constants (<font face="Courier">NODE_TYPE_ROOT</font>,
     * <font face="Courier">NODE_TYPE_SERVER</font>,
     * <font face="Courier">NODE_TYPE_LIBREF</font>, or
     * <font face="Courier">NODE_TYPE_DATASET</font>).
     */
    public DatasetTreeNode(int nodeType, DatasetTreeNode parent, Object data) {
        super(nodeType, parent, data);
    }
    
    /**
     * Creates a parentless server node named by servername; data is not stored.
     */
    public DatasetTreeNode(Object data, String servername) {
        this(NODE_TYPE_SERVER, null, servername);
    }

	/**
	 * Children are rebuilt on every call, so node identity is not stable. A library's children are
	 * the helper's datasets for the library named by its user object. A dataset node gets null.
	 */
	public TreeNode getChildAt(int index)	{
        DefaultMutableTreeNode childNode = null;

		if (getNodeType() == NODE_TYPE_ROOT) {
			childNode = new DatasetTreeNode(LibraryTreeNode.NODE_TYPE_SERVER, this, LibraryModelHelper.getServerName(index));
		} else if (getNodeType() == NODE_TYPE_SERVER) {
			childNode = new DatasetTreeNode(LibraryTreeNode.NODE_TYPE_LIBREF, this, LibraryModelHelper.getLibNameByIndex(index));
		} else if (getNodeType() == NODE_TYPE_LIBREF){
			childNode = new DatasetTreeNode(NODE_TYPE_DATASET, this, LibraryModelHelper.getDataSetForLibName((String)getUserObject(), index));
		}
		return childNode;
	}

	/**
	 * Root and server counts come from the superclass. A library node counts its datasets through
	 * the helper, and a dataset node has none.
	 */
	public int getChildCount() {
		if ( (getNodeType() == NODE_TYPE_ROOT) || (getNodeType() == NODE_TYPE_SERVER) ) {
			return super.getChildCount();
		}
		else if (getNodeType() == NODE_TYPE_LIBREF) {
			return LibraryModelHelper.getDataCount((String)getUserObject());
		} else {
			return 0;
		}
	}
	
	/**
	 * Returns -1 when this node's type is not greater than the child's type. For library nodes the
	 * helper finds the dataset by name within this library.
	 */
	public int getIndexOfChild(DatasetTreeNode childNode) {
		String childName = (String) childNode.getUserObject();
		int index = -1;
		
		if (getNodeType() <= childNode.getNodeType()) {
			index = -1;
		}
		else if ( (getNodeType() == NODE_TYPE_ROOT) || (getNodeType() == NODE_TYPE_SERVER) ) {
			index = super.getIndexOfChild(childNode);
		}
		else if (getNodeType() == NODE_TYPE_LIBREF) {
			index = LibraryModelHelper.getIndexOf(childName, (String) getUserObject());
		}
		return index;
		
	}

	@Override
	public boolean isLeaf() {
		return getNodeType() == NODE_TYPE_DATASET;
	}        

	public String getLabel() {
		if ( (getNodeType() == NODE_TYPE_SERVER) || (getNodeType() == NODE_TYPE_LIBREF) ) {
			return super.getLabel();
		}
        else if (getNodeType() == NODE_TYPE_DATASET) {
            // Looked up by library name (the parent's text) and dataset name, so a dataset node
            // needs a parent.
            return LibraryModelHelper.getDataSetLabel(getParent().toString(), toString());
        } else {
            // Root nodes fall through to the default label.
            return rb.getString("DataSetTreeNode.label.default.txt");
        }
	}

	public String getChildTypeHeader() {
		if ( (getNodeType() == NODE_TYPE_ROOT) || (getNodeType() == NODE_TYPE_SERVER) ) {
			return super.getChildTypeHeader();
		}
		else if (getNodeType() == NODE_TYPE_LIBREF) {
			return rb.getString("DataSetTreeNode.childTypeHeader.library.txt");
		}
		else {
			return rb.getString("DataSetTreeNode.childTypeHeader.default.txt");
		}
	}	
}
