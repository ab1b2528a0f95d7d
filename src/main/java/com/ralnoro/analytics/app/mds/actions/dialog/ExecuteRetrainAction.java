/*
 * Reads the SAS program stored as "ModelRetrain.sas" in the selected Model Retrain folder, creates
 * a timestamped report folder under that folder, points the program's report folder reference at
 * the new folder's URL, and runs the program through the model management service in an AppWorker.
 * initDialogAction drives the whole flow and must call createModelRetrainReportNode before
 * process, because process reads the report folder DTO that the first call sets. The worker's
 * construct saves the execution log and the submitted code into the report folder. Its finished
 * step then shows success or failure with the log and refreshes the project node captured at the
 * start.
 */
package com.ralnoro.analytics.app.mds.actions.dialog;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.api.interfaces.ModelRetrainFolder;
import com.ralnoro.analytics.app.mds.api.interfaces.Version;
import com.ralnoro.analytics.app.mds.tree.MMNode;
import com.ralnoro.analytics.app.mds.view.ProjectsTreeView;
import com.ralnoro.analytics.avp.actions.dialog.DialogAction;
import com.ralnoro.analytics.avp.app.App;
import com.ralnoro.analytics.avp.swing.dialog.AppDialog;
import com.ralnoro.analytics.avp.swing.dialog.AppInfoDetailsDialog;
import com.ralnoro.analytics.avp.swing.dialog.AppInfoDialog;
import com.ralnoro.analytics.avp.swing.node.NodeInterface;
import com.ralnoro.analytics.avp.util.AppWorker;
import com.ralnoro.analytics.avp.util.ExceptionListener;
import com.ralnoro.modelmanager.client.FolderServiceInterface;
import com.ralnoro.modelmanager.client.MMContentServiceInterface;
import com.ralnoro.modelmanager.client.MMFolderServiceInterface;
import com.ralnoro.modelmanager.client.MMRepositoryServiceInterface;
import com.ralnoro.modelmanager.client.ModelManagementServiceInterface;
import com.ralnoro.modelmanager.client.ServiceClientFactory;
import com.ralnoro.modelmanager.domain.ExecutionLog;
import com.ralnoro.modelmanager.domain.MetadataDTO;
import com.ralnoro.services.ServiceException;

import java.awt.Dimension;
import java.rmi.RemoteException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;

/**
 * An action to execute SAS code in the 'ModelRetrain.sas' file of the Model Retrain folder.
 */
public class ExecuteRetrainAction extends DialogAction {

	private static final long serialVersionUID = 310L;
	private ModelRetrainFolder retrainFolder;
	private MetadataDTO modelretrainDTO;
	private MetadataDTO modelRetrainReportDTO;
	private String sascode;
	private String retrainNodePath;
	private String executeCode;
	private NodeInterface retrainNode;
	private NodeInterface projNode;
	private final static String LOG_FILE_NAME = "ModelRetrain.log";
	
	public void initDialogAction() {
		retrainFolder = (ModelRetrainFolder) ProjectsTreeView.getSelectedDataObject();
		modelretrainDTO = (MetadataDTO) retrainFolder.getRemoteObject();
		retrainNode = (MMNode) ProjectsTreeView.getSelectedNode();
		projNode = (MMNode) retrainNode.getParent();

		this.makeVisibleOnExecute = false;
		retrainNodePath = retrainFolder.getMMPath();
		// strip the first three path segments
		for (int i = 0; i < 3; i ++) {
			// Each pass drops everything up to and including the first "/", so "/a/b/c/d" becomes
			// "a/b/c/d", then "b/c/d", then "c/d"; with no "/", indexOf gives -1 and substring(0)
			// leaves the string unchanged.
			int num = retrainNodePath.indexOf("/");
			retrainNodePath = retrainNodePath.substring(num+1);
		}
		
		StringBuffer buf = new StringBuffer();
		// An empty remainder gets no leading separator, so "c/d" yields
		// "c/d/ModelRetrain.sas/content" and "" yields "ModelRetrain.sas/content".
		if (retrainNodePath.length() > 0) {
			buf.append(retrainNodePath);
			buf.append("/");
		}
		String sasFilename = "ModelRetrain.sas"; 
		buf.append(sasFilename);
		buf.append("/content");
		retrainNodePath = buf.toString();
		
		// A service failure is reported to ExceptionListener, and the method goes on to the
		// empty-code check below instead of stopping here.
		try {
			FolderServiceInterface folderService = ServiceClientFactory.getFolderService();
			MetadataDTO metadataDTO = folderService.getItem(modelretrainDTO.getId(), "ModelRetrain.sas");
			MMContentServiceInterface contentService = ServiceClientFactory.getMMContentService();
			if (!MetadataDTO.isDTOEmpty(metadataDTO)) {
				sascode = contentService.getContentAsString(metadataDTO.getId());
			} else {
				sascode = null;
			}
		} catch (Throwable t) {
			new ExceptionListener().exceptionThrown(t);
		}				
		// Missing or empty content ends the action with an info dialog, before any report folder
		// is created or code is run.
		if ((sascode == null) || (sascode.equals(""))) {
			AppDialog dialog = new AppInfoDialog();
			dialog.setMessage(RB.getString("common.msg.no.sascode.txt"));
			dialog.setSize(new Dimension(300, 150));
			dialog.setVisible(true);
			return;			
		} else {
			try {
				// The report folder must exist first, because process reads its entity URL to
				// rewrite the code.
				createModelRetrainReportNode(sascode);
				executeCode = process(sascode);
			} catch (Throwable t ) {
				new ExceptionListener().exceptionThrown(t);
				return;
			}
		}
		AppWorker w = new AppWorker() {
			// flag starts true, so if the remote call throws, finished reports failure and shows
			// an empty log.
			boolean flag = true;
			String log = "";
			public Object construct() {
				ModelManagementServiceInterface modelManagerService = ServiceClientFactory.getRemoteModelManagementService();
				try {
					ExecutionLog executionLog = modelManagerService.execute(executeCode);
					MMFolderServiceInterface mmFolderService = ServiceClientFactory.getMMFolderService();
					// The log and the rewritten code, not the stored original, are saved into the
					// new report folder.
					mmFolderService.addTextFile(modelRetrainReportDTO.getId(), executionLog.getLog(), LOG_FILE_NAME, true);
					mmFolderService.addTextFile(modelRetrainReportDTO.getId(), executeCode, sasFilename, true);
					// hasSASError returning true means failure, so flag is true on failure and
					// false on success.
					flag = executionLog.hasSASError();
					log = executionLog.getLog();
					//get the selected model retrain node's parent node, typically a project node
					MMNode pmNode = (MMNode) ProjectsTreeView.getSelectedNode();
					// This local projNode hides the field; finished refreshes the field captured
					// when the action began.
					MMNode projNode = (MMNode) pmNode.getParent();
					//find the resource node under the project's default version
					retrainNode = getDefaultResourceNode(projNode);					
				} catch (Throwable t) {
					// Any failure while executing or saving shows this dialog, and flag and log
					// keep the values set before the failure.
					AppDialog dialog = new AppInfoDialog();
					dialog.setMessage(RB.getString("Retrain.msg.execute.save.fail.txt"));
					dialog.setSize(new Dimension(300, 150));
					dialog.setVisible(true);
				} 
				return null;
			}
			public void finished() {
				App.setWorking(false);
				String msg = null;
				AppDialog dialog = new AppInfoDetailsDialog();
				if (!flag) {
					msg = RB.getString("Retain.sascode.success.txt");
				} else {
					msg = RB.getString("Retain.sascode.failed.txt");
				}
				dialog.setMessage(msg);
				dialog.setMessageDetails(log);
				dialog.setVisible(true);
				dialog.setSize(new Dimension(250,425));
				if (projNode != null) {
					ProjectsTreeView.refreshNode(projNode);
				}
			}
		};
		// The busy state is set before the worker starts and is cleared in finished.
		App.setWorking(true);
		w.start();
	}

	/**
	 * If creation fails, the error is reported and modelRetrainReportDTO keeps its earlier value;
	 * when that is null, process throws and initDialogAction returns.
	 */
	private void createModelRetrainReportNode(String sascode) {
		try {
	       	MMRepositoryServiceInterface repositoryService = ServiceClientFactory.getMMRepositoryService();
	       	String reportNodeName = createReportNodeName(sascode);
	       	modelRetrainReportDTO = repositoryService.createFolderObject(reportNodeName,
	       			"", 
	       			modelretrainDTO.getId(),
	       			"ModelRetrainReport");	       				       							    	
		} catch (Throwable t) {
			new ExceptionListener().exceptionThrown(t);
		}
	}
	
	/**
	 * Takes the text after "reportName" and one following character, up to the next comma. For
	 * example, "reportName=Churn, ..." gives "Churn", and the result is "Churn_D" + yyyy-MM-dd +
	 * "T" + HH.mm. A match at index 0, or one with no comma after it, is ignored and the default
	 * name is used.
	 */
	private String createReportNodeName(String sascode) {
		String reportName = "retrain_report";
		int beginIndex = sascode.indexOf("reportName");
		if (beginIndex > 0 ) {
			String post = sascode.substring(beginIndex+"reportName".length()+1);
			int endIndex = post.indexOf(",");
			if (endIndex >= 0)
				reportName = post.substring(0,endIndex);
		}
		
		// Date and time are formatted in the JVM's default time zone, so a run at 14:05 ends the
		// name with "T14.05".
		long timestamp = System.currentTimeMillis(); 
		Date date = new Date(timestamp);
		SimpleDateFormat date_formatter = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat time_formatter = new SimpleDateFormat("HH.mm");
		String myDate = date_formatter.format(date); 
		String myTime = time_formatter.format(date);	

		return reportName+"_D"+myDate+"T"+myTime;		
	}
	
	/**
	 * Keeps the text up to the end of the first startText, drops everything after it up to the
	 * first endText, and keeps endText onward. For example, "reportDAVFolder = %nrstr(old)" with
	 * url U gives "reportDAVFolder = %nrstr(U)". Only the first match is changed, and a missing
	 * startText or endText returns the input unchanged.
	 */
	private String replace(String targetString, String startText, String endText, String replacement) {
		int startInt = targetString.indexOf(startText);
		if (startInt < 0) return targetString;
		String pre = targetString.substring(0, startInt + startText.length());
		String post = targetString.substring(startInt);
		int endInt = post.indexOf(endText);
		if (endInt < 0) return targetString;
		post = post.substring(endInt);			
		return pre + replacement + post;
	}

	private String process(String sascodeString) throws ServiceException, RemoteException {
		String url = modelRetrainReportDTO.getEntityUrl();
		sascodeString = replace(sascodeString, "reportDAVFolder = %nrstr(", ")", url);
		return sascodeString;				
	}
	
	/**
	 * Scans the project's children for the first Version node whose Version is default and returns
	 * that node's first "Resource" child. The loop stops after the first default version even if
	 * it has no resource, and the method returns null when nothing matches.
	 */
	private NodeInterface getDefaultResourceNode(MMNode projNode) {
		Enumeration<?> children = projNode.children();
		while (children.hasMoreElements()) {			
			NodeInterface node = (NodeInterface) children.nextElement();
			if (!node.getType().equals("Version")) {
				continue;
			}
			Version version = (Version) node.getUserObject();
			if (!version.isDefault())
				continue;
			else {
				Enumeration<?> vchildren = node.children();
				while (vchildren.hasMoreElements()) {
					NodeInterface vnode = (NodeInterface) vchildren.nextElement();
					if ("Resource".equals(vnode.getType())) {
						return vnode;
					}
				}
				break;
			}
		}		
		return null;
	}
}
