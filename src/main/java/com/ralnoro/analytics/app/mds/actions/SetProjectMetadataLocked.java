/*
 * Toggles the metadata lock on the project selected in the projects tree. isSelected reads the
 * selection and stores whether the project is locked. performExecute sends the opposite state to
 * the project service, enables or disables the shared modify-data-source action to match, and
 * reports the outcome. postExecute refreshes the node.
 */
package com.ralnoro.analytics.app.mds.actions;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.api.RepositoryImpl;
import com.ralnoro.analytics.app.mds.api.interfaces.Project;
import com.ralnoro.analytics.app.mds.api.interfaces.ServerObj;
import com.ralnoro.analytics.app.mds.view.ProjectsTreeView;
import com.ralnoro.analytics.avp.actions.AppAction;
import com.ralnoro.analytics.avp.swing.dialog.AppDialog;
import com.ralnoro.analytics.avp.swing.dialog.AppInfoDialog;
import com.ralnoro.analytics.avp.swing.node.NodeInterface;
import com.ralnoro.analytics.avp.util.ExceptionListener;
import com.ralnoro.modelmanager.client.ProjectServiceInterface;
import com.ralnoro.modelmanager.client.ServiceClientFactory;
import com.ralnoro.modelmanager.domain.MetadataDTO;

import java.awt.event.ActionEvent;

public class SetProjectMetadataLocked extends AppAction {
	private static final long serialVersionUID = 310L;

	ProjectServiceInterface projectService = ServiceClientFactory.getProjectService();
	NodeInterface node;
	Project proj;
	/**
	 * Lock state seen by the last isSelected call; performExecute writes its inverse.
	 */
	private boolean locked;

	public boolean isSelected() {
		boolean result = false;

		node = ProjectsTreeView.getSelectedNode();
		if (node == null) {
			setActionCanceled(true);
			return result;
		}

		if (node.getType().equals("Project")) {
			proj = (Project) node.getUserObject();
			// Only admin-group users can see a lock as selected; for anyone else locked is false,
			// so running the action sends a lock request.
			if (RepositoryImpl.getInstance().doesUserInAdminGroup()) {
				if (proj.isMetadataLocked()) {
					result = true;
					locked = true;
				} else {
					result = false;
					locked = false;
				}
			} else {
				result = false;
				locked = false;
			}
		}

		return result;
	}

	protected void performExecute(ActionEvent e) {
		// Toggle the current lock state
		boolean islocked = !locked;
		try {
			node = ProjectsTreeView.getSelectedNode();
			proj = (Project) ProjectsTreeView.getSelectedDataObject();
			final MetadataDTO projectDTO = (MetadataDTO) proj.getRemoteObject();
			projectService.setMetadataLocked(projectDTO.getId(), islocked);
			String msg = "";
			if (islocked) {
				// Locking disables the shared modify-project data source action, and unlocking
				// enables it again.
				ServerObj.modifyProjectDS.setEnabled(false);
				msg = RB.getString("dialog_lock_project_metadata.txt");
			} else {
				ServerObj.modifyProjectDS.setEnabled(true);
				msg = RB.getString("dialog_unlock_project_metadata.txt");
			}
			final AppDialog dialog = new AppInfoDialog();
			dialog.setMessage(msg);
			dialog.setVisible(true);
		} catch (Exception exception) {
			// When the service call fails, the error is reported and no info dialog is shown.
			new ExceptionListener().exceptionThrown(exception);
		}
	}

	protected void postExecute(ActionEvent e) {
		ProjectsTreeView.refreshNode(node);
	}

	protected void preExecute(ActionEvent e) {
	}

}
