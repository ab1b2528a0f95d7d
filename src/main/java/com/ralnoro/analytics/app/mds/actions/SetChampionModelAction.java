/*
 * Sets or clears the champion model of the selected model's project, reusing the inherited setup,
 * confirmation, lock check and input/output preparation. isSelected records whether the selected
 * model is already the champion. That flag decides whether preExecute asks to set or to clear, and
 * whether performExecute sends the model id or null. isSelected must therefore have run for the
 * current selection before the action executes.
 */
package com.ralnoro.analytics.app.mds.actions;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.api.interfaces.Model;
import com.ralnoro.analytics.app.mds.api.interfaces.ServerObj;
import com.ralnoro.analytics.app.mds.view.ProjectsTreeView;
import com.ralnoro.analytics.avp.app.App;
import com.ralnoro.analytics.avp.swing.dialog.AppDialog;
import com.ralnoro.analytics.avp.swing.dialog.AppInfoDialog;
import com.ralnoro.analytics.avp.swing.node.DynamicNode;
import com.ralnoro.analytics.avp.util.ExceptionListener;
import com.ralnoro.analytics.modelmanager.core.InformationException;
import com.ralnoro.modelmanager.client.ProjectServiceInterface;
import com.ralnoro.modelmanager.client.ServiceClientFactory;
import com.ralnoro.services.ServiceException;

import java.awt.Dimension;
import java.awt.event.ActionEvent;

public class SetChampionModelAction extends SetDefaultByDynamicAction {
	private static final long serialVersionUID = 410L;
	/**
	 * This flag is separate from the base class's private flag of the same name. It is set here
	 * only when the set confirmation is declined, which suppresses the failure dialog.
	 */
	private boolean cancelByUser = false;
	private boolean championModel;

	public void initDialogAction() {
	}

	public boolean isSelected() {
		boolean result = false;
		// With no selection the action is cancelled, and because isModelNode rejects null the
		// result stays false.
		this.node = ProjectsTreeView.getSelectedNode();
		if (this.node == null) {
			setActionCanceled(true);
		}

		if (isModelNode(this.node)) {
			Model curModel = (Model) this.node.getUserObject();
			if (curModel.isChampion()) {
				result = true;
				championModel = true;
			} else {
				result = false;
				championModel = false;
			}
		}
		return result;
	}

	protected void preExecute(ActionEvent e) {
		if (!super.setup()) {
			setActionCanceled(true);
			return;
		}

		this.node = ProjectsTreeView.getSelectedNode();
		if (this.node == null) {
			setActionCanceled(true);
		}

		// The champion flag from isSelected chooses the branch; a stale value would set when it
		// should clear, or the reverse.
		if (!championModel) {
			cancelByUser = false;
			if (confirmSetChampion()) {

				try {
					if (!super.handleMetadataLock()) {
						// handleMetadataLock has already cancelled and shown its own dialog, so
						// this returns before the generic failure message.
						return;
					}
					preSetDefault();
				} catch (Throwable t) {
					new ExceptionListener().exceptionThrown(t);
					setActionCanceled(true);
				}
			} else {
				// user cancelled the set default action manually
				cancelByUser = true;
				setActionCanceled(true);
			}
			if (isActionCanceled() && (!cancelByUser)) {

				String dialogMsg = RB
						.getString("Dynamic.project.set.default.failed.txt");
				AppDialog dialog = new AppInfoDialog();
				dialog.setMessage(dialogMsg);
				dialog.setVisible(true);
				setActionCanceled(true);
				return;
			}
		} else {
			// handle unset case for champion model....
			if (!confirmClearChampion()) {
				setActionCanceled(true);
			}
		}
	}

	protected void performExecute(ActionEvent e) {
		ProjectServiceInterface projectService = ServiceClientFactory
				.getProjectService();

		try {
			// Null clears the champion. clearChallengers was set by whichever confirmation dialog
			// ran in preExecute.
			String id = championModel ? null : modelDTO.getId();
			projectService.setChampionModel(projectDTO.getId(), id,
					super.clearChallengers);
		} catch (ServiceException sve) {
			App.setWorking(false);
			// Only an InformationException root gets a dialog. Other ServiceExceptions go to the
			// exception listener.
			if (sve.getRootException() instanceof InformationException) {
				AppDialog infoDialog = new AppInfoDialog();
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

	protected void postExecute(ActionEvent e) {
		DynamicNode parent = (DynamicNode) this.node.getParent();
		ServerObj sObj = (ServerObj) parent.getUserObject();
		sObj.refresh();
		// Refreshes the node three levels above the model node, a wider subtree than the
		// parent-only refresh in the base class.
		ProjectsTreeView.refreshNode((DynamicNode) parent.getParent().getParent());
	}
}
