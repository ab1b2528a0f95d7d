/*
 * Adapts a tree of RiskItem nodes to Swing's TreeModel, reading each node's children from its
 * getObjectsList. The constructor attaches a PropertyChangeListener to the top item, and property
 * names ending in "Item Added", "Item Changed" or "Item Removed" become TreeModelEvents built by
 * treeEventFromPropertyEvent and queued in _events. Adding to that queue drops any equal pending
 * event. When the queue was empty, the add starts _r, which hands one event per run to the
 * registered TreeModelListeners on the event dispatch thread and posts itself again while events
 * remain. destroy detaches the listener, clears listeners and queue, and destroys the top item.
 */
package com.ralnoro.analytics.risk.c_swing.components.itemtree;

import java.awt.EventQueue;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.event.EventListenerList;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

public class RiskItemTreeModel implements TreeModel  {

	/**
	 * Set from root.getRoot() rather than from the argument, so passing any item of a tree gives a
	 * model of the whole tree; destroy sets it to null.
	 */
	private RiskItem _root;

    /**
     * destroy replaces this list with a new one while holding the _events lock.
     */
    private EventListenerList _listenerList = new EventListenerList();

    /**
     * Pairs the property name that caused a change with the TreeModelEvent built for it; _r picks
     * the listener method by the suffix of that name.
     */
    private class RiskItemEvent {

		private String _type;

		private TreeModelEvent _event;

		private RiskItemEvent(String type, TreeModelEvent event) {

			_type = type;
			_event = event;
		}

		private String getType() {

			return _type;
		}

		private TreeModelEvent getTreeModelEvent() {

			return _event;
		}

		/**
		 * Used by the queue's add to find a pending duplicate: both the type string and the
		 * TreeModelEvent must be equal.
		 */
		public boolean equals(Object o) {

			if (!(o instanceof RiskItemEvent)) {
				return false;
			}
			@SuppressWarnings("cast")
			RiskItemEvent rie = (RiskItemEvent) o;

			return getType().equals(rie.getType()) && getTreeModelEvent().equals(rie.getTreeModelEvent());
		}

		public String toString() {

			return getType() + ": " + getTreeModelEvent();
		}

	}

	/**
	 * The pending queue. add first removes an equal pending event and then appends, so a repeated
	 * event moves to the end and is delivered once. _r is started only when the size, measured
	 * after that removal, is zero; for example, three adds in a row off the dispatch thread post
	 * _r once, and _r posts itself again for the other two. Both add and _r lock this list.
	 */
	@SuppressWarnings("serial")
	private List _events = new ArrayList() {

		public synchronized boolean add(Object o) {

			super.remove(o);

			int size = super.size();

			if (super.add(o)) {
				if (size == 0) {
					// On the dispatch thread the first event is delivered at once, inside this add
					// call; from other threads delivery is posted to the event queue, so listeners
					// run on the dispatch thread.
					if (EventQueue.isDispatchThread()) {
						_r.run();
					} else {
						EventQueue.invokeLater(_r);
					}
				}
				return true;
			}

			return false;
		}

	};

	/**
	 * Takes the oldest pending event and calls every listener with it while holding the queue
	 * lock, so adds from other threads wait. An event whose type ends with none of the three
	 * suffixes, for example one queued by fireTreeStructureChanged under another name, is removed
	 * without any listener call.
	 */
	private Runnable _r = new Runnable() {

		public void run() {

			synchronized (_events) {

				if (!_events.isEmpty()) {
					RiskItemEvent rie = (RiskItemEvent) _events.remove(0);

					TreeModelListener[] l = _listenerList.getListeners(TreeModelListener.class);
					for (int i = 0; i < l.length; i++) {
						// Types are matched by suffix, as in processPropertyChange.
						if (rie.getType().endsWith("Item Added")) {
							l[i].treeNodesInserted(rie.getTreeModelEvent());

						} else if (rie.getType().endsWith("Item Removed")) {
							l[i].treeNodesRemoved(rie.getTreeModelEvent());

						} else if (rie.getType().endsWith("Item Changed")) {
							l[i].treeNodesChanged(rie.getTreeModelEvent());

						}
					}

				}

				// Posting again rather than looping lets other dispatch-thread work run between
				// events; a later add restarts _r only if it finds the queue empty, so this step
				// is what drains the rest.
				if (!_events.isEmpty()) {
					EventQueue.invokeLater(this);
				}
			}
		}
	};

	/**
	 * Kept so destroy can detach the same listener instance from the top item.
	 */
	protected PropertyChangeListener _treeListener;

	public RiskItemTreeModel(RiskItem root) {

		_root = root.getRoot();
		_treeListener = new PropertyChangeListener() {

			public void propertyChange(PropertyChangeEvent event) {

				processPropertyChange(event);
			}
		};
		_root.addPropertyChangeListener(_treeListener);
	}

	// TreeModelListener Code
	public void addTreeModelListener(TreeModelListener l) {

		_listenerList.add(TreeModelListener.class, l);
	}

	// TreeModel Code
	public boolean isLeaf(Object node) {

		// Casts without a type check, so a node that is not a RiskItem throws ClassCastException.
		return !(((RiskItem) node).hasChildren());
	}

	public int getChildCount(Object parent) {

		if (parent instanceof RiskItem) {
			List children = ((RiskItem) parent).getObjectsList();
			// A null child list counts as no children.
			return (children != null) ? children.size() : 0;
		} else
			return 0;
	}

	public Object getChild(Object parent, int index) {

		if (parent instanceof RiskItem) {
			List children = ((RiskItem) parent).getObjectsList();

			// Only ArrayIndexOutOfBoundsException is caught: the parent and its child count are
			// printed and null is returned, while any other exception propagates.
			try {
				return children.get(index);
			} catch (ArrayIndexOutOfBoundsException e) {
				System.out.println("Parent: " + parent + " children.length: "
						+ ((children != null) ? children.size() : 0));
				e.printStackTrace();

			}
		}

		return null;
	}

	public void removeTreeModelListener(TreeModelListener l) {

		_listenerList.remove(TreeModelListener.class, l);
	}

	public Object getRoot() {

		return _root;
	}

	public void valueForPathChanged(TreePath path, Object newValue) {
		if (path != null) {
			path.getLastPathComponent();
		}
	}

	public int getIndexOfChild(Object parent, Object child) {

		if (parent instanceof RiskItem) {
			List children = ((RiskItem) parent).getObjectsList();

			// indexOf relies on the children's equals; it gives -1 when the parent has no list or
			// the child is not in it.
			return (children != null) ? children.indexOf(child) : -1;
		}

		return -1;
	}

	/**
	 * Matches by suffix, so any prefix before "Item Added" and the like is accepted and other
	 * names are ignored; a null property name throws at endsWith.
	 */
	protected void processPropertyChange(PropertyChangeEvent event) {

		if (event != null) {
			String name = event.getPropertyName();

			if (name.endsWith("Item Added")) {
				fireTreeNodesInserted(event);

			} else if (name.endsWith("Item Changed")) {
				fireTreeNodesChanged(event);

			} else if (name.endsWith("Item Removed")) {
				fireTreeNodesRemoved(event);
			}
		}
	}

	/**
	 * Each fire method only builds and queues the event, so listeners are normally notified later
	 * through _r rather than during this call.
	 */
	protected void fireTreeNodesChanged(PropertyChangeEvent e) {

		TreeModelEvent te = treeEventFromPropertyEvent(e);
		RiskItemEvent rie = new RiskItemEvent(e.getPropertyName(), te);
		_events.add(rie);
	}

	protected void fireTreeNodesInserted(PropertyChangeEvent e) {

		TreeModelEvent te = treeEventFromPropertyEvent(e);
		RiskItemEvent rie = new RiskItemEvent(e.getPropertyName(), te);
		_events.add(rie);
	}

	protected synchronized void fireTreeNodesRemoved(PropertyChangeEvent e) {

		TreeModelEvent te = treeEventFromPropertyEvent(e);
		RiskItemEvent rie = new RiskItemEvent(e.getPropertyName(), te);
		_events.add(rie);
	}

	/**
	 * Queued under the property's own name; unless that name ends with one of the three suffixes,
	 * _r drops the event without notifying anyone.
	 */
	protected void fireTreeStructureChanged(PropertyChangeEvent e) {

		TreeModelEvent te = treeEventFromPropertyEvent(e);
		RiskItemEvent rie = new RiskItemEvent(e.getPropertyName(), te);
		_events.add(rie);
	}

	/**
	 * Queues a prepared event; property must end with one of the three suffixes for any listener
	 * to receive it.
	 */
	public void fireTreeEvent(String property, TreeModelEvent te) {

		RiskItemEvent rie = new RiskItemEvent(property, te);
		_events.add(rie);
	}

	/**
	 * Takes the RiskItem from the event's new value. The path runs from the topmost ancestor down
	 * to the item's parent, and the child data is the item with its current index under that
	 * parent; a top-level item gets a path of just itself with null children and indices.
	 */
	public TreeModelEvent treeEventFromPropertyEvent(PropertyChangeEvent e) {

		// The path to the first node of the tree that changed.
		RiskItem[] branch;

		// The parent of the node that changed, its index, and the node itself.
		RiskItem parent;
		int[] index;
		RiskItem[] children;

		String name = e.getPropertyName();
		// The new value must be a RiskItem; any other type fails the cast.
		RiskItem item = (RiskItem) e.getNewValue();

		// A root item has no parent. Its children and indices are null to mark a root change, and
		// its branch is [item].
		if (item.isRoot()) {
			parent = null;
			branch = null;

		} else {

			List list = new ArrayList();

			RiskItem ri = item;

			// Collects ancestors from the nearest upward, and the reverse puts them top first; for
			// example, item C under B under A gives [B, A], reversed to [A, B].
			while ((ri = ri.getParent()) != null) {
				list.add(ri);
			}

			Collections.reverse(list);

			parent = item.getParent();
			branch = (RiskItem[]) list.toArray(new RiskItem[list.size()]);
		}

		if (parent == null) {
			children = null;
			index = null;

		} else if (name.endsWith("Item Added")) {
			children = new RiskItem[1];
			children[0] = item;
			index = new int[1];
			// The index is read from the parent's list as it is now, so an item no longer in that
			// list gives -1.
			index[0] = getIndexOfChild(parent, item);

		} else if (name.endsWith("Item Removed")) {
			children = new RiskItem[1];
			children[0] = item;
			index = new int[1];
			index[0] = getIndexOfChild(parent, item);

		} else if (name.endsWith("Item Changed")) {
			children = new RiskItem[1];
			children[0] = item;
			index = new int[1];
			index[0] = getIndexOfChild(parent, item);

		} else {
			// Any other name describes every current child of the parent; for example, three
			// children give indices [0, 1, 2].
			int count = getChildCount(parent);
			children = new RiskItem[count];
			index = new int[count];

			for (int i = 0; i < count; i++) {
				children[i] = (RiskItem) getChild(parent, i);
				index[i] = i;
			}

		}

		// branch is null here only for a top-level item from the branch above.
		if (branch == null) {
			branch = new RiskItem[1];
			branch[0] = item;
		}

		TreeModelEvent te = new TreeModelEvent(this, branch, index, children);

		return te;
	}

	/**
	 * Steps in order: stop receiving property changes, remove every tree listener, destroy the top
	 * item while ignoring any exception, then clear pending events. A second call returns at once
	 * because _root is already null.
	 */
	public void destroy() {

		if (_root == null) {
			return;
		}
		if (_treeListener != null) {
			_root.removePropertyChangeListener(_treeListener);
		}
		if (_listenerList != null) {
			TreeModelListener[] listeners = _listenerList.getListeners(TreeModelListener.class);
			if (listeners != null) {
				for (int i = 0; i < listeners.length; i++) {
					_listenerList.remove(TreeModelListener.class, listeners[i]);
				}
			}
		}
		try {
			_root.destroy();
		} catch (Exception e) {
		}

		_root = null;
		// Taking the queue lock waits for a running _r to finish, and after the clear a posted _r
		// finds nothing to deliver.
		synchronized (_events) {
			_events.clear();
			_listenerList = new EventListenerList();
		}
		_treeListener = null;
	}

}
