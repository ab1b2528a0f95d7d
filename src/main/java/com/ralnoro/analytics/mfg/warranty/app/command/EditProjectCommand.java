package com.ralnoro.analytics.mfg.warranty.app.command;

import com.ralnoro.analytics.mfg.warranty.app.project.ManageProjectsDialog;
import com.ralnoro.analytics.mfg.warranty.app.project.ProjectDetailsDialog;
import com.ralnoro.analytics.mfg.warranty.app.project.ProjectView;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.RetrievalFilter;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.RetrievalFilterType;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.WarrantyAnalysisApplication;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.ProjectDescriptor;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.ProjectProxy;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.ProjectWorkspaceProxy;

import java.util.List;

/**
 * Command to edit project properties, both the description and the name.
 * The dialog that is used for this is the ProjectDetailsDialog.
 */
public class EditProjectCommand extends ThreadedCommand
{
	public static final String ID = "projectDetails";
	
	/** The dialog project details dialog */
	private ProjectDetailsDialog _detailsDialog;
	
	/** The manage projects dialog */
	private ManageProjectsDialog _projectDialog;
	
	/** The project descriptor for the project being modified */
	private ProjectDescriptor _selProjDesc;
	
	/**
	 * Default Constructor
	 */
	public EditProjectCommand()
	{
	}

	/**
	 * Constructor for the command when it is called from the ManageProjectsDialog.
	 */
	public EditProjectCommand(ManageProjectsDialog manageDialog)
	{
		// When set, the project selected in this dialog is edited instead of the one open in the
		// project view.
		_projectDialog = manageDialog;
		
	}
	
	
	/**
	 * @see com.ralnoro.analytics.mfg.warranty.app.command.ThreadedCommand#execute()
	 */
	protected void execute() throws Exception
	{
		final ProjectView view = (ProjectView)AppUtil.findView("WrtyAnl.ProjectView");
		// The project view is required in both modes, even though only the view mode uses it
		// afterwards.
		if (view == null)
			throw new IllegalStateException("Project view not found.");

		ProjectWorkspaceProxy projectWS = WarrantyAnalysisApplication.getInstance().getProjectWorkspace();
		// Only projects the current user owns are passed to the details dialog as the existing
		// projects.
		final List existingProjects = projectWS.getProjectDescriptors(new RetrievalFilter(RetrievalFilterType.I_OWN));
		
		AppUtil.runSyncSWT(new Runnable() {
			public void run()
			{
				_selProjDesc = _projectDialog != null ?
					_projectDialog.getSelectedProject() : 
					view.getProjectDescriptor();

				_detailsDialog = new ProjectDetailsDialog(AppUtil.getActiveShell(), _selProjDesc, existingProjects, false);
				_detailsDialog.open();
			}
		});

		if (_detailsDialog.returnIsOK())
		{
			ProjectDescriptor updatedProjDesc = _detailsDialog.getProjectDescriptor();
			
			// From the manage dialog, the project is fetched from the workspace by id, which is
			// why it is closed below. Otherwise the view's open project is updated and stays open.
			ProjectProxy project = _projectDialog != null ? 
					WarrantyAnalysisApplication.getInstance().getProjectWorkspace().getProject(_selProjDesc.getId()) :
					view.getProject();
					
			project.updateProjectDescriptor(updatedProjDesc);
			// The descriptor is read back from the project after the update, so the UI shows what
			// the project holds rather than the dialog's copy.
			final ProjectDescriptor projDesc = project.getProjectDescriptor();
			
			// if we opened a separate project to modify it, we need to close it
			if (_projectDialog != null)
				project.close();
			
			// populate the results within the SWT thread.
			AppUtil.runSyncSWT(new Runnable() {
				public void run()
				{
					// if the ProjectDialog exists...refresh and reselect the project
					if (_projectDialog != null)
					{
						// Refresh first, then reselect the edited project in the reloaded list.
						_projectDialog.refresh();
						_projectDialog.setSelectedProject(projDesc);
					}
					else // refresh the description in the view
						view.setProjectDescriptor(projDesc);
				}
			});
		}			
		
	}

}
