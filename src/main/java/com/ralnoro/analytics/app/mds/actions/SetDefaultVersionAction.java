/*
 * Sets or clears the selected version as its project's default scoring version in the projects
 * tree. isSelected reads the selected node and records whether its Version is already the default.
 * preExecute uses that flag to choose between a set and an unset confirmation, and on the set path
 * it also fetches the version's parent project and champion model. performExecute calls the
 * project service in the chosen direction, and postExecute refreshes the parent node. The node and
 * flag fields carry state across these steps, so the steps depend on running in that order.
 */
package com.ralnoro.analytics.app.mds.actions;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.api.folder.model.ModelImpl;
import com.ralnoro.analytics.app.mds.api.interfaces.ServerObj;
import com.ralnoro.analytics.app.mds.api.interfaces.Version;
import com.ralnoro.analytics.app.mds.view.ProjectsTreeView;
import com.ralnoro.analytics.avp.app.App;
import com.ralnoro.analytics.avp.swing.dialog.AppDialog;
import com.ralnoro.analytics.avp.swing.dialog.AppInfoDialog;
import com.ralnoro.analytics.avp.swing.dialog.DialogHelper;
import com.ralnoro.analytics.avp.swing.node.DynamicNode;
import com.ralnoro.analytics.avp.swing.node.NodeInterface;
import com.ralnoro.analytics.avp.util.BaseTXT;
import com.ralnoro.analytics.avp.util.ExceptionListener;
import com.ralnoro.analytics.modelmanager.core.InformationException;
import com.ralnoro.modelmanager.client.ProjectServiceInterface;
import com.ralnoro.modelmanager.client.ServiceClientFactory;
import com.ralnoro.modelmanager.client.VersionServiceInterface;
import com.ralnoro.modelmanager.domain.MetadataDTO;
import com.ralnoro.services.ServiceException;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.text.MessageFormat;

public class SetDefaultVersionAction extends SetDefaultByDynamicAction {
	private static final long serialVersionUID = 410L;

	private NodeInterface node;
	private MetadataDTO modelDTO;
	private MetadataDTO versionDTO;
	private boolean cancelByUser = false;
	/**
	 * True when the selected version was already the default at the last isSelected call; this
	 * makes the run clear the default instead of setting it.
	 */
	private boolean defaultVersion;

	@Override
	public void initDialogAction() {
		// Any call fails with a RuntimeException, so no dialog is prepared through this method.
		throw new RuntimeException("The action is removed! Just keep the class for one more iteration.");
	}

	@Override
	public boolean isSelected() {
		boolean result = false;

		node = ProjectsTreeView.getSelectedNode();
		if (node == null) {
			setActionCanceled(true);
			return result;
		}

		// For a node of any other type the result stays false and defaultVersion keeps whatever
		// value an earlier call left; preExecute checks the type again on both of its paths.
		if (node.getType().equals("Version")) {
			version = (Version) node.getUserObject();
			if (version.isDefault()) {
				result = true;
				defaultVersion = true;
			} else {
				result = false;
				defaultVersion = false;
			}
		}
		return result;
	}

	@Override
	protected void preExecute(ActionEvent e) {
		// The selected version's state decides whether the default is set or cleared.
		isSelected();
		node = ProjectsTreeView.getSelectedNode();
		if (node == null) {
			setActionCanceled(true);
			return;
		}

		String dialogTitle = "";
		String dialogMsg = "";
		if (!defaultVersion) {
			if (!node.getType().equals("Version")) {
				// The set path accepts only Version nodes; any other type gets an info dialog
				// naming that type, and the action is cancelled.
				dialogMsg = MessageFormat.format(RB.getString("label_invalid_type.fmt.txt"),
						new String[] { node.getType() });
				final AppDialog dialog = new AppInfoDialog();
				dialog.setMessage(dialogMsg);
				dialog.setVisible(true);
				setActionCanceled(true);
				return;
			}

			dialogTitle = RB.getString("action_set_default_track.txt");
			String msg = RB.getString("task_confirmScoringTrackMessage.fmt.txt");
			dialogMsg = MessageFormat.format(msg, BaseTXT.getString(node.getValue()));

			// Reset on each run so that an earlier refusal by the user cannot hide a service
			// failure in this one.
			cancelByUser = false;
			boolean confirm = DialogHelper.askUserToConfirm(App.getAppFrame(), dialogMsg, dialogTitle);
			if (confirm) {
				try {
					VersionServiceInterface versionService = ServiceClientFactory.getVersionService();
					version = (Version) node.getUserObject();
					versionDTO = (MetadataDTO) version.getRemoteObject();
					// Both DTOs are kept in fields because performExecute uses them to set the
					// default without fetching them again.
					projectDTO = versionService.findParentProject(versionDTO.getId());
					modelDTO = versionService.getChampionModel(versionDTO.getId());
					// A champion model is wrapped only when the service returns one with an id;
					// otherwise curModel is left as it was.
					if (modelDTO != null && modelDTO.getId() != null)
						curModel = new ModelImpl(modelDTO);
				} catch (Throwable t) {
					new ExceptionListener().exceptionThrown(t);
					setActionCanceled(true);
				}
			} else {
				cancelByUser = true;
				setActionCanceled(true);
			}

			// A cancel with cancelByUser false means the lookup above failed, so a generic failure
			// message follows the error report; a refusal by the user ends without a message.
			if (isActionCanceled() && (!cancelByUser)) {
				dialogMsg = RB.getString("Dynamic.project.set.default.failed.txt");
				final AppDialog dialog = new AppInfoDialog();
				dialog.setMessage(dialogMsg);
				dialog.setVisible(true);
				setActionCanceled(true);
				return;
			}
		} else {

			if (node.getType().equals("Version")) {
				dialogTitle = RB.getString("action_unset_default_track.txt");
				String msg = RB.getString("task_confirmUnsetScoringTrackMessage.fmt.txt");
				dialogMsg = MessageFormat.format(msg, BaseTXT.getString(node.getValue()));
			} else {
				setActionCanceled(true);
				return;
			}

			boolean confirm = DialogHelper.askUserToConfirm(App.getAppFrame(), dialogMsg, dialogTitle);

			// Declining the unset confirmation cancels the action; confirming lets it run.
			setActionCanceled(!confirm);
		}
	}

	@Override
	protected void performExecute(ActionEvent e) {

		final ProjectServiceInterface projectService = ServiceClientFactory.getProjectService();
		final VersionServiceInterface versionService = ServiceClientFactory.getVersionService();

		try {
			if (node.getType().equals("Version")) {
				// Setting the default relies on projectDTO and versionDTO captured in preExecute.
				if (!defaultVersion)
					projectService.setDefaultScoringVersion(projectDTO.getId(), versionDTO.getId());
				else {
					// The unset path looks up the version and its parent project again, into
					// locals that shadow the fields.
					Version version = (Version) node.getUserObject();
					MetadataDTO versionDTO = (MetadataDTO) version.getRemoteObject();
					MetadataDTO projectDTO = versionService.findParentProject(versionDTO.getId());
					projectService.unsetDefaultScoringVersion(projectDTO.getId(), versionDTO.getId());
				}
			}
		} catch (ServiceException sve) {
			// When the root cause is an InformationException, the busy state is cleared and its
			// message appears in a 450 by 225 info dialog; every other service error goes to the
			// exception listener.
			if (sve.getRootException() instanceof InformationException) {
				App.setWorking(false);

				final AppDialog infoDialog = new AppInfoDialog();
				infoDialog.setMessage(sve.getLocalizedMessage());
				infoDialog.setSize(new Dimension(450, 225));
				infoDialog.setVisible(true);
			} else {
				new ExceptionListener().exceptionThrown(sve);
			}
		} catch (Throwable t) {
			new ExceptionListener().exceptionThrown(t);
		}
	}

	@Override
	protected void postExecute(ActionEvent e) {
		DynamicNode parent = (DynamicNode) node.getParent();
		// The parent's server object is refreshed before its tree node, so the redrawn node
		// reflects the server's new state.
		ServerObj sObj = (ServerObj) parent.getUserObject();
		sObj.refresh();
		ProjectsTreeView.refreshNode(parent);
	}
}
