/*
 * Opens the project management dialog on the UI thread and marks the project currently shown in
 * the project view as open. The project view must be present; if it is not found, the command
 * throws before any dialog is built.
 */
package com.ralnoro.analytics.mfg.warranty.app.command;

import com.ralnoro.analytics.mfg.warranty.app.project.ManageProjectsDialog;
import com.ralnoro.analytics.mfg.warranty.app.project.ProjectView;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.ProjectDescriptor;

/**
 * I am responsible for creating and launching the project management dialog
 * 
 */
public class ManageProjectsCommand extends BaseCommand {
	public static final String ID = "com.ralnoro.analytics.mfg.warranty.app.command.ManageProjectsCommand";
	
	public ManageProjectsCommand(){
		
	}
	
	

	@Override
	protected void execute() throws Exception {

        ProjectView projectView = (ProjectView) AppUtil.findView("WrtyAnl.ProjectView");
        if (projectView == null){
            throw new IllegalStateException("Project view not found.");
        }
        
		AppUtil.runSyncSWT(new Runnable() {
			@Override
			public void run() {
			    ManageProjectsDialog dialog = new ManageProjectsDialog(AppUtil.getActiveShell());
				// The dialog is created before the open project is set and refreshed, and is
				// opened last.
				dialog.create();
	            ProjectDescriptor curProj = projectView.getProjectDescriptor();
	            // With no current project, the dialog opens without an open project marked.
	            if (curProj != null){
	                dialog.setOpenProject(curProj);
	            }
				dialog.refresh();
				dialog.open();
			}
		});

	}

}
