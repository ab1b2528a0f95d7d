/*
 * Makes the selected model the champion model, or the selected version the scoring track, after
 * the user confirms. preExecute stores the selected node and branches on its type string. For the
 * four model types it blocks with an info dialog when the model's track is frozen; the type
 * "Version" gets a scoring-track confirmation, and any other type shows an invalid-type message
 * and cancels. performExecute repeats the same type test to call RepositoryImpl.setChampionModel
 * or setScoringTrack, and postExecute refreshes the parent's server object and tree node.
 */
package com.ralnoro.analytics.app.mds.actions;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.api.RepositoryImpl;
import com.ralnoro.analytics.app.mds.api.interfaces.Model;
import com.ralnoro.analytics.app.mds.api.interfaces.ModelFunction;
import com.ralnoro.analytics.app.mds.api.interfaces.ServerObj;
import com.ralnoro.analytics.app.mds.api.interfaces.Version;
import com.ralnoro.analytics.app.mds.view.ProjectsTreeView;
import com.ralnoro.analytics.avp.actions.AppThreadedAction;
import com.ralnoro.analytics.avp.app.App;
import com.ralnoro.analytics.avp.swing.dialog.AppDialog;
import com.ralnoro.analytics.avp.swing.dialog.AppInfoDialog;
import com.ralnoro.analytics.avp.swing.dialog.DialogHelper;
import com.ralnoro.analytics.avp.swing.node.DynamicNode;
import com.ralnoro.analytics.avp.swing.node.NodeInterface;
import com.ralnoro.analytics.avp.util.BaseTXT;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.text.MessageFormat;

/**
 * Set a Model to the champion or a Project Version to the scoring track.
 */
public class SetAsDefaultAction extends AppThreadedAction {
	NodeInterface node;

	@Override
	protected void preExecute(ActionEvent e) {
		node = ProjectsTreeView.getSelectedNode();

		if (node == null) {
			this.setActionCanceled(true);
			return;
		}

		String dialogMsg = "";
		String dialogTitle = "";

		// These four type values are treated as models; the same list is repeated in
		// performExecute, so any change must be made in both places.
		if (node.getType().equals(ServerObj.TYPE_MODEL_ANALYTICAL) || node.getType().equals(ModelFunction.CLASSIFICATION)
				|| node.getType().equals(ModelFunction.PREDICTION) || node.getType().equals(ServerObj.TYPE_MODEL_CLUSTERING)) {
			Model model = (Model) node.getUserObject();

			// A frozen track blocks the champion change outright; the version branch below makes
			// no frozen check.
			boolean fzn = model.getTrack().isFrozen();
			if (fzn) {
				dialogMsg = RB.getString("frozen_state.txt");

				AppDialog dialog = new AppInfoDialog();
				dialog.setMessage(dialogMsg);
				dialog.setSize(new Dimension(450, 180));
				dialog.setVisible(true);
				this.setActionCanceled(true);
				return;
			}
			// The dialog title is the node's own value as text, and the message is the quoted
			// value substituted into the resource pattern.
			dialogTitle = node.getValue().toString();
			String msg = RB.getString("label_set_champion.txt");
			dialogMsg = MessageFormat.format(msg, BaseTXT.quoteString(node.getValue()));
		} else if (node.getType().equals("Version")) {

			dialogTitle = RB.getString("task_confirmScoringTrackTitle.txt");
			String msg = RB.getString("task_confirmScoringTrackMessage.txt");

			dialogMsg = MessageFormat.format(msg, BaseTXT.quoteString(node.getValue()));
		} else {

			// The unrecognised type is substituted into the format, and the dialog is shown at its
			// default size.
			dialogMsg = MessageFormat.format(RB.getString("label_invalid_type.fmt.txt"), node.getType());

			AppDialog dialog = new AppInfoDialog();
			dialog.setMessage(dialogMsg);
			dialog.setVisible(true);
			this.setActionCanceled(true);
			return;
		}

		// Confirm the action with the user
		this.setActionCanceled(!DialogHelper.askUserToConfirm(App.getAppFrame(), dialogMsg, dialogTitle));
	}

	@Override
	protected void performExecute(ActionEvent e) {
		// The type test must match the one in preExecute, so that a confirmed model or version
		// reaches the matching repository call.
		if (node.getType().equals(ServerObj.TYPE_MODEL_ANALYTICAL) || node.getType().equals(ModelFunction.CLASSIFICATION)
				|| node.getType().equals(ModelFunction.PREDICTION) || node.getType().equals(ServerObj.TYPE_MODEL_CLUSTERING)) {
			Model model = (Model) node.getUserObject();
			RepositoryImpl.setChampionModel(model);
		} else if (node.getType().equals("Version")) {
			Version version = (Version) node.getUserObject();
			RepositoryImpl.setScoringTrack(version);
		}

	}

	@Override
	protected void postExecute(ActionEvent e) {
		ProjectsTreeView.getTree();
		// The parent must be a DynamicNode whose user object is a ServerObj; the server object is
		// refreshed before the tree node so that the node reflects the new champion or scoring
		// track.
		DynamicNode parent = (DynamicNode) node.getParent();
		ServerObj sObj = (ServerObj) parent.getUserObject();
		sObj.refresh();
		ProjectsTreeView.refreshNode(parent);
	}
}
