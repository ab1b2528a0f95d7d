/*
 * Lets the user pick one mining-result file from the remote folders and imports it as a model into
 * the folder selected in the projects tree. performExecute shows the selector and checks the
 * chosen model name. It stores the name and the file's metadata in fields that the AppWorker later
 * reads. The worker's construct runs the remote import away from the event thread, and finished
 * refreshes the tree and reports success or the error. The static last navigation path carries the
 * source folder over to the next time the dialog opens.
 */
package com.ralnoro.analytics.app.mds.actions.dialog;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.api.interfaces.Folder;
import com.ralnoro.analytics.app.mds.form.MiningResultRepositoryImportPanel;
import com.ralnoro.analytics.app.mds.tree.MMNode;
import com.ralnoro.analytics.app.mds.util.Util;
import com.ralnoro.analytics.app.mds.view.ProjectsTreeView;
import com.ralnoro.analytics.avp.actions.AppAction;
import com.ralnoro.analytics.avp.app.App;
import com.ralnoro.analytics.avp.swing.dialog.AppDialog;
import com.ralnoro.analytics.avp.swing.dialog.AppErrorDialog;
import com.ralnoro.analytics.avp.swing.dialog.AppInfoDetailsDialog;
import com.ralnoro.analytics.avp.swing.dialog.AppInfoDialog;
import com.ralnoro.analytics.avp.util.AppWorker;
import com.ralnoro.analytics.avp.util.BaseTXT;
import com.ralnoro.modelmanager.client.MMRepositoryServiceInterface;
import com.ralnoro.modelmanager.client.ModelManagementServiceInterface;
import com.ralnoro.modelmanager.client.ServiceClientFactory;
import com.ralnoro.modelmanager.domain.MetadataDTO;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.ItemAlreadyExistsException;
import com.ralnoro.svcs.content.authorization.client.AuthorizationService;
import com.ralnoro.svcs.content.folder.client.FolderService;
import com.ralnoro.svcs.content.navigation.client.NavigationService;
import com.ralnoro.swing.models.remotefileselector2.RemoteFileMetadataInterface;
import com.ralnoro.swing.models.remotefileselector2.svcs.navigationservice.AllowNewFoldersInRootFolderInterface;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.rmi.RemoteException;
import java.text.MessageFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JFrame;

/**
 * Lets the user pick mining results in the SAS folders and imports them as a model into the folder
 * selected in the projects tree.
 */
public class SASFolderViewAction extends AppAction {

	private static final long serialVersionUID = 310L;

	private NavigationService navigationService;

	private FolderService folderService;

	private AuthorizationService authenticationService;

	/**
	 * Static, so it is shared by all instances and kept between runs; it is null until the first
	 * import reaches the worker, and it is the selector's starting folder.
	 */
	private static String lastNavigationPath;

	private RemoteFileMetadataInterface remoteFileMetadata = null;
	private String modelName = null;

	@Override
	protected void performExecute(ActionEvent event) {
		navigationService = ServiceClientFactory.getNavigationService();
		folderService = ServiceClientFactory.getRemoteFolderContentService();
		authenticationService = ServiceClientFactory.getAuthorizationService();

		ServiceClientFactory.getContentObjectTypeService();

		JFrame parent = App.getAppFrame();
		String titleOfDialog = RB.getString("dialog_emmodel_import_repository.txt");
		Map<String, String> fileTypes = new LinkedHashMap<String, String>();
		// The key is the label shown to the user and the value is the type id; only mining results
		// can be chosen.
		fileTypes.put(com.ralnoro.services.information.util.RB.getStringResource("MiningResults.txt"), "MiningResults");

		MiningResultRepositoryImportPanel selectorPanel = new MiningResultRepositoryImportPanel(lastNavigationPath, navigationService, folderService,
					authenticationService, fileTypes);
		// Prevent the user from creating new folders in the root folder
		AllowNewFoldersInRootFolderInterface model = (AllowNewFoldersInRootFolderInterface) selectorPanel.getModel();
		model.setAllowNewFoldersInRootFolder(false);
		selectorPanel.setSelectionMode(MiningResultRepositoryImportPanel.FILES_ONLY);
		selectorPanel.setInitialView("Detail");
		selectorPanel.setShowSystemFolders(false);
		// The returned list is read by position: index 0 is the model name, index 1 is the remote
		// file metadata.
		List res = MiningResultRepositoryImportPanel.showDialog(parent, titleOfDialog, true, 2, selectorPanel);

		// Checked before touching res, so a cancelled dialog never reads the result list.
		if(selectorPanel.isCancelled()) {
			return;
		}

		modelName = (String) res.get(0);

		AppErrorDialog errorDlg = new AppErrorDialog();
        // A name flagged by Util.checkSpecialCharacter stops the action with an error dialog and
        // marks it cancelled; a null name skips this check.
        if (modelName != null && Util.checkSpecialCharacter(modelName) )
        {
        	errorDlg.setMessage(RB.getString("import_model_from_metadata_repository_model_name_error.txt"));
            errorDlg.setSize(new Dimension(450, 225));
            errorDlg.setVisible(true);
            this.setActionCanceled(true);
            return;
        }
        remoteFileMetadata=(RemoteFileMetadataInterface) res.get(1);
        if (remoteFileMetadata==null)
        {
        	return;
        }

        final ModelManagementServiceInterface modelManagementService = ServiceClientFactory.getRemoteModelManagementService();

		// In this worker a null error means success, and an empty error marks a failure that has
		// no details to show.
		AppWorker worker = new AppWorker() {
			String message;
			String error = null;
			public Object construct() {
				try {
					Folder track = (Folder) ProjectsTreeView.getSelectedDataObject();
					String path = remoteFileMetadata.getLocation();
					// Drops the type suffix, e.g. "/Shared/Models/churn(MiningResults)" becomes
					// "/Shared/Models/churn"; a '(' at index 0 is kept.
					int offset = path.indexOf('(');
					if (offset>0)
					{
						path = path.substring(0, offset);
					}
					// Records the parent folder for the next dialog, e.g. "/Shared/Models".
					setInitialNavigationPath(path);
					String metadataId = createSbipPath(path, "MiningResults");
			        MetadataDTO modelFolder = (MetadataDTO)track.getRemoteObject();
					// A null result from the import counts as failure; the path is then looked up
					// to tell a wrong path apart from other errors.
					boolean importModel = modelManagementService.importModelFromMetadataServer(metadataId, modelFolder, modelName) != null;
					if(importModel) {
						track.refresh();
					}
					else {
						error = "";
						message = RB.getString("message_import_model_error.txt");
						try {
							 MMRepositoryServiceInterface repositoryService = ServiceClientFactory.getMMRepositoryService();
							 MetadataDTO target = repositoryService.getObjectByPath(metadataId);
							 // If this lookup throws, the generic import error message stays.
							 if (target.getName()==null) // nothing found at the path, so the path was wrong
							 {
								 String modelName = path;
								 offset = modelName.lastIndexOf('/');
								 // Takes the last path segment, so "/Shared/Models/churn" gives
								 // "churn"; if the path ends in '/', the whole path is used.
								 if (offset>=0 && offset<modelName.length()-1) {
									 modelName = modelName.substring(offset+1);
								 }
								 message = MessageFormat.format(RB.getString("message_import_model_not_exist_error.fmt.txt"), modelName);
							 }
						} catch(ServiceException e) {
							e.printStackTrace();
						} catch(RemoteException e) {
							e.printStackTrace();
						}
					}
				} catch(RemoteException e) {
					e.printStackTrace();
					message = RB.getString("message_import_model_error.txt");
					error = BaseTXT.getThrowableAsString(e);
				} catch(ServiceException e) {
					// Only a root cause of ItemAlreadyExistsException gets the "already exists"
					// message; the full stack trace goes into the details either way.
					if (e.getRootException() instanceof ItemAlreadyExistsException) {
						message = RB.getString("message_model_already_exist_error.txt");
					} else {
						message = RB.getString("message_import_model_error.txt");
					}
					error = BaseTXT.getThrowableAsString(e);
				}
				return null;
			}

			public void finished() {
				// Runs after construct and refreshes the node whether or not the import worked; it
				// also clears the busy state set before start.
				ProjectsTreeView.refreshNode((MMNode) ProjectsTreeView.getSelectedNode());
				App.setWorking(false, parent);
				AppDialog dialog = null;
				if (error == null) {
					dialog = new AppInfoDialog();
					message = RB.getString("message_import_model_success.txt");

					dialog.setMessage(message);
					dialog.setVisible(true);
				}
				else {
					dialog = new AppInfoDetailsDialog();
					dialog.setMessage(message);
					dialog.setMessageDetails(error);
					dialog.setVisible(true);
				}
			}
		};

		// The busy state must be set before start because finished is what clears it.
		App.setWorking(true, parent);
		worker.start();
	}

	@Override
	protected void postExecute(ActionEvent e) {
	}


	@Override
	protected void preExecute(ActionEvent e) {
		System.out.println("Running Information Services Selector action");
	}

	private String createSbipPath(String path, String type) {
		return "SBIP://METASERVER" + path + "(" + type + ")";
	}

	private void setInitialNavigationPath(String path) {
		// Expects a path with a '/'; without one, lastIndexOf returns -1 and substring throws
		// StringIndexOutOfBoundsException.
		lastNavigationPath = path.substring(0, path.lastIndexOf('/'));
	}

}
