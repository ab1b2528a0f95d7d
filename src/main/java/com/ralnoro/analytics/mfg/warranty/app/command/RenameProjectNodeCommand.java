/*
 * Renames a project node: it is looked up by id in the view's project, the rename dialog is shown
 * with its current name inside AppUtil.runSyncSWT, and on OK the new name is set and sent with
 * updateNodeDescription.
 */
package com.ralnoro.analytics.mfg.warranty.app.command;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.app.project.ProjectNodeRenameDialog;
import com.ralnoro.analytics.mfg.warranty.app.project.ProjectView;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.ProjectNode;

public class RenameProjectNodeCommand extends ThreadedCommand {

  private ProjectView _view;
  private ID _nodeId;

  public RenameProjectNodeCommand(ProjectView view, ID nodeId) {
    _view = view;
    _nodeId = nodeId;
  }

  protected void execute() throws Exception {
    final ProjectNode node = _view.getProject().getNode(_nodeId);
    final ProjectNodeRenameDialog dialog = new ProjectNodeRenameDialog(AppUtil.getActiveShell());
    AppUtil.runSyncSWT(new Runnable() {
      public void run() {
        dialog.init(node.getName(), null);
        dialog.create();
        dialog.open();
      }
    });
    // Read after runSyncSWT returns, so it depends on that call having run the dialog until it
    // closed; on cancel the node stays unchanged.
    if (dialog.returnIsOK()) {
      node.setName(dialog.getNewName());
      _view.getProject().updateNodeDescription(node);
    }
  }

}
