/*
 * Reloads and expands the node selected in MetaFolderView when its user object is a folder
 * MetadataDTO, then selects that node again. The node captured in preExecute is used by both later
 * steps.
 */
package com.ralnoro.analytics.app.mds.actions;

import com.ralnoro.analytics.app.mds.view.MetaFolderView;
import com.ralnoro.analytics.avp.actions.AppThreadedAction;
import com.ralnoro.analytics.avp.swing.node.DynamicNode;
import com.ralnoro.analytics.avp.swing.node.Node;
import com.ralnoro.modelmanager.domain.MetadataDTO;

import java.awt.event.ActionEvent;

/**
 * Refresh tree table components.
 *
 */
public class TreeTableRefreshAction extends AppThreadedAction
{
  Node node;

  @Override
  protected void preExecute(ActionEvent e)
  {
    node = MetaFolderView.getSelectedNode();
  }

  @Override
  protected void performExecute(ActionEvent e)
  {
    Object userObj = node.getUserObject();

    if (userObj instanceof MetadataDTO && ((MetadataDTO) userObj).isFolderInterface())
    {
      // The cast through Object lets a Node be passed where a DynamicNode is expected; it still
      // throws at runtime unless the node really is a DynamicNode.
      MetaFolderView.getTree().reloadDynamicNode((DynamicNode) (Object) node);
      MetaFolderView.getTree().expandNode(node);
    }
  }

 @Override
  protected void postExecute(ActionEvent e)
  {
    // The node is reselected even when it was not reloaded.
    MetaFolderView.getTree().selectNode(node);
  }

}
