/*
 * Shows an environment and the environments it inherits from as a read-only Swing tree. The root
 * is the environment given to the constructor. Each node's children are read lazily from the
 * root's mapped list, resolved through the node's session and cached by full name. Every child
 * query goes through getChildren, so a node's children are computed once per model.
 * EnvironmentTreeNode shows an environment by its full name in a DefaultMutableTreeNode tree.
 */
package com.ralnoro.analytics.risk.c_swing.components.env;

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

public class EnvironmentTreeModel implements TreeModel
{

   /**
    * Marker stored in _map for nodes with no children, so a cached empty result differs from a
    * missing entry.
    */
   private static Object EMPTY = new Object();

   private Environment _environment;

   /**
    * Maps a node's full name to its Environment[] children or to EMPTY; entries are only ever
    * added.
    */
   private Map _map;

   private EventListenerList _listenerList;

   public EnvironmentTreeModel(Environment environment)
   {
      _map = new HashMap();
      _listenerList = new EventListenerList();
      _environment = environment;
   }

   public void addTreeModelListener(TreeModelListener l)
   {
      _listenerList.add(TreeModelListener.class, l);
   }

   public Object getChild(Object parent, int index)
   {
      Environment[] children = getChildren((Environment)parent);
      // An index past the end gives null rather than an exception; a negative index still throws.
      return (children != null && index < children.length ? children[index] : null);
   }

   public int getChildCount(Object parent)
   {
      Environment[] children = getChildren((Environment)parent);
      return (children != null ? children.length : 0);
   }

   /**
    * Compares by identity, so the child must be the same object getChildren returned; returns -1
    * when it is absent or the parent has no children.
    */
   public int getIndexOfChild(Object parent, Object child)
   {
      Environment[] children = getChildren((Environment)parent);
      if (children == null)
      {
         return -1;
      }
      for (int i = 0; i < children.length; i++)
      {
         if (children[i] == child) { return i; }
      }
      return -1;
   }

   public Object getRoot()
   {
      return _environment;
   }

   /**
    * Leaf status comes from the child count, so it triggers the same lazy lookup.
    */
   public boolean isLeaf(Object node)
   {
      return (getChildCount(node) == 0);
   }

   public void removeTreeModelListener(TreeModelListener l)
   {
      _listenerList.remove(TreeModelListener.class, l);
   }

   /**
    * Edits are ignored; the tree cannot be changed through this model.
    */
   public void valueForPathChanged(TreePath path, Object newValue)
   {
   }

   /**
    * The lookup always uses the root's mapped list and finds the sublist under this node's name,
    * so nodes at every depth share one source. For example, a sublist with two keys gives two
    * slots, and a key that is not a String leaves its slot null. An absent or empty sublist is
    * cached as EMPTY and returned as null. RiskException is rethrown unchecked because the
    * TreeModel methods cannot throw it.
    */
   protected Environment[] getChildren(Environment environment)
   {
      try
      {
         String name = environment.getNameWithLibRef();
         Object object = _map.get(name);
         if (object == EMPTY) { return null; }
         Environment[] children = (Environment[])object;
         if (children == null)
         {
            MappedList ml = _environment.getInheritedFullNamesAsML();
            MappedList mykids = MappedListUtils.findMappedList(ml, name);
            if (mykids == null || mykids.size() == 0)
            {
               children = null;
            }
            else
            {
               children = new Environment[mykids.size()];
               for (int i = 0; i < mykids.size(); i++)
               {
                  Object key = mykids.getKey(i);
                  if (key instanceof String)
                  {
                     String envName = (String)key;
                     Environment e = environment.getSession().getEnvironment(envName);
                     children[i] = e;
                  }
               }
            }
            if (children != null)
            {
               _map.put(name, children);
            }
            else
            {
               _map.put(name, EMPTY);
            }
         }
         return children;
      }
      catch (RiskException e)
      {
         throw new RuntimeException(e);
      }
   }

   public class EnvironmentTreeNode extends DefaultMutableTreeNode
   {

      public EnvironmentTreeNode()
      {
         super();
      }

      public EnvironmentTreeNode(Object userObject)
      {
         super(userObject);
      }

      public EnvironmentTreeNode(Object userObject, boolean allowsChildren)
      {
         super(userObject, allowsChildren);
      }

      /**
       * Shows an environment by its full name and falls back to the object's own text if that
       * lookup throws; a node with no user object returns null.
       */
      public String toString()
      {
         if (userObject == null) { return null; }
         if (userObject instanceof Environment)
         {
            try
            {
               return ((Environment)userObject).getNameWithLibRef();
            }
            catch (Exception e)
            {
            }
         }
         return userObject.toString();
      }
   }
}
