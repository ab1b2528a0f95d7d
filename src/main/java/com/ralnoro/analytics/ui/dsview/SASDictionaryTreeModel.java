/*
 * Presents data libraries and their members as a two-level Swing tree. The root is the workspace
 * object, libraries are bare names, and leaves are "LIB.MEMBER" strings, so a node's kind and
 * parent come from whether its text has a dot. Library names are read once from the libref roots
 * and kept as keys of a mapped list. Each key's value starts null and is filled with that
 * library's member list the first time it is queried over a shared JDBC connection. Insert and
 * remove events are delivered to listeners on the event dispatch thread.
 */
package com.ralnoro.analytics.ui.dsview;

import com.ralnoro.analytics.cmp.sasio.ILibrefFile;
import com.ralnoro.analytics.cmp.sasio.SASio;
import com.ralnoro.analytics.cmp.util.DefaultMappedList;
import com.ralnoro.analytics.cmp.util.MappedList;
import com.ralnoro.iom.SAS.IDataService;
import com.ralnoro.rio.MVAConnection;

import java.awt.EventQueue;
import java.io.File;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import javax.swing.SwingUtilities;
import javax.swing.event.EventListenerList;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

public class SASDictionaryTreeModel implements TreeModel {

	private Connection _connection;
	private EventListenerList _listeners = new EventListenerList();
	/**
	 * Keys are library names; a null value means that library's members have not been queried yet.
	 */
	private MappedList _libnames;
	/**
	 * When true, member queries keep only rows whose typemem is DATA.
	 */
	private boolean _constrainToData = false;

	protected boolean isRoot(Object node) {
		return node == getRoot();
	}

	protected boolean isLibname(Object node) {
		if (!(node instanceof String))
			return false;
		return ((String) node).indexOf('.') == -1;
	}

	/**
	 * A dot separates library from member, so "WORK.CARS" is a leaf while "WORK" is a library.
	 */
	protected boolean isMemname(Object node) {
		if (!(node instanceof String))
			return false;
		return ((String) node).indexOf('.') != -1;
	}

	/**
	 * Gets the parent from the node's own text: "WORK.CARS" is cut at the first dot to give
	 * "WORK", a library maps to the root and the root has none. Any other node is rejected with
	 * IllegalArgumentException.
	 */
	protected Object getParent(Object node) {
		if (isRoot(node))
			return null;
		if (isLibname(node))
			return getRoot();
		if (isMemname(node)) {
			String parent = (String) node;
			int offset = parent.indexOf('.');
			return parent.substring(0, offset);
		}
		throw new IllegalArgumentException(String.valueOf(node));
	}

	public SASDictionaryTreeModel() {
	}

	public SASDictionaryTreeModel(boolean constrainToData) {
		_constrainToData = constrainToData;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.tree.TreeModel#addTreeModelListener(javax.swing.event.TreeModelListener)
	 */
	public void addTreeModelListener(TreeModelListener l) {
		_listeners.add(TreeModelListener.class, l);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.tree.TreeModel#getChild(java.lang.Object, int)
	 */
	public Object getChild(Object parent, int index) {
		if (isRoot(parent)) {
			List libnames = getLibnames();
			return (libnames != null ? libnames.get(index) : null);
		}
		if (isLibname(parent)) {
			List memnames = getMemnames((String) parent);
			return (memnames != null ? memnames.get(index) : null);
		}
		return null; // the parent is a leaf node (a memname)
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.tree.TreeModel#getChildCount(java.lang.Object)
	 */
	public int getChildCount(Object parent) {
		if (isRoot(parent)) {
			List libnames = getLibnames();
			return libnames != null ? libnames.size() : 0;
		}
		if (isLibname(parent)) {
			List memnames = getMemnames((String) parent);
			return memnames != null ? memnames.size() : 0;
		}
		return 0;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.tree.TreeModel#getIndexOfChild(java.lang.Object, java.lang.Object)
	 */
	public int getIndexOfChild(Object parent, Object child) {
		// Searches the library list for the root and the member list for a library; a leaf, an
		// unknown parent or a child not matched by equals gives -1.
		List l = isRoot(parent) ? getLibnames() : isLibname(parent)
		    ? getMemnames((String) parent)
		    : null;
		return l != null ? l.indexOf(child) : -1;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.tree.TreeModel#getRoot()
	 */
	public Object getRoot() {
		return SASio.WORKSPACE;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.tree.TreeModel#isLeaf(java.lang.Object)
	 */
	public boolean isLeaf(Object node) {
		return isMemname(node);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.tree.TreeModel#removeTreeModelListener(javax.swing.event.TreeModelListener)
	 */
	public void removeTreeModelListener(TreeModelListener l) {
		if (_listeners != null)
			_listeners.remove(TreeModelListener.class, l);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.tree.TreeModel#valueForPathChanged(javax.swing.tree.TreePath, java.lang.Object)
	 */
	public void valueForPathChanged(TreePath treePath, Object node) {
	}

	/**
	 * Opens one connection over the workspace data service on first use and reuses it. If
	 * construction fails the field stays null, the cause is rethrown unchecked, and the next call
	 * tries again.
	 */
	protected Connection getConnection() {
		if (_connection != null)
			return _connection;

		try {
			IDataService dataService = SASio.WORKSPACE.DataService();
			Properties properties = new Properties();
			_connection = new MVAConnection(dataService, properties);
			return _connection;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	protected Statement createStatement() {
		try {
			return getConnection().createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_UPDATABLE);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	protected List getLibnames() {
		// The cache is built only once, so libref roots that appear later are not listed.
		if (_libnames == null) {
			_libnames = new DefaultMappedList();
			File[] roots = ILibrefFile.listRoots();
			if (roots != null) {
				for (int i = 0; i < roots.length; i++) {
					_libnames.add(roots[i].getName(), null);
				}
			}
		}

		// Returns a fresh copy of the keys, so changing it does not alter the cache.
		List libnames = new ArrayList();
		Iterator i = _libnames.keys();
		while (i.hasNext())
			libnames.add(i.next());
		return libnames;
	}

	/**
	 * Lists a library's members as "LIB.MEMBER" strings, trimming the padded names the query
	 * returns.
	 */
	protected List getFromDBMemnames(String libname) {
		DefaultMappedList memnames = new DefaultMappedList();
		// quotes are doubled so the libname stays a single SQL literal
		String sql = "SELECT memname FROM dictionary.tables WHERE libname='"
		    + String.valueOf(libname).replace("'", "''") + "'" + (!_constrainToData ? " "
		    : " AND typemem='DATA' ");
		Statement statement = null;
		ResultSet resultset = null;
		try {
			statement = createStatement();
			resultset = statement.executeQuery(sql);
			while (resultset.next())
				memnames.add(libname + "." + String.valueOf(resultset.getObject(1)).trim());
		} catch (SQLException e) {
			// On a query failure the trace is printed and the rows read so far, possibly none, are
			// returned; getMemnames then caches that result.
			e.printStackTrace();
		} finally {
			try {
				if (resultset != null)
					resultset.close();
				if (statement != null)
					statement.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return memnames;
	}

	protected List getMemnames(String libname) {
		// Relies on getLibnames having built _libnames, so the root's children must be read before
		// any library's members.
		List memnames = (List) _libnames.get(libname);
		if (memnames != null)
			return memnames;
		memnames = getFromDBMemnames(libname);
		// Storing the list, even an empty one, lets later calls for this library skip the query.
		_libnames.set(libname, memnames);
		return memnames;
	}

	public void update() {
	}

	/**
	 * Announces each item of newList that oldList lacks. The item's position in newList is the
	 * event index and getParent gives the node it hangs under; newList is returned.
	 */
	protected List insertTreeNodes(List oldList, List newList) {
		for (int i = 0; newList != null && i < newList.size(); i++) {
			Object item = newList.get(i);
			if (oldList != null && oldList.contains(item)) // old value
				continue;
			fireTreeNodeInserted(getParent(item), item, i);
		}

		return newList;
	}

	protected List removeTreeNodes(List oldList, List newList) {
		for (int i = 0; oldList != null && i < oldList.size(); i++) {
			Object item = oldList.get(i);
			if (newList != null && newList.contains(item)) // value still exists
				continue;
		}
		return newList;
	}

	protected void fireTreeNodeInserted(Object parent, Object child, int index) {
		Object root = getRoot();
		TreePath path = new TreePath(root);
		// Library children hang directly under the root, so the path is the root alone; member
		// children also need their library on the path.
		if (isMemname(child)) {
			path = path.pathByAddingChild(parent);
		}

		final TreeModelEvent te = new TreeModelEvent(this, path, new int[] { index }, new Object[] { child });

		// The listener array is captured now, so changes to the listeners before a queued delivery
		// runs don't affect who receives it. The array alternates class and listener entries,
		// which is why entries are filtered with instanceof.
		final Object[] listenerList = _listeners.getListenerList();

		Runnable r = new Runnable() {
			public void run() {
				for (int i = 0; i < listenerList.length; i++) {
					if (listenerList[i] instanceof TreeModelListener) {
						TreeModelListener l = (TreeModelListener) listenerList[i];
						l.treeNodesInserted(te);
					}
				}
			}
		};

		// Delivers at once when already on the event thread and otherwise queues the delivery
		// there, so listeners see the change only on that thread.
		if (EventQueue.isDispatchThread())
			r.run();
		else {
			try {
				SwingUtilities.invokeLater(r);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Uses the same path rules as fireTreeNodeInserted but calls treeNodesRemoved.
	 */
	protected void fireTreeNodeRemoved(Object parent, Object child, int index) {
		Object root = getRoot();
		TreePath path = new TreePath(root);
		if (isMemname(child)) {
			path = path.pathByAddingChild(parent);
		}

		final TreeModelEvent te = new TreeModelEvent(this, path, new int[] { index }, new Object[] { child });

		final Object[] listenerList = _listeners.getListenerList();

		Runnable r = new Runnable() {
			public void run() {
				for (int i = 0; i < listenerList.length; i++) {
					if (listenerList[i] instanceof TreeModelListener) {
						TreeModelListener l = (TreeModelListener) listenerList[i];
						l.treeNodesRemoved(te);
					}
				}
			}
		};

		if (EventQueue.isDispatchThread())
			r.run();
		else {
			try {
				SwingUtilities.invokeLater(r);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
