package com.ralnoro.analytics.app.mds.view;

import com.ralnoro.analytics.app.mds.api.interfaces.ServerObj;
import com.ralnoro.analytics.app.mds.tree.MMDocumentNode;
import com.ralnoro.analytics.app.mds.tree.MMTree;
import com.ralnoro.analytics.avp.swing.node.NodeInterface;
import com.ralnoro.analytics.avp.view.View;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultTreeModel;

/**
 * The tree, its model and the scroll pane are static, so each new instance replaces what the
 * static getters return for all callers.
 */
public class DocumentTreeView extends View {
	
	/**
	 * Long serial.
	 */
	private static final long serialVersionUID = 410l;
	/**
	 * MMTree, JTree.
	 */
	private static MMTree mmTree;
	/**
	 * JScrollPane.
	 */
	static JScrollPane scrollPane;
	/**
	 * Tree model.
	 */
	private static DefaultTreeModel treeModel;

	/**
	 * Set up the initial tree.
	 */
	public DocumentTreeView(NodeInterface node) {

		initGUI();
		initTree(node);
	}

	/**
	 * Returns the user object which is either the full metadata object or non
	 * metadate object depending on the type of node selected.
	 */
	public static final Object getSelectedDataObject() {
		// Returns null when nothing is selected.
		if (getSelectedNode() != null)
			return mmTree.getSelectedNode().getUserObject();
		
		return null;
	}

	/**
	 * Returns the user objects which is either the full metadata object or non
	 * metadate object depending on the type of nodes selected.
	 */
	public static final Object[] getSelectedDataObjects() {
		List<Object> objList = new ArrayList<Object>();
		
		// Returns null rather than an empty array when the tree reports no selection. The user
		// objects keep the order of the selected nodes.
		if (mmTree.getSelectedNodes() != null) {
			NodeInterface[] nodes = mmTree.getSelectedNodes();

			for (NodeInterface node : nodes) {
				objList.add(node.getUserObject());
			}
			return objList.toArray();
		}
		return null;
	}

	/**
	 * Returns the selected NodeInterface of the tree.
	 */
	public static final NodeInterface getSelectedNode() {
		return mmTree.getSelectedNode();
	}

	/**
	 * Returns the tree.
	 */
	public static final MMTree getTree() {
		return mmTree;
	}

	/**
	 * Returns the tree model.
	 */
	public static final DefaultTreeModel getTreeModel() {
		return treeModel;
	}

	/**
	 * Fire node selection.
	 * 
	 */
	public void fireNodeSelection(final NodeInterface node) {
		firePropertyChange("selection", null, node.getUserObject());
	}

	/**
	 * Init graphical user interface.
	 * 
	 */
	protected void initGUI() {
	}

	/**
	 * Init tree.
	 */
	protected void initTree(NodeInterface treeNode) {
		// Initialize the tree.
		scrollPane = new JScrollPane();
		add(scrollPane);
		// The root is a new MMDocumentNode wrapping the given node's user object. Its children are
		// loaded before it is expanded and selected.
		MMDocumentNode node=new MMDocumentNode(treeNode.getUserObject());
		treeModel = new DefaultTreeModel(node);
		mmTree = new MMTree(treeModel);
		mmTree.validateChildrenLoaded(node);
		mmTree.expandNode(node);
		mmTree.selectNode(node);
		scrollPane.setViewportView(mmTree);
	}

	/**
	 * Overrides isValidDataObjectType.
	 */
	protected boolean isValidDataObjectType(Object selectedObj) {
		return true;
	}

	/**
	 * Override property change, not used.
	 */
	public void propertyChange(PropertyChangeEvent evt) {
	}

	protected void updateActions(final ServerObj serverObj) {
		// A null argument does nothing. Otherwise the update is deferred to the Swing event
		// thread.
		if (null == serverObj) {
			return;
		}

		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				serverObj.updateActions();
			}
		});
	}

	/**
	 * Update data.
	 */
	public void updateData() {
	}

	/**
	 * Return the report list from the tree.
	 * @deprecated
	 * @return report list.
	 */
	@Deprecated
	public List<ServerObj> getReportListFromTree() {
		 // Assumes the selected node is an MMDocumentNode. Another type throws ClassCastException,
		 // and no selection throws NullPointerException.
		 return ((MMDocumentNode) getSelectedNode()).getReportListFromTree();
	}
}
