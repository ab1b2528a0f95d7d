package com.ralnoro.analytics.mfg.warranty.app.command;

import com.ralnoro.analytics.mfg.warranty.app.project.ManageProjectsDialog;
import com.ralnoro.analytics.mfg.warranty.app.project.ProjectDetailsDialog;
import com.ralnoro.analytics.mfg.warranty.app.project.ProjectView;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.RetrievalFilter;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.RetrievalFilterType;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.WarrantyAnalysisApplication;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.ProjectDescriptor;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.ProjectDescriptorFactory;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.ProjectProxy;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.ProjectWorkspaceProxy;

import java.util.List;

/**
 * Creates a new project.
 */
public class NewProjectCommand extends ThreadedCommand
{
	public static final String ID = "newProject";

	private ProjectDetailsDialog _detailsDialog;
	private ManageProjectsDialog _manageDialog;

	/**
	 * Default constructor.
	 */
	public NewProjectCommand() {}

	/**
	 * Constructs the command and informs it if the manage projects dialog is
	 * currently open.  If this dialog is not null the project will be selected
	 * in the manage projects dialog and will NOT open in the project view;
         * otherwise the project will open in the project view.   

	 * @param manageDialog the dialog that is currently open
	 */
	public NewProjectCommand(ManageProjectsDialog manageDialog) 
	{
		_manageDialog = manageDialog;
	}

	/**
	 * Executes the command.
	 */
	protected void execute() throws Exception 
	{
		ProjectWorkspaceProxy proxy = 
			WarrantyAnalysisApplication.getInstance().getProjectWorkspace();
		
		final List existingProjects = proxy.getProjectDescriptors(new RetrievalFilter(
			RetrievalFilterType.I_OWN));
		
		// The user's own projects feed both the default descriptor and the details dialog.
		ProjectDescriptorFactory pdFactory = new ProjectDescriptorFactory(existingProjects);
		final ProjectDescriptor pd = pdFactory.create();
		
		// The dialog is read right after this call, so it must not return before the modal dialog
		// closes.
		AppUtil.runSyncSWT(new Runnable() {
			public void run()
			{
				_detailsDialog = new ProjectDetailsDialog(
					AppUtil.getActiveShell(), pd, existingProjects, true);	
				// Open modal dialog
                                _detailsDialog.open();
			}
		});
		
		if(_detailsDialog.returnIsOK())
		{
                   // The descriptor returned by createProject supplies the id used to fetch the
                   // project proxy.
                   final ProjectDescriptor projDesc = proxy.createProject(_detailsDialog.getProjectDescriptor());
                   final ProjectProxy proj = proxy.getProject(projDesc.getId());
	 
                   // When opened from the manage dialog, the new project is closed again and only
                   // refreshed and selected in that dialog's list.
                   if (_manageDialog != null) {
                      // Called from manage dialog
                      proj.close();

                      AppUtil.runSyncSWT(new Runnable() {
                         public void run()
                         {
                            _manageDialog.refresh();
                            _manageDialog.setSelectedProject(projDesc);
                         }
                      });

                   } else {
                      // Called from somewhere else
                                                
                      final ProjectView view = (ProjectView) AppUtil.findView("WrtyAnl.ProjectView");
                      // When the view is missing, the project has already been created by this
                      // point but is not shown.
                      if (view == null) {
                         throw new IllegalStateException(
                            "view not found: WrtyAnl.ProjectView");
                      }
                                                
                      // Any project already open in the view is closed first, on this thread,
                      // before the new one is set.
                      if(view.isProjectOpen()) {
				CloseProjectCommand cmd = new CloseProjectCommand();
				cmd.run();
                      }
                                    
                      AppUtil.runSyncSWT(new Runnable() {
                         public void run()
                         {
                            view.setProject(proj, projDesc, true);
                         }
                      });
                   }
		}
	}
}
