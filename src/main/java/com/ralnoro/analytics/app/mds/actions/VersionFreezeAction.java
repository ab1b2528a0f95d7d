/*
 * Freezes or unfreezes the selected version in the projects tree. isSelected stores the version's
 * current frozen state. preExecute asks for confirmation only when a version is being frozen and
 * its champion lacks valid output. performExecute flips the state and reports success or failure
 * in a details dialog.
 */
package com.ralnoro.analytics.app.mds.actions;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.api.interfaces.Model;
import com.ralnoro.analytics.app.mds.api.interfaces.Version;
import com.ralnoro.analytics.app.mds.view.ProjectsTreeView;
import com.ralnoro.analytics.avp.actions.AppThreadedAction;
import com.ralnoro.analytics.avp.app.App;
import com.ralnoro.analytics.avp.swing.dialog.AppDialog;
import com.ralnoro.analytics.avp.swing.dialog.AppInfoDetailsDialog;
import com.ralnoro.analytics.avp.swing.dialog.DialogHelper;
import com.ralnoro.analytics.avp.swing.node.NodeInterface;
import com.ralnoro.analytics.avp.util.BaseTXT;

import java.awt.event.ActionEvent;
import java.text.MessageFormat;

public class VersionFreezeAction extends AppThreadedAction {
	private static final long serialVersionUID = 310L;

	NodeInterface node;
	Version version;

	/**
	 * Frozen state seen by the last isSelected call; performExecute applies the opposite.
	 */
	private boolean freezed;

	public boolean isSelected() {
		boolean result = false;

		node = ProjectsTreeView.getSelectedNode();
		if (node == null) {
			setActionCanceled(true);
			return result;
		}

		if (node.getType().equals("Version")) {
			// This local shadows the field, so only freezed carries state out of this method;
			// preExecute reads the version again.
			Version version = (Version) node.getUserObject();
			if (version.isFrozen()) {
				result = true;
				freezed = true;
			} else {
				result = false;
				freezed = false;
			}
		}

		return result;
	}

	@Override
	protected void preExecute(ActionEvent e) {
		node = ProjectsTreeView.getSelectedNode();
		version = (Version) node.getUserObject();
		if (!freezed) {
			Model champion = version.getChampionModel();
			// Without a champion, or with a champion whose output is valid, freezing goes ahead
			// without a prompt.
			if (champion != null && !champion.hasValidOutput()) {
				String dialogTitle = RB.getString("version_freeze.txt");
				String msg = RB.getString("Dynamic.Project.confirm.freeze.msg.txt");
				String dialogMsg = MessageFormat.format(msg, BaseTXT.getString(node.getValue()));

				boolean confirm = DialogHelper.askUserToConfirm(App.getAppFrame(), dialogMsg, dialogTitle);
				if (!confirm) {
					setActionCanceled(true);
				}
			}
		}
	}

	@Override
	protected void performExecute(ActionEvent e) {
		String msg = null;
		if (!freezed) {
			/** Unfreezed, perform freeze. */
			boolean res = version.setFrozen(true);

			// The node is refreshed only when the change succeeded; a failure still yields an
			// error message, and the same holds for unfreezing below.
			if (res) {
				ProjectsTreeView.refreshNode(node);
				msg = RB.getString("info_freeze_success.txt");
			} else {
				msg = RB.getString("info_freeze_errors.txt");
			}

		} else {
			/** Freezed 2 Unfreeze */
			boolean res = version.setFrozen(false);

			if (res) {
				ProjectsTreeView.refreshNode(node);
				msg = RB.getString("info_unfreeze_success.txt");
			} else {
				msg = RB.getString("info_unfreeze_errors.txt");
			}
		}

		// Both directions end in this same dialog, which shows whichever message was chosen above.
		final AppDialog dialog = new AppInfoDetailsDialog();
		dialog.setMessage(msg);
		dialog.setVisible(true);

	}

	@Override
	protected void postExecute(ActionEvent e) {

	}

}
