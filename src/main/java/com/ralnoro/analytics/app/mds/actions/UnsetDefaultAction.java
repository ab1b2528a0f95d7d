/*
 * Removes the selected analytical, classification or prediction model from its project's champion
 * slot or challenger list. preExecute checks the node type and asks the model service whether the
 * model is a challenger, keeping the answer. It refuses a champion removal in a frozen version and
 * otherwise asks the user to confirm. performExecute finds the parent version and project through
 * the services and clears either the challenger entry or the champion. postExecute refreshes the
 * tree, starting from a higher node after a champion change.
 */
package com.ralnoro.analytics.app.mds.actions;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.api.interfaces.Model;
import com.ralnoro.analytics.app.mds.api.interfaces.ModelFunction;
import com.ralnoro.analytics.app.mds.api.interfaces.ServerObj;
import com.ralnoro.analytics.app.mds.api.interfaces.Version;
import com.ralnoro.analytics.app.mds.view.ProjectsTreeView;
import com.ralnoro.analytics.avp.actions.AppThreadedAction;
import com.ralnoro.analytics.avp.app.App;
import com.ralnoro.analytics.avp.swing.dialog.AppDialog;
import com.ralnoro.analytics.avp.swing.dialog.AppInfoDialog;
import com.ralnoro.analytics.avp.swing.dialog.AppOptionPane;
import com.ralnoro.analytics.avp.swing.node.DynamicNode;
import com.ralnoro.analytics.avp.swing.node.NodeInterface;
import com.ralnoro.analytics.avp.util.BaseTXT;
import com.ralnoro.analytics.avp.util.ExceptionListener;
import com.ralnoro.modelmanager.client.AnalyticalModelServiceInterface;
import com.ralnoro.modelmanager.client.ProjectServiceInterface;
import com.ralnoro.modelmanager.client.ServiceClientFactory;
import com.ralnoro.modelmanager.client.VersionServiceInterface;
import com.ralnoro.modelmanager.domain.MetadataDTO;
import com.ralnoro.modelmanager.domain.VersionDTO;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * This action removes the selected model as the champion model, or as a
 * challenger model if it is one.
 */
public class UnsetDefaultAction extends AppThreadedAction {

	private static final long serialVersionUID = 410L;

	NodeInterface node;
	/**
	 * Version held by the model node's grandparent; read only on the champion path.
	 */
	Version parentVersion;
	/**
	 * Set after a champion is cleared so that postExecute refreshes a higher node; postExecute
	 * resets it.
	 */
	boolean freshVersion = false;
	/**
	 * Set in preExecute from the service's challenger check; it decides which removal
	 * performExecute makes.
	 */
	boolean clearChallenger = false;

	@Override
	protected void preExecute(ActionEvent e) {
		// Reset first so that a challenger answer from an earlier run cannot carry over.
		clearChallenger = false;
		node = ProjectsTreeView.getSelectedNode();
		if (node == null) {
			setActionCanceled(true);
			return;
		}

		String dialogTitle = "";
		String dialogMsg = "";
		try {
			if (!node.getType().equals(ServerObj.TYPE_MODEL_ANALYTICAL)
					&& !node.getType().equals(ModelFunction.CLASSIFICATION)
					&& !node.getType().equals(ModelFunction.PREDICTION)) {
				setActionCanceled(true);
				return;
			} else {
				final Model model = (Model) node.getUserObject();
				final MetadataDTO modelDTO = (MetadataDTO) model.getRemoteObject();
				AnalyticalModelServiceInterface modelService = ServiceClientFactory.getAnalyticalModelService();
				if (modelService.isChallenger(modelDTO.getId())) {
					clearChallenger = true;
					dialogTitle = RB.getString("action_unset_challenger.txt");
					String msg = RB.getString("label_unset_challenger.fmt.txt");
					dialogMsg = MessageFormat.format(msg, BaseTXT.getString(node.getValue()));
				} else {
					dialogTitle = RB.getString("action_clear_default.txt");
					// The champion path expects the model node to sit two levels below its Version
					// node; a frozen version stops here with a 450 by 180 info dialog, and the
					// action is cancelled.
					DynamicNode dn = (DynamicNode) node.getParent().getParent();
					parentVersion = (Version) dn.getUserObject();
					if (parentVersion.isFrozen()) {
						dialogMsg = RB.getString("frozen_state.txt");

						final AppDialog dialog = new AppInfoDialog();
						dialog.setMessage(dialogMsg);
						dialog.setSize(new Dimension(450, 180));
						dialog.setVisible(true);
						setActionCanceled(true);
						return;
					}
					String msg = RB.getString("label_unset_champion.fmt.txt");
					dialogMsg = MessageFormat.format(msg, BaseTXT.getString(node.getValue()));
				}
			}
		} catch (Exception ex) {
			// A failed service call or a failed cast is reported and cancels the action before any
			// confirmation appears.
			new ExceptionListener().exceptionThrown(ex);
			setActionCanceled(true);
			return;
		}

		AppOptionPane confirmDlg = new AppOptionPane(App.getAppFrame(), dialogTitle, dialogMsg, (javax.swing.Icon) null);
		confirmDlg.setCheckboxVisible(false);
		confirmDlg.setVisible(true);

		// An option value of 1 cancels the action; any other value lets it run.
		if (confirmDlg.getOption() == 1)
			setActionCanceled(true);
	}

	@Override
	protected void performExecute(ActionEvent e) {
		try {
			final ProjectServiceInterface projectService = ServiceClientFactory.getProjectService();
			final VersionServiceInterface versionService = ServiceClientFactory.getVersionService();

			// The type is checked again, so performExecute does nothing for any other node type.
			if (node.getType().equals(ServerObj.TYPE_MODEL_ANALYTICAL)
					|| node.getType().equals(ModelFunction.CLASSIFICATION)
					|| node.getType().equals(ModelFunction.PREDICTION)) {
				final Model model = (Model) node.getUserObject();
				final MetadataDTO modelDTO = (MetadataDTO) model.getRemoteObject();
				AnalyticalModelServiceInterface analyticalModelService = ServiceClientFactory
						.getAnalyticalModelService();
				VersionDTO versionDTO = analyticalModelService.findParentVersion(modelDTO.getId());
				MetadataDTO projectDTO = versionService.findParentProject(versionDTO.getId());
				if (clearChallenger) {
					List<String> idList = new ArrayList<String>(1);
					idList.add(modelDTO.getId());
					// The challenger is removed by passing its id in a one-element list as the
					// third argument, with null as the second.
					projectService.setChallengerModels(projectDTO.getId(), null, idList);
				} else {
					// The champion is cleared with a null second argument, and freshVersion
					// records this for postExecute.
					projectService.setChampionModel(projectDTO.getId(), null, true);
					freshVersion = true;
				}
			}
		} catch (Throwable t) {
			// Any failure is reported through the exception listener and leaves freshVersion
			// unchanged.
			new ExceptionListener().exceptionThrown(t);
		}
	}

	@Override
	protected void postExecute(ActionEvent e) {
		DynamicNode parent = (DynamicNode) node.getParent();
		// sObj always comes from the immediate parent, even when the refreshed tree node moves
		// higher.
		ServerObj sObj = (ServerObj) parent.getUserObject();
		if ((node.getType().equals(ServerObj.TYPE_MODEL_ANALYTICAL)
				|| node.getType().equals(ModelFunction.CLASSIFICATION)
				|| node.getType().equals(ModelFunction.PREDICTION)) && freshVersion) {
			// After a champion change the refresh starts three levels above the model node, which
			// is one level above the Version node read in preExecute.
			parent = (DynamicNode) parent.getParent().getParent();
			freshVersion = false;
		}
		sObj.refresh();
		ProjectsTreeView.refreshNode(parent);
	}
}
