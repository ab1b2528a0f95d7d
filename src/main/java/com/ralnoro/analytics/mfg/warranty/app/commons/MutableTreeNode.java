package com.ralnoro.analytics.mfg.warranty.app.commons;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.TreeNode;

/**
 * MutableTreeNode provides addNode and removeNode methods and retains all features of TreeNode.
 */
public class MutableTreeNode extends TreeNode {
  /**
   * Wraps the value in a node with no parent and no children.
   */
  public MutableTreeNode(Object value) {
    super(value);
  }

  /**
   * Adds a node to the list of children of this node.
   */
  public void addNode(TreeNode child) {
    // Passing the current count as the index appends the child at the end.
    insertNode(child, getChildCount());
  }

  /**
   * Inserts a node into the list of children of this node at the given index.
   */
  public void insertNode(TreeNode child, int index){
    // The valid index range is 0 to count inclusive; count itself appends.
    int count = getChildCount();
    if (index < 0 || index > count) {
      throw new IllegalArgumentException("Index out of range.");
    }    
    // The array is rebuilt one larger. For example, with count 3 and index 1 the result is old0,
    // child, old1, old2.
    TreeNode[] newChildren = new TreeNode[count +1];
    // Copy over the existing children and insert the new node at the index.
    for (int i = 0; i <= count; i++) {
      if (i < index) {
        newChildren[i] = getChild(i);
      } else if (i > index) {
        newChildren[i] = getChild(i-1);
      } else {
        newChildren[i] = child;
        // Only the new child's parent is set. It is not removed from any node that held it before.
        child.setParent(this);
      }
    }
    // Replace the children array.
    setChildren(newChildren);
  }

  /**
   * Removes the specified node from this node.
   */
  public void removeNode(TreeNode child) {
    // Matching uses equals, so the first equal child is the one removed. A node that is not a
    // child is ignored.
    int index = indexOf(child);
    if (index >= 0) {
      removeNode(index);
    }
  }

  /**
   * Removes the node at the given index from the list of children of this node.
   */
  public void removeNode(int index) {
    int count = getChildCount();
    // An index outside 0 to count - 1 is ignored without an error.
    if (index >= 0 && index < count) {
      // Create new children array of size - 1.
      TreeNode[] newChildren = new TreeNode[count - 1];
      // Copy over array, except for child at index.
      for (int i = 0; i < count; i++) {
        if (i < index) {
          newChildren[i] = getChild(i);
        } else if (i > index) {
          newChildren[i - 1] = getChild(i);
        } else {
          // detach the removed child
          getChild(i).setParent(null);
        }
      }
      // Replace the children array.
      setChildren(newChildren);
    }
  }

  /**
   * Returns the number of children.
   */
  public int getChildCount() {
    // Yields 0 whether the children array is null or empty.
    return hasChildren() ? getChildren().length : 0;
  }

  /**
   * Returns the child with the specified index.
   */
  public TreeNode getChild(int index) {
    return getChildren()[index];
  }

  /**
   * Returns the index of the specified node.
   */
  public int indexOf(TreeNode child) {
    int rval = -1;
    for (int i = 0; i < getChildCount(); i++) {
      // child must be non-null, because equals is called on it.
      if (child.equals(getChild(i))) {
        rval = i;
        break;
      }
    }
    return rval;
  }

  /**
   * Recursively searches for the node with the specified value object. 
   * Returns the node if found and null otherwise.
   */
  public TreeNode findNode(Object value) {
    TreeNode rval = null;
    // value must be non-null. Children are searched in order, depth first, and the first match is
    // returned.
    if (!value.equals(getValue())) {
      MutableTreeNode child;
      TreeNode tmp;
      for (int i = 0; i < getChildCount(); i++) {
        // Every child must be a MutableTreeNode, or this cast throws ClassCastException.
        child = (MutableTreeNode)getChild(i);
        tmp = child.findNode(value);
        if (tmp != null) {
          rval = tmp;
          break;
        }
      }
    } else {
      rval = this;
    }
    return rval;
  }
  
  /**
   * Recursively searches for the node whose value is an instance of the specified class. 
   * Returns the node if found and null otherwise.
   */
  public TreeNode findNode(Class type) {
    TreeNode rval = null;
    // Matches subclasses and implementors of type. The node's value must be non-null.
    if (!type.isAssignableFrom(getValue().getClass())) {
      MutableTreeNode child;
      TreeNode tmp;
      for (int i = 0; i < getChildCount(); i++) {
        child = (MutableTreeNode)getChild(i);
        tmp = child.findNode(type);
        if (tmp != null) {
          rval = tmp;
          break;
        }
      }
    } else {
      rval = this;
    }
    return rval;
  }

  /**
   * Returns all nodes contained in this node's sub tree.
   */
  public List getSubTree() {
    List rval = new ArrayList();
    // The list is in pre-order: this node comes first, then each child's subtree in child order.
    depthFirstTraversal(rval);
    return rval;
  }

  /**
   * Recursively adds each node to the supplied list.
   */
  private void depthFirstTraversal(List nodes) {
    nodes.add(this);
    for (int i = 0; i < getChildCount(); i++) {
      ((MutableTreeNode)getChild(i)).depthFirstTraversal(nodes);
    }
  }
}
