// Stand-in for the platform's web table beans (com.ralnoro.servlet.tbeans.models.TreeTableNode): a
// tree node that holds one row of column values; its name is the first column.
package com.ralnoro.servlet.tbeans.models;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;

public class TreeTableNode extends TreeNode
{
  private static final long serialVersionUID = 1L;

  private final List columns;

  public TreeTableNode(Object[] columns)
  {
    super(columns != null && columns.length > 0 ? columns[0] : null);
    this.columns = columns == null ? new ArrayList() : new ArrayList(Arrays.asList(columns));
  }

  /** The row's column values. */
  public List getColumns()
  {
    return columns;
  }
}
