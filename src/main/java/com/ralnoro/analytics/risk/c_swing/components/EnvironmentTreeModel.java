package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.cmp.util.MappedList;
import com.ralnoro.analytics.cmp.util.MappedListUtils;
import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;

import java.util.HashMap;
import java.util.Map;

import javax.swing.event.EventListenerList;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * This class provides an implementation of a tree model that can be used for displaying inheritance
 * relationships between environments.
 */
public class EnvironmentTreeModel implements TreeModel {
  /** Indicates that no children exist. */
  private static Object EMPTY = new Object();

  /** The root of the tree. */
  private Environment _environment;

  /** The map of environment names to their children. */
  private Map _map = new HashMap();

  /** Used to hold the tree model listeners. */
  private EventListenerList _listenerList = new EventListenerList();

  /**
   * Creates a new instance of the EnvironmentTreeModel class with the given environment as the root
   * node.
   * 
   * @param environment The root of the tree.
   */
  public EnvironmentTreeModel(Environment environment) {
    _environment = environment;
  }

  ///////////////////////////////////////////////////////////////////////////////////////////////
  //  TreeModel Members                                                                        //
  ///////////////////////////////////////////////////////////////////////////////////////////////

  /**
   * Adds a listener for the TreeModelEvent posted after the tree changes.
   * 
   * @param l The listener to add.
   */
  public void addTreeModelListener(TreeModelListener l) {
    _listenerList.add(TreeModelListener.class, l);
  }

  /**
   * Returns the child of parent at the given index.
   * 
   * @param parent A node in the tree.
   * @param index The index number.
   * @return The child of the parameter node identified by the given index, or null if there is none.
   */
  public Object getChild(Object parent, int index) {
    // A parent that has no children yields null here, so both null and an out-of-range index
    // return null.
    Environment [] children = getChildren((Environment) parent);
    return children != null && index < children.length ? children[index] : null;
  }

  /**
   * Returns the number of children of parent.
   * 
   * @param parent A node in the tree to find children of.
   * @return The number of children of the parent node.
   */
  public int getChildCount(Object parent) {
    Environment [] children = getChildren((Environment) parent);
    return children != null ? children.length : 0;
  }

  /**
   * Returns the index of child in parent.
   * 
   * @param parent A node in the tree.
   * @param child The child node to look for.
   * @return The index of the child, or -1 if it is not a child of parent.
   */
  public int getIndexOfChild(Object parent, Object child) {
    Environment [] children = getChildren((Environment) parent);
    if (children == null) {
      return -1;
    } else {
      for (int i = 0; i < children.length; i++) {
        // Compared by identity. This works because the cached array always returns the same
        // Environment instances.
        if (children[i] == child) {
          return i;
        }
      }
      return -1;
    }
  }

  /**
   * Returns the root of the tree.
   */
  public Object getRoot() {
    return _environment;
  }

  /**
   * Returns true if node is a leaf.
   * 
   * @param node The node to find children on.
   * @return true if this node is a leaf.
   */
  public boolean isLeaf(Object node) {
    // On the first call for a node this can trigger server lookups through getChildren.
    return getChildCount(node) == 0;
  }

  /**
   * Removes a listener previously added with addTreeModelListener.
   * 
   * @param l The listener to remove.
   */
  public void removeTreeModelListener(TreeModelListener l) {
    _listenerList.remove(TreeModelListener.class, l);
  }

  /**
   * This is not implemented.
   * 
   * @param path The path that has changed.
   * @param newValue The new value at the path.
   */
  public void valueForPathChanged(TreePath path, Object newValue) {
  }

  ///////////////////////////////////////////////////////////////////////////////////////////////
  //  Protected Methods                                                                        //
  ///////////////////////////////////////////////////////////////////////////////////////////////  

  /**
   * Returns the children of the given environment. Access to the environment information may be
   * required for this method so it can throw an exception.
   * 
   * @param environment The parent environment to find children for.
   * @return The children of the parent environment.
   */
  protected Environment [] getChildren(Environment environment) {
    try {
      /*
       * The map is used to store a cache of children for environments. Environments that don't have
       * children are stored using the EMPTY object. Environments that do have children are stored
       * using an array of children of type Environment.
       */
      String name = environment.getNameWithLibRef();
      // A null result means the node is not cached yet. EMPTY means it was looked up and has no
      // children.
      Object object = _map.get(name);
      if (object == EMPTY) {
        return null;
      }
      Environment [] children = (Environment[]) object;
      if (children == null) {
        // Inheritance is always read from the root environment. The node's entry is then found by
        // its full name, so only nodes under this root resolve.
        MappedList ml = _environment.getInheritedFullNamesAsML();
        MappedList mykids = MappedListUtils.findMappedList(ml, name);
        if ((mykids != null) && (mykids.size() != 0)) {
          children = new Environment[mykids.size()];
          for (int i = 0; i < mykids.size(); i++) {
            Object key = mykids.getKey(i);
            // A non-String key leaves a null slot, which getChildCount still counts.
            if (key instanceof String) {
              String envName = (String) key;
              Environment e = environment.getSession().getEnvironment(envName);
              children[i] = e;
            }
          }
        } else {
          children = null;
        }
        if (children != null) {
          // Entries are cached for the life of the model and never refreshed, so later inheritance
          // changes are not shown.
          _map.put(name, children);
        } else {
          _map.put(name, EMPTY);
        }
      }
      return children;
    } catch (RiskException e) {
      // Wrapped because the TreeModel methods cannot declare RiskException.
      throw new RuntimeException(e);
    }
  }

  /**
   * The display text is the environment's full name. If reading the name throws, it falls back to
   * the user object's toString().
   */
  public class EnvironmentTreeNode extends DefaultMutableTreeNode {
    public EnvironmentTreeNode() {
      super();
    }

    public EnvironmentTreeNode(Object userObject) {
      super(userObject);
    }

    public EnvironmentTreeNode(Object userObject, boolean allowsChildren) {
      super(userObject, allowsChildren);
    }

    public String toString() {
      // A node without a user object shows null text.
      if (userObject == null) {
        return null;
      } else {
        String name = null;
        if (userObject instanceof Environment) {
          try {
            return ((Environment)userObject).getNameWithLibRef();
          } catch (Exception e) {
          }
        }
        return userObject.toString();
      }
    }
  }
}
