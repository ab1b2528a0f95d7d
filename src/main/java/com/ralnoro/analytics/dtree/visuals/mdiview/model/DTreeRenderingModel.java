/*
 * Adapts a decision tree model to Swing's TreeModel by wrapping tree nodes in DTreeRenderingNode
 * objects kept in a map keyed by the node ID as a string. updateModel fills the map either for the
 * whole tree or only for the root and its direct children, then tells every registered listener
 * that the structure changed from the root down. The child, index, count and leaf queries are
 * delegated to the wrapper nodes.
 */
package com.ralnoro.analytics.dtree.visuals.mdiview.model;

import com.ralnoro.analytics.dtree.model.DTreeModel;
import com.ralnoro.analytics.dtree.model.DTreeNode;
import com.ralnoro.analytics.dtree.model.Rule;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

public class DTreeRenderingModel implements TreeModel {
	
	private DTreeModel _model;
	private Map<String, DTreeRenderingNode> _nodes = new HashMap<String, DTreeRenderingNode>(50);
	private Vector<TreeModelListener> _listeners = new Vector<TreeModelListener>();
	
	public DTreeRenderingModel(DTreeModel model, boolean local) {
		updateModel(model, local);
	}
	
	public void updateModel(DTreeModel model, boolean local) {
		// The map is cleared only when a different model arrives; with the same model, new
		// wrappers replace the entries that have equal IDs.
		if (_model != null && _model != model) {
			_nodes.clear();
		}
		_model = model;
		
		DTreeNode root = _model.getRootNode();
		if (local) {
			addNodesToMapLocal(root);
		} else {
			addNodesToMap(root);
		}
		
		Object rootNode = getRoot();
		if (rootNode != null) {
			TreeModelEvent event = new TreeModelEvent(this, new Object[] { rootNode });
			// Listeners are copied to an array first, so a listener that adds or removes listeners
			// during the callback does not disturb this loop.
			TreeModelListener[] listeners = _listeners.toArray(new TreeModelListener[0]);
			for (int i = 0; i < listeners.length; i++) {
				listeners[i].treeStructureChanged(event);
			}
		}
	}

	@Override
	public Object getRoot() {
		// The result is null when the root's ID, for example 7 stored as "7", is not in the map,
		// such as after cleanup.
		String rootId = Integer.toString(_model.getRootNode().getID());
		return _nodes.get(rootId);
	}

	@Override
	public Object getChild(Object node, int index) {
		DTreeRenderingNode rnode = (DTreeRenderingNode) node;
		return rnode.getChildAt(index);
	}

	@Override
	public int getIndexOfChild(Object parent, Object child) {
		DTreeRenderingNode rparent = (DTreeRenderingNode) parent;
		DTreeRenderingNode rchild = (DTreeRenderingNode) child;
		return rparent.getIndex(rchild);
	}

	@Override
	public int getChildCount(Object parent) {
		DTreeRenderingNode rparent = (DTreeRenderingNode) parent;
		return rparent.getChildCount();
	}

	@Override
	public boolean isLeaf(Object node) {
		DTreeRenderingNode rnode = (DTreeRenderingNode) node;
		return rnode.isLeaf();
	}

	@Override
	public void valueForPathChanged(TreePath path, Object newvalue) {
		
	}

	@Override
	public void addTreeModelListener(TreeModelListener l) {
		_listeners.addElement(l);
	}

	@Override
	public void removeTreeModelListener(TreeModelListener l) {
		_listeners.removeElement(l);
	}
	
	private void addNodesToMap(DTreeNode node) {
		DTreeRenderingNode rnode = processNode(node);
		
		DTreeNode[] children = node.getChildren();
		for (int i = 0; i < children.length; i++) {
			addNodesToMap(children[i]);
		}
		
		// This runs only after every descendant has been wrapped and put in the map.
		rnode.postProcess(this, false);
	}
	
	private void addNodesToMapLocal(DTreeNode node) {
		DTreeRenderingNode rnode = processNode(node);
		
		DTreeNode[] children = node.getChildren();
		for (int i = 0; i < children.length; i++) {
			// Local mode wraps only one level below the given node; the children are
			// post-processed with true and the node itself with false.
			DTreeRenderingNode childrnode = processNode(children[i]);
			childrnode.postProcess(this, true);
		}
		rnode.postProcess(this, false);
	}
	
	private DTreeRenderingNode processNode(DTreeNode node) {
		
		Rule parentPrimaryRule = null;
		
		// A parent ID of 0 means no parent, so no rule is looked up; otherwise the parent's first
		// primary rule, if there is one, goes to the wrapper.
		if (node.getParentID() != 0) {
			DTreeNode parent = _model.getNodeByID(node.getParentID());
			if (parent != null && parent.getPrimaryRuleList().size() > 0) {
				parentPrimaryRule = parent.getPrimaryRuleList().get(0);
			}
		}
		
		DTreeRenderingNode rnode = new DTreeRenderingNode(node, _nodes, parentPrimaryRule);
		_nodes.put(Integer.toString(node.getID()), rnode);
		return rnode;
	}
	
	public void cleanup(){
		_listeners.clear();
		_nodes.clear();
	}

}
