package com.ralnoro.analytics.crm.app.export;

import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * The root tree node of the export tree.
 */
class RootNode extends ExportTreeNode {
  public RootNode(List parentNodes) {
    // Each list item must be a DefaultMutableTreeNode and is added as a child, in list order.
    super("root node");  //$NON-NLS-1$
    for (int i=0; i<parentNodes.size();i++) {
      DefaultMutableTreeNode newChild = (DefaultMutableTreeNode)parentNodes.get(i);
      this.add(newChild);
    }
  }

}
