package com.ralnoro.analytics.risk.c_swing.components;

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

public class RiskItemTreeModel
    implements TreeModel
{
    //
    // Private members
    //
  // Root object of the tree.
    private RiskItem _root;
    // Thread-safe list of tree model listeners
    private EventListenerList _listenerList = new EventListenerList();


    /**
     * Pairs the property name that caused a change with the tree event built for it. Queue
     * duplicates are judged by both.
     */
    private class RiskItemEvent
    {
      private String _type;
      private TreeModelEvent _event;

      private RiskItemEvent(String type, TreeModelEvent event)
      {
        _type = type;
        _event = event;
      }

      private String getType()
      {
        return _type;
      }

      private TreeModelEvent getTreeModelEvent()
      {
        return _event;
      }

      public boolean equals(Object o)
      {
        if (!(o instanceof RiskItemEvent))
        {
          return false;
        }
        RiskItemEvent rie = (RiskItemEvent) o;
        return getType().equals(rie.getType()) && getTreeModelEvent().equals(rie.getTreeModelEvent());
      }

      public String toString()
      {
        return getType() + ": " + getTreeModelEvent();
      }
    }

    // Queue of pending events. An equal event already queued is moved to the end;
    // dispatching starts when the first event enters an empty queue.
    private List _events = new ArrayList()
    {
      public synchronized boolean add(Object o)
      {
        // Drops an equal event already waiting, so repeated notifications collapse into one and it
        // moves to the end of the queue.
        super.remove(o);
        // Size is taken before adding. Only the add that fills an empty queue starts dispatching,
        // because a dispatcher already running reschedules itself until the queue drains.
        int size = super.size();
        if (super.add(o))
        {
          if (size == 0)
          {
            if (EventQueue.isDispatchThread())
            {
              // On the event dispatch thread the first event is delivered at once, before this
              // call returns.
              _dispatcher.run();
            }
            else
            {
              EventQueue.invokeLater(_dispatcher);
            }
          }
          return true;
        }
        return false;
      }
    };

    // Delivers one queued event to the listeners and reschedules itself while events remain.
    private Runnable _dispatcher = new Runnable()
    {
      public void run()
      {
        // Listeners are called while this thread holds the queue's lock.
        synchronized (_events)
        {
          if (!_events.isEmpty())
          {
            // Only one event is delivered per run, in the order they were queued.
            RiskItemEvent rie = (RiskItemEvent) _events.remove(0);
            TreeModelListener[] l = _listenerList.getListeners(TreeModelListener.class);
            for (int i = 0; i < l.length; i++)
            {
              // Types are matched by suffix, as in processPropertyChange.
              if (rie.getType().endsWith("Item Added"))
              {
                l[i].treeNodesInserted(rie.getTreeModelEvent());
              }
              else if (rie.getType().endsWith("Item Removed"))
              {
                l[i].treeNodesRemoved(rie.getTreeModelEvent());
              }
              else if (rie.getType().endsWith("Item Changed"))
              {
                l[i].treeNodesChanged(rie.getTreeModelEvent());
              }
            }
          }
          // Each remaining event gets its own later turn on the event dispatch thread.
          if (!_events.isEmpty())
          {
            EventQueue.invokeLater(this);
          }
        } 
      }
    };

    // Tree model property change listener.
    protected PropertyChangeListener _treeListener; // Handle item changes below root.
    //
    // Construction
    //
    public RiskItemTreeModel(RiskItem root )
    {
      // The model is rooted at the top of the given item's tree, not at the item passed in.
      _root = root.getRoot();
      // Add a property listener to the root.
      _treeListener = new PropertyChangeListener()
      {
        public void propertyChange(PropertyChangeEvent event) {
          processPropertyChange(event);
        }

      };
      _root.addPropertyChangeListener(_treeListener);
    }

    //
    // TreeModel methods
    //
    public void addTreeModelListener(TreeModelListener l)
    {
      _listenerList.add(TreeModelListener.class, l);
    }

    // Returns true if node is a leaf. It is possible for this method to return
    // false
    // even if node has no children. A directory in a filesystem, for example,
    // may contain no files; the node representing the directory is not a leaf,
    // but it also has no children.
    public boolean isLeaf(Object node)
    {
      return ! ((RiskItem) node).hasChildren();
    }


    public int getChildCount(Object parent)
    {
      if (parent instanceof RiskItem)
      {
        List children = ((RiskItem) parent).getObjectsList();
        // A null child list counts as no children.
        return (children != null) ? children.size() : 0;
      }
      return 0;
    }
    public Object getChild(Object parent, int index)
    {
      if (parent instanceof RiskItem)
      {
        List children = ((RiskItem) parent).getObjectsList();
        try {
          // An out-of-range index is logged and yields null instead of throwing.
          return children.get(index);
        } catch (ArrayIndexOutOfBoundsException e) {
          System.out.println("Parent: " + parent + " children.length: " + ((children != null) ? children.size() : 0));
          e.printStackTrace();
        }
      }
      return null;
    }

    public void removeTreeModelListener(TreeModelListener l)
    {
        _listenerList.remove(TreeModelListener.class, l);
    }

    public Object getRoot()
    {
        return _root;
    }

    public void valueForPathChanged(TreePath path, Object newValue)
    {
      if (path == null)
      {
        return;
      }
      Object node = path.getLastPathComponent();

      System.out.println("valueForPathChanged");
      System.out.println("Who knows??? " + node + ((node != null) ? " " + node.getClass().getName() : ""));
      System.out.println("newValue: " + newValue.getClass().getName());
    }

    public int getIndexOfChild(Object parent, Object child)
    {
      if (parent instanceof RiskItem)
      {
        List children = ((RiskItem) parent).getObjectsList();
        // Gives -1 when the child is absent or the parent has no child list.
        int n = ((children != null) ? children.indexOf(child) : -1);
        return n;
      }
      return -1;
    }

    //
    // Model Methods
    //

    /**
     * Classifies property change information according to the nature of the
     * change.
     *
     * @param event
     *            the typed property change information.
     */
    protected void processPropertyChange(PropertyChangeEvent event)
    {
        if (event == null)
        {
          return;
        }

      String name = event.getPropertyName();

      // Names are matched by suffix. A name matching none of the three is ignored.
      if (name.endsWith("Item Added"))
      {
        fireTreeNodesInserted(event);
      }
      else if (name.endsWith("Item Changed"))
      {
        fireTreeNodesChanged(event);
      }
      else if (name.endsWith("Item Removed"))
      {
        fireTreeNodesRemoved(event);
      }
    }

  protected void fireTreeNodesChanged(PropertyChangeEvent e)
  {
    TreeModelEvent te = treeEventFromPropertyEvent(e);
    RiskItemEvent rie = new RiskItemEvent(e.getPropertyName(), te);
    _events.add(rie);
  }


    /**
     * Queues a notification to the TreeModel listeners that an item was added
     * to the model.
     *
     * @param e
     *            the property change event that has added to the data model.
     * @throws NullPointerException
     *             if the new value for e is null.
     */
  protected void fireTreeNodesInserted(PropertyChangeEvent e)
  {
    TreeModelEvent te = treeEventFromPropertyEvent(e);
    RiskItemEvent rie = new RiskItemEvent(e.getPropertyName(), te);
    _events.add(rie);
  }


    /**
     * Queues a notification to the TreeModel listeners that an item was
     * removed from the model.
     *
     * @param e
     *            the property change event that is removing an item.
     * @throws NullPointerException
     *             if the new value for e is null.
     * @see #fireTreeNodesInserted
     * @see #fireTreeNodesChanged
     * @see #fireTreeStructureChanged
     *
     */
  protected synchronized void fireTreeNodesRemoved(PropertyChangeEvent e)
  {
    TreeModelEvent te = treeEventFromPropertyEvent(e);
    RiskItemEvent rie = new RiskItemEvent(e.getPropertyName(), te);
      _events.add(rie);
  }

    /**
     * Notify model listeners that the structure has changed.
     */
    protected void fireTreeStructureChanged(PropertyChangeEvent e)
    {
      TreeModelEvent te = treeEventFromPropertyEvent(e);
      RiskItemEvent rie = new RiskItemEvent(e.getPropertyName(), te);
      _events.add(rie);
    }

    /**
     * Returns a <code>TreeModelEvent</code> built from the new value of the
     * event, which must be a tree item.
     *
     * @param e
     *            the tree model property change event.
     * @return a tree model event object.
     */
    public TreeModelEvent treeEventFromPropertyEvent(PropertyChangeEvent e)
    {
      String name = e.getPropertyName();
      // The new value must be a non-null RiskItem. Anything else throws here.
      RiskItem item = (RiskItem) e.getNewValue();
      RiskItem parent;
      RiskItem[] branch;
      if (item.isRoot()) {
        parent = null;
        branch = null;
      }
      else {
        // Collect the ancestors of the item, from the root down.
        List list = new ArrayList();
        RiskItem current = item;
        while ((current = current.getParent()) != null) {
          list.add(current);
        }
        Collections.reverse(list);
        parent = item.getParent();
        branch = (RiskItem[]) list.toArray(new RiskItem[list.size()]);
      }
      RiskItem[] children;
      int[] index;
      if (parent == null) {
        // Here the item is the root, so children and indices are null to mark a root change.
        children = null;
        index = null;
      }
      else if (name.endsWith("Item Added")) {
        children = new RiskItem[]{item};
        index = new int[]{getIndexOfChild(parent, item)};
      }
      else if (name.endsWith("Item Removed")) {
        children = new RiskItem[]{item};
        index = new int[]{getIndexOfChild(parent, item)};
      }
      else if (name.endsWith("Item Changed")) {
        children = new RiskItem[]{item};
        index = new int[]{getIndexOfChild(parent, item)};
      }
      else {
        // Other names report every child of the parent. With three children the indices are {0, 1,
        // 2}.
        int count = getChildCount(parent);
        children = new RiskItem[count];
        index = new int[count];
        for (int i = 0; i < count; i++) {
          children[i] = (RiskItem) getChild(parent, i);
          index[i] = i;
        }
      }
      // For the root item the path is the single element {root}.
      if (branch == null) {
        branch = new RiskItem[1];
        branch[0] = item;
      }
      TreeModelEvent te = new TreeModelEvent(this, branch, index, children);
      return te;
    }

    /**
     * Since _root is cleared at the end, a second call returns right away.
     */
    public void destroy() {
      if (_root == null) {
        return;
      }
      // remove risk item listeners from root
      if (_treeListener != null) {
        _root.removePropertyChangeListener(_treeListener);
      }

      // remove treemodel listeners from tree model
      if (_listenerList != null) {
        TreeModelListener[] listeners = _listenerList.getListeners( TreeModelListener.class );
        if (listeners != null) {
          for (int i = 0; i < listeners.length; i++) {
            _listenerList.remove( TreeModelListener.class, listeners[i]);
          }
        }
      }
      // destroy the root item
      try {
        // Failures while destroying the root are ignored, so the fields below are still cleared.
        _root.destroy();
      } catch(Exception e) {
      }
      _root = null;
      synchronized (_events) {
        _events.clear();
        _listenerList = null;
      }
      _treeListener = null;
    }

}
