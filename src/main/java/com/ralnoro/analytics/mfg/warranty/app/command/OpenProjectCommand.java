/*
 * Lets the user pick a project and shows it in the project view. The selection comes from a
 * supplied manage-projects dialog when one was given, otherwise from a new select-project dialog
 * that marks the currently open project. The chosen project is loaded from the project workspace,
 * any open project is closed with CloseProjectCommand, and the new one is set on the view on the
 * SWT UI thread. The manage dialog is closed after the inherited run step.
 */
package com.ralnoro.analytics.mfg.warranty.app.command;

import com.ralnoro.analytics.mfg.warranty.app.project.ManageProjectsDialog;
import com.ralnoro.analytics.mfg.warranty.app.project.ProjectView;
import com.ralnoro.analytics.mfg.warranty.app.project.SelectProjectDialog;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.WarrantyAnalysisApplication;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.ProjectDescriptor;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.ProjectProxy;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.ProjectWorkspaceProxy;

/**
 * Command to open a project.
 * 
 * @see CloseProjectCommand
 */
public class OpenProjectCommand extends ThreadedCommand {
  /** The Command ID. */
  public static final String ID = "com.ralnoro.analytics.mfg.warranty.app.command.OpenProjectCommand";

  private SelectProjectDialog _dialog;
  private ManageProjectsDialog _manageDialog;
  private ProjectDescriptor _selProjDesc;

  /**
   * Creates the command.
   */
  public OpenProjectCommand() {
  }

  /**
   * Creates the command.
   */
  public OpenProjectCommand(ManageProjectsDialog manageDialog) {
    this._manageDialog = manageDialog;
  }

  /** {@inheritDoc} */
  @Override
  protected void runImpl() throws Exception {

    // The manage dialog is closed only after the inherited run step returns normally, whether or
    // not a project was chosen.
    super.runImpl();

    // Close dialog if necessary.
    if (_manageDialog != null) {
      _manageDialog.close();
    }
  }

  /** {@inheritDoc} */
  @Override
  protected void execute() throws Exception {

    final ProjectView projectView = (ProjectView) AppUtil.findView("WrtyAnl.ProjectView");
    if (projectView == null) {
      throw new IllegalStateException("view not found: WrtyAnl.ProjectView");
    }

    // Get the project workspace.
    ProjectWorkspaceProxy proxy = WarrantyAnalysisApplication.getInstance().getProjectWorkspace();

    // Both branches read or build dialogs inside runSyncSWT because SWT widgets may only be
    // touched on the UI thread, and the results come back through fields.
    if (_manageDialog != null) {
      AppUtil.runSyncSWT(new Runnable() {
        @Override
        public void run() {
          _selProjDesc = _manageDialog.getSelectedProject();
        }
      });
    } else {
      AppUtil.runSyncSWT(new Runnable() {
        @Override
        public void run() {
          _dialog = new SelectProjectDialog(AppUtil.getActiveShell());
          _dialog.create();
          ProjectDescriptor curProj = projectView.getProjectDescriptor();
          if (curProj != null) {
            // Marks the project now shown in the view, if any, before the list is refreshed and
            // the dialog opened.
            _dialog.setOpenProject(curProj);
          }
          _dialog.refresh();
          _dialog.open();
        }
      });
      // Take the selected project only if the user confirmed the dialog.
      if (_dialog.returnIsOK()) {
        _selProjDesc = _dialog.getSelectedProject();
      }
    }

    // Stays null when the dialog was cancelled or nothing was selected, in which case the view is
    // left unchanged.
    if (_selProjDesc != null) {
      final ProjectProxy project = proxy.getProject(_selProjDesc.getId());
      // The descriptor is fetched here, outside the UI Runnable, so only the view update itself
      // runs on the UI thread.
      final ProjectDescriptor projDesc = project.getProjectDescriptor();

      // Close current project, if any.
      if (projectView.isProjectOpen()) {
        CloseProjectCommand cmd = new CloseProjectCommand();
        cmd.run();
      }

      // Pass selected project to the viewer for display in the tree.
      AppUtil.runSyncSWT(new Runnable() {
        @Override
        public void run() {
          projectView.setProject(project, projDesc, false);
        }
      });
    }
  }
}
