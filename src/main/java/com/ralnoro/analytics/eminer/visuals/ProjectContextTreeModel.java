/*
 * A Swing tree model rooted at one project folder. A folder's children are its items, narrowed by
 * an optional filter, and they are read again on every query with nothing cached. Objects that are
 * not folders have no children, and only mining projects report as leaves. Listeners are kept
 * without duplicates, and the fire methods let subclasses notify them.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.EnterpriseMiner;
import com.ralnoro.analytics.eminer.MiningProject;
import com.ralnoro.analytics.eminer.ProjectFolder;
import com.ralnoro.analytics.eminer.util.Filter;
import com.ralnoro.analytics.eminer.util.Objects;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

public class ProjectContextTreeModel implements TreeModel {
	EnterpriseMiner _em;
	private ArrayList _listeners = new ArrayList();
	private ProjectFolder _root;
	/**
	 * Null means every item of a folder is shown.
	 */
	private Filter _filter;

	public ProjectContextTreeModel(ProjectFolder ctx) {
		_root = ctx;
	}

	public ProjectContextTreeModel(ProjectFolder ctx, Filter filter) {
		_root = ctx;
		_filter = filter;
	}

	/**
	 * The index refers to the filtered list, the same view getChildCount counts. A read failure or
	 * an out-of-range index prints the trace and returns null.
	 */
	public Object getChild(Object object, int index) {

		if (object instanceof ProjectFolder) {
			ProjectFolder ctx = (ProjectFolder) object;
			try {
				List contents = readContents(ctx);
				return contents.get(index);
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

		return null;
	}

	/**
	 * Each call asks the folder for its items again, so child counts and indexes reflect the
	 * folder at the moment of the call.
	 */
	private List readContents(ProjectFolder ctx) throws Exception {
		List contents = ctx.getItems();
		if (_filter != null)
			contents = Objects.filter(contents, _filter);
		return contents;
	}

	public void addTreeModelListener(TreeModelListener treeModelListener) {
		if (!_listeners.contains(treeModelListener))
			_listeners.add(treeModelListener);
	}

	public int getChildCount(Object object) {
		if (object instanceof ProjectFolder) {
			ProjectFolder ctx = (ProjectFolder) object;
			try {
				return readContents(ctx).size();
			} catch (Exception e) {
				e.printStackTrace();
				return 0;
			}
		}
		return 0;
	}

	/**
	 * Returns -1 when the child is absent, the parent is not a folder, or reading fails.
	 */
	public int getIndexOfChild(Object object, Object child) {
		if (object instanceof ProjectFolder) {
			ProjectFolder ctx = (ProjectFolder) object;
			try {
				List list = readContents(ctx);
				return list.indexOf(child);
			} catch (Exception e) {
				return -1;
			}
		}
		return -1;
	}

	public Object getRoot() {
		return _root;
	}

	/**
	 * An empty folder is not a leaf and expands to nothing; any other non-project object is not a
	 * leaf either, but reports zero children.
	 */
	public boolean isLeaf(Object object) {
		return (object instanceof MiningProject);
	}

	public void removeTreeModelListener(TreeModelListener treeModelListener) {
		if (_listeners.contains(treeModelListener))
			_listeners.remove(treeModelListener);
	}

	/**
	 * Edits made in the tree are ignored.
	 */
	public void valueForPathChanged(TreePath treePath, Object object) {
		// do nothing for now !
	}

	/**
	 * Listeners are notified in the order they were added.
	 */
	protected void fireTreeNodesAdded(TreeModelEvent event) {
		for (int i = 0; i < _listeners.size(); i++)
			((TreeModelListener) _listeners.get(i)).treeNodesInserted(event);
	}

	protected void fireTreeNodesRemoved(TreeModelEvent event) {
		for (int i = 0; i < _listeners.size(); i++)
			((TreeModelListener) _listeners.get(i)).treeNodesRemoved(event);
	}

	protected void fireTreeNodesChanged(TreeModelEvent event) {
		for (int i = 0; i < _listeners.size(); i++)
			((TreeModelListener) _listeners.get(i)).treeNodesChanged(event);
	}

	protected void fireTreeStructureChanged(TreeModelEvent event) {
		for (int i = 0; i < _listeners.size(); i++)
			((TreeModelListener) _listeners.get(i)).treeStructureChanged(event);
	}
}
