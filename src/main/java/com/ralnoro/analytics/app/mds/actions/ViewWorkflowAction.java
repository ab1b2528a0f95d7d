/*
 * Opens the workflow web page for the folder selected in the projects tree. preExecute records the
 * folder and its unique id, and it cancels the action when the workflow service has no instance
 * for that id. performExecute then builds the page address on a background worker and opens it,
 * marking the app busy while the worker runs.
 */
package com.ralnoro.analytics.app.mds.actions;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.api.folder.AbstractMMFolder;
import com.ralnoro.analytics.app.mds.util.Util;
import com.ralnoro.analytics.app.mds.view.ProjectsTreeView;
import com.ralnoro.analytics.avp.actions.AppAction;
import com.ralnoro.analytics.avp.app.App;
import com.ralnoro.analytics.avp.i18n.BaseERR;
import com.ralnoro.analytics.avp.swing.dialog.AppDialog;
import com.ralnoro.analytics.avp.swing.dialog.AppInfoDialog;
import com.ralnoro.analytics.avp.util.AppWorker;
import com.ralnoro.analytics.avp.util.ExceptionListener;
import com.ralnoro.analytics.avp.util.FileUtil;
import com.ralnoro.modelmanager.client.ModelManagementServiceInterface;
import com.ralnoro.modelmanager.client.ServiceClientFactory;
import com.ralnoro.modelmanager.client.WorkflowManagementInterface;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.text.MessageFormat;

public class ViewWorkflowAction extends AppAction {

	private static final long serialVersionUID = 410L;

	String uuid;
	AbstractMMFolder sObj;

	/**
	 * Both service clients are obtained once, when the action is created.
	 */
	ModelManagementServiceInterface modelManagementService = ServiceClientFactory.getRemoteModelManagementService();
	WorkflowManagementInterface workflowService = ServiceClientFactory.getWorkflowManagementService();

	@Override
	protected void performExecute(ActionEvent e) {
		// The address is built and opened off the event thread; construct catches every Throwable,
		// so it returns normally and finished clears the busy state that was set just before
		// start.
		final AppWorker worker = new AppWorker() {

			public Object construct() {
				try {
					String workflowUrl = modelManagementService.getMMWorkflowURL();
					// Makes the address end in index.jsp: a base ending in /wf becomes
					// /wf/index.jsp, and one ending in /wf/ just gains index.jsp.
					if (!workflowUrl.endsWith("index.jsp")) {
						if (workflowUrl.endsWith("/"))
							workflowUrl += "index.jsp";
						else
							workflowUrl += "/index.jsp";
					}
					// The leading # places Category, UUID and VersionName after the query, in the
					// fragment.
					String parameter = "#Category=InstanceCategory;UUID=";

					// The mm query value is a security cookie derived from the workflow address;
					// uuid and sObj come from preExecute.
					FileUtil.open(workflowUrl + "?mm=" + Util.getSecurityCookie(workflowUrl) + parameter + uuid
							+ ";VersionName=" + sObj.getName());
				} catch (Throwable t) {
					// Any failure is reported with the general error text, and the worker still
					// returns null.
					final String msg = BaseERR.GENERAL;
					new ExceptionListener().exceptionThrown(msg, t);
				}
				return null;
			}

			@Override
			public void finished() {
				App.setWorking(false);
			}
		};
		App.setWorking(true);
		worker.start();
	}

	@Override
	protected void postExecute(ActionEvent e) {
	}

	@Override
	protected void preExecute(ActionEvent e) {
		sObj = (AbstractMMFolder) ProjectsTreeView.getSelectedDataObject();
		// The id is kept in a field for the address that performExecute builds.
		uuid = sObj.getUniqueID();
		try {
			// With no workflow instance, the user is told and the action is cancelled. If the
			// check itself throws, the error is reported and the action is cancelled too.
			if (!workflowService.hasInstance(uuid)) {
				final AppDialog infoDialog = new AppInfoDialog();
				String msg = RB.getString("workflow.instance.not.found.txt");
				msg = MessageFormat.format(msg, sObj.getName());
				infoDialog.setMessage(msg);

				infoDialog.setSize(new Dimension(600, 240));
				infoDialog.setVisible(true);
				setActionCanceled(true);
			}
		} catch (Exception ex) {
			final String msg = ex.getMessage();
			new ExceptionListener().exceptionThrown(msg, ex);
			setActionCanceled(true);
		}
	}

}
