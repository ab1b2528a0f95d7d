package com.ralnoro.analytics.forecasting.swing.fstudio.common.library;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * <P>
 * An EventRepositoryTreeNode can represent a root, a server, a library, or an event
 * repository, depending on its node type.
 * </p>
 */
public class EventRepositoryTreeNode extends LibraryTreeNode {
	
	public EventRepositoryTreeNode(int nodeType, LibraryTreeNode parent, Object data) {
		super(nodeType, parent, data);
	}
	
	/**
	 * Creates an event repository tree node representing a root node of the tree.
	 */
	public EventRepositoryTreeNode(Object data) {
		super(NODE_TYPE_ROOT, null, data);
	}

	/**
	 * Builds fresh nodes on every call. A library's children are the helper's event repositories
	 * for the library named by its user object, and a repository node gets null.
	 */
	public TreeNode getChildAt(int index) {
		DefaultMutableTreeNode childNode = null;

		if (getNodeType() == NODE_TYPE_ROOT) {

			childNode = new EventRepositoryTreeNode(NODE_TYPE_SERVER, this, LibraryModelHelper.getServerName(index));
		} else if (getNodeType() == NODE_TYPE_SERVER) {
			childNode = new EventRepositoryTreeNode(NODE_TYPE_LIBREF, this, LibraryModelHelper.getLibNameByIndex(index));
		} else if (getNodeType() == NODE_TYPE_LIBREF){
			childNode = new EventRepositoryTreeNode(NODE_TYPE_EVENT_REPO, this, LibraryModelHelper.getEventRepositorForLibName((String)getUserObject(), index));
		}
		return childNode;
	}

	/**
	 * Root and server counts come from the superclass. A library node counts its event
	 * repositories through the helper.
	 */
	public int getChildCount() {
		if ( (getNodeType() == NODE_TYPE_ROOT) || (getNodeType() == NODE_TYPE_SERVER) ) {
			return super.getChildCount();
		}
		else if (getNodeType() == NODE_TYPE_LIBREF) {
			return LibraryModelHelper.getEventRepositoryCount((String)getUserObject());
		} else {
			return 0;
		}
	}
	
	public boolean isLeaf() {
		return this.getNodeType() == NODE_TYPE_EVENT_REPO;
	}
}
