/*
 * Publishes a project's champion and challenger models to a database through a dialog, then
 * reports the outcome. preExecute stores the selected project and its DTO, and cancels unless the
 * project has a default scoring version with a champion model. initDialogAction loads the model
 * list and database configuration on a worker and then builds form1 and shows it. onOK starts a
 * SwingWorker: excutePublish reads form1 and the project state stored by preExecute, creates the
 * result folders and calls the remote publish, and done() shows the result and refreshes the tree
 * node that holds published models.
 */
package com.ralnoro.analytics.app.mds.actions.dialog;

import com.ralnoro.analytics.app.mds.MDSApp;
import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.api.interfaces.Project;
import com.ralnoro.analytics.app.mds.api.interfaces.ServerObj;
import com.ralnoro.analytics.app.mds.form.PublishModelToDatabaseForm1;
import com.ralnoro.analytics.app.mds.i18n.icons.ICON;
import com.ralnoro.analytics.app.mds.tree.MMTree;
import com.ralnoro.analytics.app.mds.view.ProjectsTreeView;
import com.ralnoro.analytics.avp.actions.dialog.DialogAction;
import com.ralnoro.analytics.avp.app.App;
import com.ralnoro.analytics.avp.i18n.BaseERR;
import com.ralnoro.analytics.avp.swing.dialog.AppDialog;
import com.ralnoro.analytics.avp.swing.dialog.AppErrorDialog;
import com.ralnoro.analytics.avp.swing.dialog.AppInfoDialog;
import com.ralnoro.analytics.avp.swing.node.DynamicNode;
import com.ralnoro.analytics.avp.swing.node.NodeInterface;
import com.ralnoro.analytics.avp.util.AppWorker;
import com.ralnoro.analytics.avp.util.ExceptionListener;
import com.ralnoro.analytics.avp.util.InfoListener;
import com.ralnoro.analytics.modelmanager.core.PreconditionNotMeetException;
import com.ralnoro.analytics.modelmanager.dto.IndbInfoDTO;
import com.ralnoro.modelmanager.client.ModelManagementServiceInterface;
import com.ralnoro.modelmanager.client.ProjectServiceInterface;
import com.ralnoro.modelmanager.client.ServiceClientFactory;
import com.ralnoro.modelmanager.client.VersionServiceInterface;
import com.ralnoro.modelmanager.domain.MetadataDTO;
import com.ralnoro.modelmanager.domain.PublishModelToDatabaseDTO;
import com.ralnoro.services.ServiceException;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

import org.apache.commons.lang.exception.ExceptionUtils;

/**
 * <p>
 * Publish model to database action class.This class created dialog and trigger action objects to validate data.
 */

public class PublishModelToDatabaseAction extends DialogAction {

	// Class ID.
	private static final long serialVersionUID = -3820386850540105953L;

	/**
	 * Built only in the loading worker's finished() when loading succeeds; onValidate,
	 * excutePublish and spiltPublishResultErrorModelName all read it and assume it exists.
	 */
	private PublishModelToDatabaseForm1 form1;
	// List of data to display on dialog.
	private List<PublishModelToDatabaseDTO> publishModelDTO;
	// Form currently displayed on dialog.
	private Object currentForm;
	private javax.swing.JFrame jf;
	// Width of dialog.
	private int dialogwidth;
	// Height of dialog.
	private int dialogheight;

	public static final String KEY_MODEL_NAME = "ModelNameForEP";

	// Project object.
	private Project project = null;

	// Project object in DTO.
	private MetadataDTO projectDTO;

	// Database configuration information.
	private IndbInfoDTO databaseConfigurationInfo;

	/**
	 * Service clients fetched once in the constructor and shared by the loading worker and
	 * excutePublish.
	 */
	private ModelManagementServiceInterface modelManagement;
	private ProjectServiceInterface projectService;

	/**
	 * Sizes the dialog from the screen, with the cast truncating: a 1920x1080 screen gives 1440
	 * (1920*0.75) by 864 (1080*0.8).
	 */
	public PublishModelToDatabaseAction() {
		jf = getDialogParent();

		dialogwidth = (int) (jf.getToolkit().getScreenSize().width * 0.75);
		dialogheight = (int) (jf.getToolkit().getScreenSize().height * 0.8);

		modelManagement = ServiceClientFactory.getRemoteModelManagementService();
		projectService = ServiceClientFactory.getProjectService();
	}

	/**
	 * Pre-Execute. First check when user publishes a model to database.
	 * 
	 * @param e
	 */
	protected void preExecute(ActionEvent e) {
		project = (Project) getCurrentObject();
		projectDTO = null;
		MetadataDTO versionDTO = null;
		MetadataDTO modelDTO = null;

		String msg = "";
		try {
			projectDTO = (MetadataDTO) project.getRemoteObject();
			ProjectServiceInterface ProjectService = ServiceClientFactory.getProjectService();

			// The champion model is looked up only when a default scoring version exists, because
			// it is read from that version's id.
			versionDTO = ProjectService.getDefaultScoringVersion(projectDTO.getId());
			if (versionDTO != null) {
				VersionServiceInterface VersionService = ServiceClientFactory.getVersionService();
				modelDTO = VersionService.getChampionModel(versionDTO.getId());
			}
		} catch (Throwable ex) {
			// The error is reported but not rethrown, so the checks below still run on whatever
			// was fetched before the failure.
			new ExceptionListener().exceptionThrown(ex);
		}

		// The two messages exclude each other: a missing version is reported first, and the
		// champion check applies only once a version exists.
		if (versionDTO == null) {
			msg = msg + RB.getString("dialog_publish_udf_msg_pls_set_default_version.txt") + "\n";
		} else if (modelDTO == null) {
			msg = msg + RB.getString("dialog_publish_udf_msg_pls_set_champion_model.txt") + "\n";
		}

		if (!msg.equals("")) {
			AppDialog dialogInfo = new AppInfoDialog();
			dialogInfo.setMessage(msg);
			dialogInfo.setVisible(true);

			// Cancels the action so the publish dialog is not opened.
			setActionCanceled(true);

			return;
		}

	}

	public void initDialogAction() {
		dialog.setSize(new Dimension(dialogwidth, dialogheight));

		// construct does the remote loading and finished builds the form; the status field carries
		// success from the first to the second.
		AppWorker worker = new AppWorker() {
			boolean status = false;

			public Object construct() {
				// Reads the tree selection again instead of using the project field.
				MetadataDTO projectDTO = (MetadataDTO) ((Project) ProjectsTreeView.getSelectedDataObject()).getRemoteObject();

				try {
					publishModelDTO = projectService.getAllChampionAndChallengerModelList(projectDTO.getId());
					databaseConfigurationInfo = modelManagement.getDatabaseConfigurationInfo();
					status = true;
				} catch (Exception e) {
					// A root cause of PreconditionNotMeetException is shown as information with
					// its own message; any other failure is reported as a general error.
					if (ExceptionUtils.getRootCause(e) instanceof PreconditionNotMeetException) {
						new InfoListener().exceptionThrown(ExceptionUtils.getRootCause(e).getMessage(), e);
					} else {
						String msg = BaseERR.GENERAL;
						new ExceptionListener().exceptionThrown(msg, e);
					}
				}

				return null;
			}

			public void finished() {
				// When loading failed, only the working flag is cleared and the dialog is never
				// shown, so form1 stays unset.
				if (status) {
					form1 = new PublishModelToDatabaseForm1(RB.getString("popup_export_model_database.txt"), ICON.PUBLISH_TITLE, dialogwidth,
							dialogheight, databaseConfigurationInfo);

					form1.updateData(publishModelDTO);

					dialog.setContents(form1);
					// set current form as form1;
					setCurrentForm(form1);

					App.setWorking(false);

					// Set title of dialog.
					dialog.setTitle(RB.getString("popup_export_model_database.txt"));
					dialog.getJDialog().setVisible(true);

					// reset the dividerLocation, otherwise it may be zero after swing re-layout.
					form1.setDividerLocation(0.48);
				} else {
					App.setWorking(false);
				}
			}
		};

		// The working flag set here is cleared in both branches of finished().
		App.setWorking(true);
		worker.start();
	}

	/**
	 * Callback method used for validating data on OK button.
	 */
	protected boolean onValidate() {
		// stop editing before getData()
		form1.stopEditing();

		// Validate data
		boolean validate = form1.onValidate(dialog, project);
		// stopEditing above commits any edit still in progress so that validation reads the form's
		// final values.
		return validate;
	}

	protected void onOK() {

		// Create object for inner class and start the thread for publish model to database.
		PublishModelToDatabaseWorker worker = new PublishModelToDatabaseWorker();
		// Returns at once; publishing and the result dialog run on the SwingWorker.
		worker.execute();

	}

	/**
	 * err is set when the remote calls threw; otherwise list holds the names of functions that
	 * failed to publish, and an empty list means success.
	 */
	class PublishResult {
		List<String> list;
		Throwable err;
	}

	class PublishModelToDatabaseWorker extends SwingWorker<Void, Void> {

		PublishResult result;

		/**
		 * Method executes when thread is created and started.
		 * 
		 * @return null
		 * @throws Exception
		 */
		protected Void doInBackground() throws Exception {
			// Matched by the decrement in done().
			MDSApp.getRepository().addBGThreadCount();

			// Publish the selected models and keep the outcome.
			result = excutePublish();
			return null;
		}

		/**
		 * Method executes when publishing process is complete.
		 */
		public void done() {
			MDSApp.getRepository().decBGThreadCount();

			AppDialog dialog = null;
			String message = null;
			// err is checked first because list is never assigned when a call threw.
			if (result.err != null) {
				dialog = new AppErrorDialog();
				message = result.err.getLocalizedMessage();
			} else if (result.list.size() == 0) {
				dialog = new AppInfoDialog();
				message = RB.getString("publish.model.to.database.result.success.txt");
			} else {
				dialog = new AppErrorDialog();
				// Maps the failed function names back to model names for the message.
				message = spiltPublishResultErrorModelName(form1.getPublishModelDtos(), result.list);
				message = RB.getString("publish.model.to.database.result.failure.txt") + ":\n" + message;
			}
			dialog.setTitle(RB.getString("publish.model.to.database.result.title.txt"));
			dialog.setMessage(message);
			dialog.setSize(new Dimension(500, 250));
			dialog.setVisible(true);

			// Looks up the PublishedModel child under the selected node and refreshes it so the
			// new results show in the tree.
			NodeInterface publishResultNode = getPublishResultsNode();
			ProjectsTreeView.refreshNode(publishResultNode);
		}

	}

	/**
	 * Builds the connection options map from form1 and publishes the form's models. Flags are
	 * passed as "Y" or "N" strings and default to "N".
	 */
	private PublishResult excutePublish() {
		String validate = "N";
		String keep = "N";
		String verbose = "N";
		String isProtected = "N";
		String isUsingModelInputVariable = "N";
		String size = null;

		// use input param
		String server = "";
		String user = "";
		String password = "";
		String databaseName = "";

		// use for DB2
		String serverUserID = "";
		String ftpTimeout = "";
		String initWaitTime = "";

		String databaseType = form1.getDatabaseType();
		String compileDB = "";

		String jazlibDB = "";
		String schema = "";

		// Get value.
		if (form1.isValidateScoringResultSelect()) {
			validate = "Y";
		}
		if (form1.isKeepScoringFunctionSelect()) {
			keep = "Y";
		}
		if (form1.isDisplayLogMessageSelect()) {
			verbose = "Y";
		}
		if (form1.isUseChampionModelSelect()) {
			isUsingModelInputVariable = "Y";
		}

		size = form1.getSimpleSize();
		server = form1.getDatabaseServerIPAddress();
		databaseName = form1.getDatabaseName();
		user = form1.getDatabaseUserId();
		password = form1.getDatabasePassword();

		// map used to store databaseConnectionOptions.
		Map<String, String> dbParameters = new HashMap<String, String>();

		// Extra options depend on the database type, compared case-insensitively. For Netezza
		// without the embedded process, compileDB, jazlibDB and isProtected are added. DB2 always
		// gets schema and adds its FTP and protection options only when not embedded. Greenplum
		// and Oracle add only schema, and any other type gets just the common keys below.
		if ("Teradata".equalsIgnoreCase(databaseType)) {
			if (!form1.isEmbeddedProcess()) {
				if (form1.isProtectedMode())
					isProtected = "Y";
				dbParameters.put("isProtected", isProtected);
			}
		} else if ("Netezza".equalsIgnoreCase(databaseType)) {
			if (!form1.isEmbeddedProcess()) {
				compileDB = form1.getNetezzaCompile();
				jazlibDB = form1.getNetezzaJazlib();
				dbParameters.put("compileDB", compileDB);
				dbParameters.put("jazlibDB", jazlibDB);
				if (form1.isProtectedMode())
					isProtected = "Y";
				dbParameters.put("isProtected", isProtected);
			}
		} else if ("DB2".equalsIgnoreCase(databaseType)) {
			if (!form1.isEmbeddedProcess()) {
				serverUserID = form1.getDB2ServerUserId();
				ftpTimeout = form1.getDB2FtpTimeOut();
				initWaitTime = form1.getDB2InitialWaitTime();
				dbParameters.put("serverUserID", serverUserID);
				dbParameters.put("ftpTimeout", ftpTimeout);
				dbParameters.put("initWaitTime", initWaitTime);
				if (form1.isProtectedMode())
					isProtected = "Y";
				dbParameters.put("isProtected", isProtected);
			}
			schema = form1.getSchema();
			dbParameters.put("schema", schema);
		} else if ("Greenplum".equalsIgnoreCase(databaseType)) {
			schema = form1.getSchema();
			dbParameters.put("schema", schema);
		} else if ("Oracle".equalsIgnoreCase(databaseType)) {
			schema = form1.getSchema();
			dbParameters.put("schema", schema);
		}

		// database connection options
		dbParameters.put("validate", validate);
		// The common keys are added for every type; their names differ from the type-specific
		// keys, so nothing is overwritten.
		dbParameters.put("keep", keep);
		dbParameters.put("verbose", verbose);
		dbParameters.put("isModel", isUsingModelInputVariable);
		dbParameters.put("size", size);
		dbParameters.put("server", server);
		dbParameters.put("user", user);
		dbParameters.put("databaseName", databaseName);
		dbParameters.put("databaseType", databaseType);
		dbParameters.put("password", password);

		PublishResult result = new PublishResult();
		// Replaced by the list returned from the sub-folder call below, and that returned list is
		// what gets published.
		List<PublishModelToDatabaseDTO> publishModelDtos = form1.getPublishModelDtos();

		try {
			// The root folder is created before the sub-folders that the models are published
			// into.
			projectService.createPublishedModelRootFolder(RB.getString("publish_model_to_db_result_root_folder.txt"), "", projectDTO.getId());

			if (form1.isEmbeddedProcess()) {
				// The embedded process and UDF publishing use different sub-folder layouts.
				publishModelDtos = projectService.createEPPublishedModelSubFolder(publishModelDtos, "", projectDTO.getId());
			} else {
				publishModelDtos = projectService.createUdfPublishedModelSubFolder(publishModelDtos, "", projectDTO.getId());

			}

			// Publish model to database.
			result.list = modelManagement.publishModelsToDatabase(project.getUniqueID(), publishModelDtos, true, databaseType, dbParameters,
					form1.isEmbeddedProcess());
		} catch (RemoteException e) {
			// A RemoteException is carried back in the result as err, as a ServiceException is.
			result.err = e;
		} catch (ServiceException e) {
			// Only RemoteException and ServiceException are caught; any other exception leaves
			// doInBackground.
			result.err = e;
		}
		return result;
	}

	/**
	 * Finds the first child of the selected node whose type is "PublishedModel". A collapsed node
	 * is refreshed first. If no match is found, the dynamic node is reloaded and searched once
	 * more, and null is returned if it is still missing. Refresh failures are reported, and the
	 * search then runs on the existing children.
	 */
	private NodeInterface getPublishResultsNode() {
		NodeInterface findNode = null;
		MMTree mmTree = ProjectsTreeView.getTree();
		Enumeration<?> children;
		final NodeInterface selectNode = ProjectsTreeView.getSelectedNode();
		if (mmTree.isNodeCollapsed(selectNode)) {
			try {
				// Refresh the collapsed node on the event dispatch thread so its children are available.
				if (SwingUtilities.isEventDispatchThread())
					mmTree.refreshNode(selectNode);
				else {
					// invokeAndWait blocks until the refresh ends, so the children read below
					// reflect it.
					SwingUtilities.invokeAndWait(new Runnable() {
						public void run() {
							mmTree.refreshNode(selectNode);
						}
					});
				}
			} catch (Throwable e) {
				String msg = BaseERR.GENERAL;
				new ExceptionListener().exceptionThrown(msg, e);
			}

		}

		children = selectNode.children();
		while (children.hasMoreElements()) {
			NodeInterface node = (NodeInterface) children.nextElement();
			if (node.getType().equals("PublishedModel")) {
				findNode = node;
				break;
			}
		}

		// The node may not exist yet, for example after the first publish creates the root folder,
		// so a reload is tried before giving up.
		if (findNode == null) {
			try {
				if (SwingUtilities.isEventDispatchThread())
					mmTree.reloadDynamicNode((DynamicNode) selectNode);
				else {
					SwingUtilities.invokeAndWait(new Runnable() {
						public void run() {
							mmTree.reloadDynamicNode((DynamicNode) selectNode);
						}
					});
				}
			} catch (Throwable e) {
				String msg = BaseERR.GENERAL;
				new ExceptionListener().exceptionThrown(msg, e);
			}

			children = selectNode.children();
			while (children.hasMoreElements()) {
				NodeInterface node = (NodeInterface) children.nextElement();
				if (node.getType().equals("PublishedModel")) {
					findNode = node;
					break;
				}
			}
		}

		return findNode;
	}

	/**
	 * Method used to get the current form displayed on dialog box.
	 * 
	 * @return the current form
	 */
	public Object getCurrentForm() {
		return currentForm;
	}

	/**
	 * Method used to set the form on dialog box.
	 * 
	 * @param currentForm
	 *            Dialog form.
	 */
	public void setCurrentForm(Object currentForm) {
		this.currentForm = currentForm;
	}

	/**
	 * Gets the current object.
	 * 
	 * @return the object selected in the projects tree
	 */
	public ServerObj getCurrentObject() {
		// Casts the tree selection; preExecute casts this value further to Project.
		return (ServerObj) ProjectsTreeView.getSelectedDataObject();
	}

	/**
	 * Parse publish model to database result error message to get model names.
	 * 
	 * @param publishModelDtos
	 * @param list
	 * @return the failed models as "model - function" lines
	 */
	private String spiltPublishResultErrorModelName(List<PublishModelToDatabaseDTO> publishModelDtos,
			List<String> list) {
		// For each DTO in form order, the first returned name that matches case-insensitively adds
		// one line. Embedded publishing compares the bare function name; otherwise it compares
		// prefix plus function name. For example, prefix "sc_" with function "risk" matches
		// "SC_RISK" and gives "ModelA - SC_RISK".
		StringBuffer buffer = new StringBuffer();
		//get model name
		for(PublishModelToDatabaseDTO dto:publishModelDtos){			
			for(String modelName:list){
				if (form1.isEmbeddedProcess()) {
					if(modelName.equalsIgnoreCase(dto.getFunctionName())){
						buffer.append(dto.getModelName()+" - "+modelName);
						buffer.append("\n");
						break;
					}
				} else {
					if(modelName.equalsIgnoreCase(dto.getFunctionPrefix() + dto.getFunctionName())){						
						buffer.append(dto.getModelName()+" - "+modelName);
						buffer.append("\n");
						break;
					}
				}

			}
		}
		
		String errorModelNames = "";
		// Drops the trailing newline; when nothing matches, the result is an empty string.
		if(buffer.length() !=0){
			//delete last '\n'
			errorModelNames = buffer.substring(0, buffer.length()-1);
		}
		
		return errorModelNames;
	}
}
