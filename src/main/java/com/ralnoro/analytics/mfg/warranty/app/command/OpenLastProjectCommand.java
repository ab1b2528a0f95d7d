/*
 * Opens a project identified by a stored ID string: it finds the project view, wraps the string in
 * an ID, asks the project workspace for that project and, when one comes back, passes it with its
 * descriptor to the view on the SWT UI thread.
 */
package com.ralnoro.analytics.mfg.warranty.app.command;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.app.project.ProjectView;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.WarrantyAnalysisApplication;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.ProjectDescriptor;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.ProjectProxy;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.ProjectWorkspaceProxy;

/**
 * Command to open a project.
 * 
 */
public class OpenLastProjectCommand extends ThreadedCommand {
  /**
   * Kept as fields so the UI-thread Runnable can read the project and descriptor that were loaded
   * outside it.
   */
  private String _projectID;
  private ProjectProxy _project;
  private ProjectDescriptor _projectDescriptor;

  /**
   * Creates the command.
   */
  public OpenLastProjectCommand(String projectID) {
    _projectID = projectID;
  }

  /** {@inheritDoc} */
  @Override
  protected void execute() throws Exception {

    final ProjectView projectView = (ProjectView) AppUtil.findView("WrtyAnl.ProjectView");
    if (projectView == null) {
      throw new IllegalStateException("view not found: WrtyAnl.ProjectView");
    }

    // Get the project with the given ID.
    ProjectWorkspaceProxy proxy = WarrantyAnalysisApplication.getInstance().getProjectWorkspace();

    ID projectID = new ID(_projectID);
    _project = proxy.getProject(projectID);

    // A null result ends the command quietly and the view is left as it was.
    if (_project != null) {
      _projectDescriptor = _project.getProjectDescriptor();
      AppUtil.runSyncSWT(new Runnable() {
        @Override
        public void run() {
          projectView.setProject(_project, _projectDescriptor, false);
        }
      });
    }
  }
}
