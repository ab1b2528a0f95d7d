/*
 * Builds a binary search tree whose shape stands for the hierarchy: a root for the project, then
 * twice as many nodes per further level, for at most four drawn levels. Each node's sort key
 * places it so that inserting level by level yields a complete tree. The tree also keeps the first
 * node of the deepest drawn row and passes level labels and counts through from its helper.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.preview;

import com.ralnoro.analytics.forecasting.swing.fstudio.common.binaryTree.BinSearchTree;

import java.util.ArrayList;

/**
 * The <code>HierarchyPreviewTree</code> class contains tree nodes for every
 * level increase to add to the hierarchical structure
 * 
 */
public class HierarchyPreviewTree extends BinSearchTree
{
  HierarchyModelHelper helper;
  int maxLevelToDraw;
  Node leftMostNode;
  
  
  public HierarchyPreviewTree(ArrayList byVarList, String projectName)
  {
    helper = new HierarchyModelHelper(byVarList, projectName);
    constructTree();
  }
  
  public String getLevelString(int level)
  {
    return helper.getLabelForLevel(level).toString();
  }
  
  Node getLeftMostNode()
  {
    return leftMostNode;
  }
  
  int getLevelCount()
  {
    return helper.getLevelCount();
  }
  
  private void constructTree()
  {
    maxLevelToDraw = helper.getLevelCount();
    // Deeper levels get no nodes; with no By variables only the root is added and leftMostNode
    // stays null.
    if (maxLevelToDraw > 4)
    {
      maxLevelToDraw = 4;
    }
    addNode(new HierarchyNodeData(0,0));
    for (int i = 1; i < maxLevelToDraw; i++)
    {
      addNodesForLevel(i);
    }
  }
  
  private void addNodesForLevel(int level)
  {
    int totalNodesForLevel = get2powerN(level);
    for (int j = 0; j < totalNodesForLevel; j++)
    {
      Node node = addNode(new HierarchyNodeData(level, j + 1));
      // Index 1 has the smallest key on the last drawn row, so this node is the leftmost one
      // there.
      if (level == (maxLevelToDraw - 1) && j == 0) leftMostNode = node;
    }
  }

  static int get2powerN(int n)
  {
    int result = 1;
    for (int i = 0; i < n; i++)
    {
      result *= 2;
    }
    return result;
  }
  
  class HierarchyNodeData implements Comparable
  {
    private int _level; 
    private int _index;
    public HierarchyNodeData(int level, int index)
    {
      _level = level;
      _index = index;
    }
    
    public int getLevel()
    {
      return _level;
    }
    
    public int getIndex()
    {
      return _index;
    }
    
    /**
     * With depth d = levelCount - level, the key is 2^d * (index - 1) + 2^(d-1) - 1, with the root
     * using 0 for index - 1. For 3 levels the root gets 3, level 1 gets 1 and 5, and level 2 gets
     * 0, 2, 4, 6, matching in-order positions.
     */
    public int getComparableValue()
    {
      int myDepth = helper.getLevelCount() - _level;
      int myIndex = _index == 0? _index: _index - 1;
      return (get2powerN(myDepth)) * myIndex + get2powerN(myDepth-1) - 1;
    }
    
    public String toString() { 
      // Blank text keeps the node boxes free of labels.
      return "     "; 
    }
    
    public int compareTo(Object o)
    {
      if (o instanceof HierarchyNodeData)
      {
        HierarchyNodeData objToComapre = (HierarchyNodeData)o;
        return getComparableValue() - objToComapre.getComparableValue();
      }
      return 0;
    }
  }
}
