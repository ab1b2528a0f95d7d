/*
 * Deletes projects, either those selected in a manage-projects dialog or the project open in the
 * project view. The project view must exist in either mode, or execute throws before any prompt.
 * After confirmation each chosen project is deleted by id through the project workspace. The UI is
 * then updated on the SWT thread: the dialog is refreshed and its selection cleared, or the view
 * closes its project.
 */
package com.ralnoro.analytics.mfg.warranty.app.command;

import com.ralnoro.analytics.mfg.warranty.app.commons.Message;
import com.ralnoro.analytics.mfg.warranty.app.project.ManageProjectsDialog;
import com.ralnoro.analytics.mfg.warranty.app.project.ProjectView;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.WarrantyAnalysisApplication;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.ProjectDescriptor;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.ProjectWorkspaceProxy;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DeleteProjectCommand extends ThreadedCommand {

	/**
	 * Command id string, kept apart from the class name.
	 */
	public static final String ID = "deleteProject";

    private ManageProjectsDialog _manageDialog;
    private List _selProjs;
    
    
    /**
     * With no dialog, execute takes the view's current project as the only one to delete.
     */
    public DeleteProjectCommand() {}

    public DeleteProjectCommand(ManageProjectsDialog manageDialog) {
        _manageDialog = manageDialog;
    }

    protected void execute() throws Exception {

        // The view is needed even in dialog mode, because the else branches below use it.
        ProjectView view = (ProjectView) AppUtil.findView("WrtyAnl.ProjectView");
        if (view == null) {
            throw new IllegalStateException("Project view not found.");
        }

        if (! Message.showConfirmMessage(com.ralnoro.analytics.mfg.warranty.app.project.RB.getStringResource("ProjectView.deleteConfirm.txt"))) {
			return;
		}

        // A non-null dialog picks the dialog mode; otherwise a one-element list holds the view's
        // project descriptor.
        if (_manageDialog != null) {
            AppUtil.runSyncSWT(new Runnable() {
                public void run() {
                    _selProjs = _manageDialog.getSelectedProjects();
                }
            });
        } else {
            _selProjs = new ArrayList(1);
            _selProjs.add(view.getProjectDescriptor());
        }

        ProjectWorkspaceProxy proxy = WarrantyAnalysisApplication.getInstance().getProjectWorkspace();
        Iterator iter = _selProjs.iterator();
        while (iter.hasNext()) {
            ProjectDescriptor projDesc = (ProjectDescriptor) iter.next();
			proxy.deleteProject(projDesc.getId());
		}

        AppUtil.runSyncSWT(new Runnable() {
            public void run() {
				// Clearing the dialog selection after refresh keeps it from pointing at a deleted
				// project.
				if (_manageDialog != null) {
                    _manageDialog.refresh();
                    _manageDialog.setSelectedProject(null);
                } else {
                    view.closeProject();
                }
			}
		});
    }
}
