/*
 * Opens the workflow web page for the folder selected in the projects tree, using a background
 * worker. The worker builds the address from the service's workflow URL, a security cookie and a
 * fragment chosen by the action's first argument, then opens it; the busy flag is set before the
 * worker starts and cleared when it finishes.
 */
package com.ralnoro.analytics.app.mds.actions;

import com.ralnoro.analytics.app.mds.api.folder.AbstractMMFolder;
import com.ralnoro.analytics.app.mds.util.Util;
import com.ralnoro.analytics.app.mds.view.ProjectsTreeView;
import com.ralnoro.analytics.avp.actions.AppAction;
import com.ralnoro.analytics.avp.app.App;
import com.ralnoro.analytics.avp.i18n.BaseERR;
import com.ralnoro.analytics.avp.util.AppWorker;
import com.ralnoro.analytics.avp.util.ExceptionListener;
import com.ralnoro.analytics.avp.util.FileUtil;
import com.ralnoro.modelmanager.client.ModelManagementServiceInterface;
import com.ralnoro.modelmanager.client.ServiceClientFactory;

import java.awt.event.ActionEvent;

public class ViewWorkflowAction extends AppAction {
	ModelManagementServiceInterface modelManagementService = ServiceClientFactory.getRemoteModelManagementService();

	protected void preExecute(ActionEvent e) {
	}

	protected void performExecute(ActionEvent e) {
		AppWorker worker = new AppWorker() {
			public Object construct() {
				try {
					AbstractMMFolder folder = (AbstractMMFolder) ProjectsTreeView.getSelectedDataObject();
					String uuid = folder.getUniqueID();

					String workflowUrl = modelManagementService.getMMWorkflowURL();
					// Makes the base end in index.jsp, so "base/mm" and "base/mm/" both become
					// "base/mm/index.jsp".
					if (!workflowUrl.endsWith("index.jsp")) {
						if (workflowUrl.endsWith("/")) {
							workflowUrl += "index.jsp";
						} else {
							workflowUrl += "/index.jsp";
						}
					}
					String parameter = "";
					String[] args = ViewWorkflowAction.this.getArgs();
					// Only a first argument of "create-instance", in any case, leaves the category
					// out of the fragment.
					if (args.length > 0 && args[0].equalsIgnoreCase("create-instance")) {
						parameter = "#UUID=";
					} else {
						parameter = "#Category=InstanceCategory;UUID=";
					}
					FileUtil.open(workflowUrl + "?mm=" + Util.getSecurityCookie(workflowUrl) + parameter + uuid);
				} catch (Throwable e) {
					String msg = BaseERR.GENERAL;
					new ExceptionListener().exceptionThrown(msg, e);
				}

				return null;
			}

			public void finished() {
				App.setWorking(false);
			}
		};

		// Set before starting so that finished() clears it.
		App.setWorking(true);
		worker.start();
	}

	protected void postExecute(ActionEvent e) {
	}
}
