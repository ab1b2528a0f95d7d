/*
 * Turns the leaves of a JTree into RankHolders and arranges them as a grid: rows are the tree's
 * visible rows, and columns are the distinct rank values in ascending order. convertLeaves
 * replaces each leaf's user object with a holder carrying its row and rank value. calcValueOrder
 * then sorts the holders and numbers their columns, and validate reruns that ordering and notifies
 * ChangeListeners.
 */
package com.ralnoro.analytics.simulation.app.visual.ranking;

import com.ralnoro.analytics.simulation.block.Rankable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

import javax.swing.JTree;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class RankTreeMatrixModel {
  private JTree _rankTree;

  private int _rowCount = -1;
  private int _columnCount = -1;

  private RankHolder[] _holdersByRow = new RankHolder[0];

  private RankHolder[] _holders = new RankHolder[0];
  private ArrayList<ChangeListener> _listeners = new ArrayList<ChangeListener>();

  public RankTreeMatrixModel() {
    this(new JTree());
  }

  public RankTreeMatrixModel(JTree rankTree) {
    _rankTree = rankTree;
    ArrayList<RankHolder> holders = new ArrayList<RankHolder>();
    convertLeaves( (TreeNode)rankTree.getModel().getRoot(), 0, holders );
    _rowCount = -1;
    _columnCount = -1;
    // calcValueOrder sets the real column count; with no leaves it stays -1.
    _holders = calcValueOrder(holders);
  }

  

  /**
   * Rows are numbered depth-first, counting every child, leaf or not, from 1: a root with children
   * A (leaves a1, a2) and leaf B gives A=1, a1=2, a2=3, B=4. Leaves must be
   * DefaultMutableTreeNodes; one already holding a RankHolder is neither recreated nor added to
   * holderList.
   */
  private int convertLeaves(TreeNode root, int rowIndex, ArrayList holderList) {
    if( root == null ) {
      return rowIndex;
    }
    for( int i = 0; i < root.getChildCount(); i++ ) {
      TreeNode child = root.getChildAt(i);
      rowIndex++; // Start at first row = 1
      if( ! child.isLeaf() ) {
        rowIndex = convertLeaves(child, rowIndex, holderList);
      }
      else {
        DefaultMutableTreeNode leaf = (DefaultMutableTreeNode)child;
        Object userObj = leaf.getUserObject();
        if( ! (userObj instanceof RankHolder ) ) {
          RankHolder holder = new RankHolder( userObj );
          holderList.add(holder);
          holder.setRow(rowIndex);
          double rankValue;
          try {
            // Non-Rankable objects reach the catch through ClassCastException.
            rankValue = ((Rankable)userObj).getRankValue();
          }
          catch( Exception ex ) {
            // Fall back to the text length when the object cannot be ranked.
            rankValue = userObj.toString().length();
          }
          holder.setValue(rankValue);
          leaf.setUserObject(holder);
        }
      }
    }
    return rowIndex;
  }

  protected RankHolder[] calcValueOrder(ArrayList<RankHolder> holderList) {
    if( holderList == null || holderList.size() == 0 ) {
      return new RankHolder[0];
    }
    RankHolder[] holders = holderList.toArray(new RankHolder[0]);
    return calcValueOrder(holders);
  }

  /**
   * Sorts in place and returns the same array. A column advances only when a value differs from
   * the previous one by more than 1e-8: values 1.0, 1.0, 2.5, 3.0 get columns 0, 0, 1, 2 and a
   * count of 3. Each value is compared with its neighbour, so a run of steps each within 1e-8
   * stays in one column.
   */
  protected RankHolder[] calcValueOrder(RankHolder[] holders) {
    // A null or empty array is returned unchanged and leaves _columnCount as it was.
    if( holders == null || holders.length == 0 ) {
      return holders;
    }
    Arrays.sort(holders);
    final double EPSILON = 1.0E-8;
    int i = 0;
    double value0 =  holders[0].getValue();
    for( RankHolder holder : holders ) {
      double value = holder.getValue();
      if( Math.abs(value - value0) > EPSILON ) {
        i++;
      }
      holder.setColumn(i);
      value0 = value;
    }
    _columnCount = i+1;
    return holders;
  }

  public void setValues(RankHolder[] holdersByRow) {
    _holdersByRow = holdersByRow;
    validate();
  }


  public JTree getRankTree() {
    return _rankTree;
  }


  /**
   * Counts the tree's visible rows, so the result changes as nodes expand and collapse.
   */
  public int getRowCount() {
    return _rankTree.getRowCount(); 
  }

  public int getColumnCount() {
    return _columnCount;
  }

  public RankHolder[] getAllHolders() {
    return _holders;
  }

  /**
   * Returns null when rowIndex has no visible path; otherwise the leaf user objects under that
   * row's node, or the node's own object when it is a leaf.
   */
  public Collection<RankHolder> getHoldersAtRow( int rowIndex) {
    TreePath path = _rankTree.getPathForRow(rowIndex);
    if( path == null || path.getLastPathComponent() == null ) {
      return null;
    }
    DefaultMutableTreeNode root = (DefaultMutableTreeNode)path.getLastPathComponent();
    ArrayList<RankHolder> holders = null;
    holders = new ArrayList<RankHolder>();
    collectLeafHolders(root, holders);
    return holders;
  }


  public void validate() {
    // The tree is scanned only while no holders exist; afterwards existing holders are just
    // re-sorted and re-numbered.
    if( _holders == null || _holders.length == 0 ) {
      ArrayList<RankHolder> holders = new ArrayList<RankHolder>();
      convertLeaves( (TreeNode)_rankTree.getModel().getRoot(), 0, holders );
      _holders = holders.toArray(new RankHolder[0]);
    }
    _rowCount = -1;
    _columnCount = -1;
    _holders = calcValueOrder(_holders);

    fireChangeEvent(new ChangeEvent( this ));
  }

  /**
   * User objects are added without type checks, so unconverted leaves contribute their raw
   * objects.
   */
  public ArrayList collectLeafHolders(TreeNode root, ArrayList holderList) {
    if( holderList == null ) {
      holderList = new ArrayList<RankHolder>();
    }
    if( root == null ) {
      return holderList;
    }
    if( root.isLeaf() ) {
      DefaultMutableTreeNode leaf = (DefaultMutableTreeNode)root;
      holderList.add(leaf.getUserObject());
    }
    else {
      for( int i = 0; i < root.getChildCount(); i++ ) {
        collectLeafHolders(root.getChildAt(i), holderList);
      }
    }
    return holderList;
  }


  public ArrayList collectLeafNodes(TreeNode root, ArrayList nodeList) {
    if( nodeList == null ) {
      nodeList = new ArrayList();
    }
    if( root == null ) {
      return nodeList;
    }
    if( root.isLeaf()) {
      nodeList.add(root);
    }
    else {
      for( int i = 0; i < root.getChildCount(); i++ ) {
        collectLeafNodes(root.getChildAt(i), nodeList);
      }
    }
    return nodeList;
  }


  /**
   * Duplicate registrations are ignored, and fireChangeEvent calls listeners in registration order
   * on the caller's thread.
   */
  public void addChangeListener(ChangeListener listener) {
    if(!_listeners.contains(listener)) {
      _listeners.add(listener);
    }
  }

  
  public void removeChangeListener(ChangeListener listener) {
    _listeners.remove(listener);
  }
  
  public void fireChangeEvent(ChangeEvent e) {
    for (ChangeListener listener : _listeners) {
      listener.stateChanged(e);
    }
  }
}
