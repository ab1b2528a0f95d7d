/*
 * Fetches the tree of the view's project and sets it on the view through AppUtil.runSyncSWT, with
 * the constructor flag choosing getNewProjectTree over getProjectTree.
 */
package com.ralnoro.analytics.mfg.warranty.app.command;

import com.ralnoro.analytics.mfg.warranty.app.project.ProjectView;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.ProjectProxy;
import com.ralnoro.analytics.mfg.warranty.coreapi.util.client.Tree;

public class RefreshProjectViewCommand extends ThreadedCommand {

  private ProjectView _projectView;
  private Tree _tree;
  private boolean _isNewProject;

  public RefreshProjectViewCommand(ProjectView view, boolean isNewProject) {
    _projectView = view;
    _isNewProject = isNewProject;
  }

  protected void execute() throws Exception {
    // Cleared first so that a view without a project is given a null tree rather than one left
    // from an earlier run.
    _tree = null;
    ProjectProxy project = _projectView.getProject();
    if (project != null) {
      if (_isNewProject) {
        _tree = project.getNewProjectTree();
      }
      else
        _tree = project.getProjectTree();
    }
    AppUtil.runSyncSWT(new Runnable() {
      public void run() {
        _projectView.setProjectTree(_tree);
      }
    });
  }

}
