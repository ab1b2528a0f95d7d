/*
 * Publishes the project or model selected in the projects tree to a repository folder that the
 * user picks in a remote file selector. performExecute takes the selected object, runs
 * project-only checks (initialValidate, then isLocked), builds a selector for a folder (project)
 * or for an existing MiningResults entry (model), and then checks for an existing or duplicate
 * target, asking the user to confirm. The publish call runs in an AppWorker: construct publishes
 * and records any error, and finished refreshes the tree node and shows a success or detail
 * dialog. The static lastNavigationPath is shared by all instances and sets where the next
 * selector opens.
 */
package com.ralnoro.analytics.app.mds.actions.dialog;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.api.interfaces.Folder;
import com.ralnoro.analytics.app.mds.api.interfaces.Project;
import com.ralnoro.analytics.app.mds.i18n.TXT;
import com.ralnoro.analytics.app.mds.tree.MMNode;
import com.ralnoro.analytics.app.mds.view.ProjectsTreeView;
import com.ralnoro.analytics.avp.actions.AppAction;
import com.ralnoro.analytics.avp.app.App;
import com.ralnoro.analytics.avp.swing.dialog.AppDialog;
import com.ralnoro.analytics.avp.swing.dialog.AppInfoDetailsDialog;
import com.ralnoro.analytics.avp.swing.dialog.AppInfoDialog;
import com.ralnoro.analytics.avp.swing.dialog.DialogHelper;
import com.ralnoro.analytics.avp.util.AppWorker;
import com.ralnoro.analytics.avp.util.BaseTXT;
import com.ralnoro.analytics.avp.util.InfoListener;
import com.ralnoro.analytics.modelmanager.core.AuthorizationException;
import com.ralnoro.analytics.modelmanager.core.InformationException;
import com.ralnoro.modelmanager.client.MMRepositoryServiceInterface;
import com.ralnoro.modelmanager.client.ModelManagementServiceInterface;
import com.ralnoro.modelmanager.client.ProjectServiceInterface;
import com.ralnoro.modelmanager.client.ServiceClientFactory;
import com.ralnoro.modelmanager.client.VersionServiceInterface;
import com.ralnoro.modelmanager.domain.MetadataDTO;
import com.ralnoro.modelmanager.domain.ModelDTO;
import com.ralnoro.modelmanager.domain.VersionDTO;
import com.ralnoro.services.ServiceException;
import com.ralnoro.svcs.content.authorization.client.AuthorizationService;
import com.ralnoro.svcs.content.folder.client.FolderService;
import com.ralnoro.svcs.content.navigation.client.NavigationService;
import com.ralnoro.svcs.content.objecttype.client.ObjectTypeService;
import com.ralnoro.swing.models.remotefileselector2.RemoteFileMetadataInterface;
import com.ralnoro.swing.models.remotefileselector2.svcs.navigationservice.NavigationServiceFileMetadataInterface;
import com.ralnoro.swing.models.remotefileselector2.svcs.navigationservice.NavigationServiceFileModel;
import com.ralnoro.swing.visuals.remotefileselector2.svcs.navigationservice.NavigationServiceFileSelectorPanel;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.rmi.RemoteException;
import java.text.MessageFormat;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class RegisterModelAction extends AppAction {

	private static final long serialVersionUID = 1L;

	/**
	 * The four service clients are fetched again at each execute and handed to the selector panel
	 * and its model.
	 */
	private NavigationService navigationService;
	private FolderService folderService;
	private AuthorizationService authenticationService;
	private ObjectTypeService objectTypeService;
	/**
	 * Static, so every instance shares it; it is written by setInitialNavigationPath before each
	 * publish and read as the selector's starting path on the next run.
	 */
	private static String lastNavigationPath;

	@Override
	protected void performExecute(ActionEvent e) {
		// Pre-initialization
		navigationService = ServiceClientFactory.getNavigationService();
		folderService = ServiceClientFactory.getRemoteFolderContentService();
		authenticationService = ServiceClientFactory.getAuthorizationService();
		objectTypeService = ServiceClientFactory.getContentObjectTypeService();
		NavigationServiceFileSelectorPanel selectorPanel = null;
		// Stays empty for a project, so the selector lists only directories; a model adds one
		// entry mapping a display label to the "MiningResults" type.
		Map<String, String> fileTypes = new LinkedHashMap<String, String>();
		
		Object object = getSelectedFolder();
		// The remote object of the selected tree node is assumed to be a MetadataDTO; any other
		// type fails this cast.
		MetadataDTO selectObject = (MetadataDTO) object;
		String name = selectObject.getName();
	    JFrame parent = App.getAppFrame();
	    String titleOfDialog = RB.getString("dialog_emmodel_import_repository.txt");
	    // Kept at 1 for a model and raised to 2 for a project before being passed to showDialog.
	    int typeOfDialog = 1;
	    
	    /*1.验证数据状态*/
               if(selectObject.isProjectInterface())
	       {
		// initialValidate has already shown its own message, so a failed check just ends the
		// action.
		boolean check = initialValidate();
		if(!check)
		{
		    return;
		}
		// isLocked returns false only when the lock status is "0"; in that case the user must
		// confirm before the project is published.
		check = isLocked();
		if(!check)
		{
		    String dialogTitle = RB.getString("popup_export_project_champion_modle_title.txt");
		    String dialogMsg = RB.getString("popup_confirm_export_unlock_project.txt");
		    if (!DialogHelper.askUserToConfirm(App.getAppFrame(), dialogMsg,dialogTitle)) {
			    return;
		    }
		}

		typeOfDialog = 2;
		
		selectorPanel = new NavigationServiceFileSelectorPanel(lastNavigationPath, navigationService, folderService, authenticationService, fileTypes);
		selectorPanel.setSelectionMode(NavigationServiceFileSelectorPanel.DIRECTORIES_ONLY);	
		selectorPanel.setInitialView("Detail");
		try {
			// Disables the second component of the selector's first file sub-panel when it is a
			// text field and that panel has at most four components. Any exception from these
			// component lookups is caught and ignored, so the dialog still opens.
			if(((JPanel) selectorPanel.filePanel.getComponent(0)).getComponent(1) instanceof JTextField && ((JPanel) selectorPanel.filePanel.getComponent(0)).getComponentCount() <=4 ) {
				((JPanel) selectorPanel.filePanel.getComponent(0)).getComponent(1).setEnabled(false);;
			}
		}
		catch(Exception ex) {
		}
		
	    }
	else if(selectObject.isModelInterface()){
	    
		fileTypes.put(com.ralnoro.services.information.util.RB.getStringResource("MiningResults.txt"), "MiningResults");
		selectorPanel = new NavigationServiceFileSelectorPanel(lastNavigationPath, navigationService, folderService, authenticationService, fileTypes);
		// Preselects the entry named like the model, of type "CLASS", in the selector.
		selectorPanel.setFileSelections(new String[] { "CLASS", name });
		selectorPanel.setInitialView("Detail");
	}
	    
	    
	    // For either branch the model forbids new folders in the root folder and gets the
	    // object-type service.
	    NavigationServiceFileModel navigationServiceFileModel = (NavigationServiceFileModel)selectorPanel.getModel();
	    navigationServiceFileModel.setAllowNewFoldersInRootFolder(false);
	    navigationServiceFileModel.setObjectTypeService(objectTypeService);
	    selectorPanel.setShowSystemFolders(false);
	   	    
	    // An empty result or a cancelled panel ends the action before any check or publish is
	    // done.
	    final List<RemoteFileMetadataInterface> selectedNodes = NavigationServiceFileSelectorPanel.showDialog(parent, titleOfDialog, true, typeOfDialog, selectorPanel);
	    final ModelManagementServiceInterface modelManagement = ServiceClientFactory.getRemoteModelManagementService();
	    if(selectedNodes.size() == 0) {
		return;
	    }
	    if(selectorPanel.isCancelled())
		return;
	    
	 /*2.验证数据是否存在*/
	      if(selectObject.isProjectInterface())
	      {
		String location = selectedNodes.get(0).getLocation();
		MetadataDTO project = (MetadataDTO)((Folder)ProjectsTreeView.getSelectedDataObject()).getRemoteObject();
		String tragetSBIP = createSbipPath(location + "/" + project.getName(), "MiningResults");
		
		try {
		        MMRepositoryServiceInterface repositoryService = ServiceClientFactory.getMMRepositoryService();
		        MetadataDTO target = repositoryService.getObjectByPath(tragetSBIP);
		        // A non-null name on the returned object means the target already exists, so the
		        // user is asked whether to overwrite.
		        if(target.getName()!=null)
		        {
		            //project already exist, still continue publishing?
			    String dialogTitle = RB.getString("popup_export_project_champion_modle_title.txt");
		            String msg = RB.getString("popup_confirm_export_exist_project.fmt.txt");
		            String dialogMsg = MessageFormat.format(msg, project.getName());
		            if (!DialogHelper.askUserToConfirm(App.getAppFrame(), dialogMsg, dialogTitle)) {
				return;
		            }
		        }
		} catch (Throwable ex) {
		        // A failure in this lookup is reported but does not stop the action, which goes on
		        // to the duplicate check.
		        InfoListener infoListener = new InfoListener();
	                infoListener.exceptionThrown(ex);
	            }
		// For a project the chosen location is itself the parent folder passed to the duplicate
		// check.
		String parentPath = createSbipPath(location, "Folder");
		try
		    {
	    		boolean duplicateName = modelManagement.checkDuplicateMiningResult(parentPath, selectObject);
	    		if(duplicateName)
	    		{
				String dialogTitle = RB.getString("popup_export_project_champion_modle_title.txt");
				String dialogMsg = RB.getString("popup_confirm_export_duplicate_model.txt");
				if (!DialogHelper.askUserToConfirm(App.getAppFrame(), dialogMsg,dialogTitle)) {
					return;
				}
	    		}
		    }
		catch(Throwable ex) 
		    {
	    		InfoListener infoListener = new InfoListener();
	                infoListener.exceptionThrown(ex);
	                // Unlike the existence lookup above, a failing duplicate check ends the
	                // action.
	                return;
	            }
          }
	      else if(selectObject.isModelInterface()){
		String location = selectedNodes.get(0).getLocation();
		String parentPath = location.substring(0, location.lastIndexOf("/"));
		parentPath = createSbipPath(parentPath, "Folder");
		try
		    {
	    		boolean duplicateName = modelManagement.checkDuplicateMiningResult(parentPath, selectObject);
	    		if(duplicateName)
	    		{
				String dialogTitle = RB.getString("model_confirmRegisterTitle.txt");
				String dialogMsg = RB.getString("popup_confirm_export_duplicate_model.txt");
				if (!DialogHelper.askUserToConfirm(App.getAppFrame(), dialogMsg,dialogTitle)) {
					return;
				}
	    		}
		    }
		catch(Throwable ex) 
		    {
	    		InfoListener infoListener = new InfoListener();
	                infoListener.exceptionThrown(ex);
	                return;
	            }
	    }

	  /*3.真正开始发布*/
	    AppWorker worker = new AppWorker() {

		String errorMessage = null;
		String msg;
		public Object construct() {
		    RemoteFileMetadataInterface selectRemoteFileMetadata = selectedNodes.get(0);
		    NavigationServiceFileMetadataInterface serviceFileMetadata = (NavigationServiceFileMetadataInterface)selectRemoteFileMetadata;
		    String path = selectRemoteFileMetadata.getLocation();
		    // The selected node's type becomes the SBIP type suffix: null becomes "MiningResults",
		    // "UserFolder" becomes "Folder", and any other type is kept as is.
		    String remoteFileMetadataType = serviceFileMetadata.getType();
		    if(remoteFileMetadataType == null) {
			remoteFileMetadataType = "MiningResults";
		    } else if(remoteFileMetadataType.equalsIgnoreCase("UserFolder")) {
			remoteFileMetadataType = "Folder";
		    }
		    MetadataDTO model = selectObject;
		    // The starting path is saved before publishing, so the next selector opens there even
		    // if this publish fails.
		    setInitialNavigationPath(path, model.isProjectInterface());
		    String metadataId = createSbipPath(path, remoteFileMetadataType);

		  /*开始发布模型*/
		    try
		        {
			    modelManagement.publish(model, metadataId);
		        } 
		    catch (RemoteException exception) 
		        {
			    msg = TXT.EXPORT_MODEL_FAIL;
			    errorMessage = BaseTXT.getThrowableAsString(exception);
		        }
		    catch(ServiceException exception) {
			      // The cast to Object lets these instanceof tests compile against the declared
			      // ServiceException type. msg is shown by finished() when publishing fails.
			      if((Object) exception instanceof AuthorizationException) {
			    	msg = RB.getString("message_export_model_authorization_error.txt");
			      } else if((Object) exception instanceof InformationException) {
			    	msg = exception.getMessage();
			      } else {
			    	msg = TXT.EXPORT_MODEL_FAIL;
			      }
			      errorMessage = BaseTXT.getThrowableAsString(exception);
		    }
		    return null;
		}

		public void finished() 
		{
		    // Refreshes the node that is selected when the worker finishes, which may differ from
		    // the one that was published.
		    ProjectsTreeView.refreshNode((MMNode)ProjectsTreeView.getSelectedNode());
		    App.setWorking(false, parent);
		    AppDialog dialog = null;
		    // Uses the object selected when the action started, even if the tree selection
		    // changed during the publish.
		    MetadataDTO model = selectObject;
		    
		// The dialog is shown only for a model or a project; for any other object it is created
		// but never made visible.
		if(errorMessage==null)
		{
	            dialog = new AppInfoDialog();
	            if(model.isModelInterface())
	            {
	                dialog.setTitle(RB.getString("model_confirmRegisterTitle.txt"));
	        	// msg is reused here for the success format, which takes the model or project name
	        	// as its argument.
	        	msg = RB.getString("message_export_model_success.fmt.txt");
	        	String dialogMsg = MessageFormat.format(msg, model.getName());
	        	dialog.setMessage(dialogMsg);
	                dialog.setVisible(true); 
	            }
	            else if(model.isProjectInterface())
	            {
	                dialog.setTitle(RB.getString("popup_export_project_champion_modle_title.txt"));
	        	msg = RB.getString("message_export_task_success.fmt.txt");
	        	String dialogMsg = MessageFormat.format(msg, model.getName());
	        	dialog.setMessage(dialogMsg);
	                dialog.setVisible(true); 
	            }
		}
		else
		{
	            // On failure the message chosen in construct is shown, with the full throwable
	            // text as details.
	            dialog  = new AppInfoDetailsDialog();
	            if(model.isModelInterface())
	            {
	                    dialog.setMessage(msg);
	                    dialog.setMessageDetails(errorMessage);
	                    dialog.setVisible(true);
	            }
	            else if(model.isProjectInterface())
	            {
	            	    dialog.setMessage(msg);
	                    dialog.setMessageDetails(errorMessage);
	                    dialog.setVisible(true);
	            }
	        }
	    }
	};
		// The working state is set before the worker starts and cleared in finished.
		App.setWorking(true, parent);
		worker.start();

	    }

	@Override
	protected void postExecute(ActionEvent e) {
	}

	@Override
	protected void preExecute(ActionEvent e) {
	}
	
	protected Object getSelectedFolder()
	{
		// Assumes the selected tree object is a Folder; its remote object is what performExecute
		// publishes.
		return ((Folder)ProjectsTreeView.getSelectedDataObject()).getRemoteObject();
	}
	
	private String createSbipPath(String path, String type) {
		 return "SBIP://METASERVER" + path + "(" + type + ")";
	}
	
	/**
	 * A project is published into the chosen folder, so that folder is kept. A model selection
	 * ends in the model's entry, so only its parent is kept: "/Shared/Models/Tree" gives
	 * "/Shared/Models".
	 */
	private void setInitialNavigationPath(String path, boolean isProject) {
		if(isProject) {
			lastNavigationPath = path;
		} else {
			lastNavigationPath = path.substring(0, path.lastIndexOf('/'));
		}
	}

	/**
	 * Returns false, after showing a message, when the project has no versions or no champion
	 * model in its default scoring version. With no default version it always fails. Finding a
	 * champion in any other version only changes the message. A RemoteException is printed,
	 * reported and returns false.
	 */
	private boolean initialValidate()
	{   
	    // Starts true and is cleared by each failing branch and by each caught exception.
	    boolean success = true;
	    String message = null;
	    Folder track = (Folder)ProjectsTreeView.getSelectedDataObject();
	    MetadataDTO selectedProject = (MetadataDTO)track.getRemoteObject();
	    ProjectServiceInterface projectService = ServiceClientFactory.getProjectService();
	    VersionServiceInterface versionService = ServiceClientFactory.getVersionService();
	    List<VersionDTO> versionList = null;
	    VersionDTO version = null;
	    ModelDTO model = null; 
	    boolean haveChampionModel = false;
	    Iterator<VersionDTO> iterator = null;
	    try 
	    { 
    		versionList =  projectService.getVersions(selectedProject.getId());
		int size = versionList.size();
		if(size>0)
		{
		    version = projectService.getDefaultScoringVersion(selectedProject.getId());
		    if(version == null)
		    {
			// With no default version the search only decides which message is shown; both
			// outcomes fail the check.
			iterator = versionList.iterator();
			while(iterator.hasNext())
			{
		            version = iterator.next();
	    	    	    // Null entries in the version list are skipped.
	    	    	    if(version == null)
	    	    		   continue;
	    	    	    model = versionService.getChampionModel(version.getId());
	    	    	    if(model!=null)
	    	    	    {
	    	    		haveChampionModel = true;
	    	    		break;
	    	    	    }		
			}
	    		    				
			if(haveChampionModel)
			{
	                    message = RB.getString("model_export_without_default_version_error.txt"); 
		            success = false; // no default version
			}
			else 
			{
	                    message = RB.getString("model_export_without_champion_model_error.txt");
		            success = false; // no champion model
			}
		    }
		    else
		    {
			// A default version exists, so the check passes only if that version has a champion
			// model.
			model = versionService.getChampionModel(version.getId()); 
			if(model == null) 
			{
	                    message = RB.getString("model_export_without_champion_model_error.txt");
		            success = false;   // have default version, but no champion model.
			};
		    }
		}
		else
		{            
		    message = RB.getString("model_export_without_version_error.txt");
		    success = false;  // project without version
		}				
	    }
	    catch (RemoteException e)
	    {
			e.printStackTrace();
			success = false;
			InfoListener infoListener = new InfoListener();
			infoListener.exceptionThrown(e);
	    } 
	    catch (ServiceException e) 
	    {
                success = false; 
                InfoListener infoListener = new InfoListener();
                infoListener.exceptionThrown(e);            
	    }
		   
	    // Only the validation branches set a message; exceptions are reported through
	    // InfoListener, so at most one dialog comes from this method.
	    if(message!=null && !message.equals("")) 
	    {
	    	AppDialog 	dialog = new AppInfoDialog();
	    	dialog.setMessage(message);
	        dialog.setSize(new Dimension(450,180));
	        dialog.setVisible(true);
	    }
	    
	    return success;		   
	}
	
	private boolean isLocked()
	{
	    // Starts true, so a status other than "0" or "1" leaves the project treated as locked.
	    // This includes null after a failed lookup.
	    boolean lock = true;
	    String lockStatus = null;
	    ProjectServiceInterface projectService = ServiceClientFactory.getProjectService();
	    // Casts the selected object to Project, where the other methods cast it to Folder.
	    Project selectProject = (Project)ProjectsTreeView.getSelectedDataObject();
	    MetadataDTO projectDTO =  (MetadataDTO)selectProject.getRemoteObject();
	    try
	    {
	        lockStatus = projectService.getMetadataLocked(projectDTO.getId());
	    }
	     catch(Throwable e)
	    {
	     InfoListener infoListener = new InfoListener();
	     infoListener.exceptionThrown(e);
	    }
	    if("0".equalsIgnoreCase(lockStatus))
		lock = false;
	    else if("1".equalsIgnoreCase(lockStatus))
		lock = true;
	    return lock;
	}

}
