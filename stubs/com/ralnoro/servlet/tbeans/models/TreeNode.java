// Stand-in for the platform's web table beans (com.ralnoro.servlet.tbeans.models.TreeNode): a node of
// a tree shown in a tree table.
package com.ralnoro.servlet.tbeans.models;

import javax.swing.tree.MutableTreeNode;

public interface TreeNode extends MutableTreeNode
{
}
