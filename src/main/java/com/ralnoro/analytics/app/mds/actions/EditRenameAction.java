/*
 * Renames the selected tree object after checks in preExecute, each of which shows a dialog and
 * cancels the action when it fails: no selection, a frozen version or frozen model track, a
 * cancelled name dialog, a blank name, or a name with special characters. performExecute then
 * renames the server object and copies its resulting name to the node. postExecute refreshes the
 * node and, for models, a related node two levels up.
 */
package com.ralnoro.analytics.app.mds.actions;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.api.interfaces.Model;
import com.ralnoro.analytics.app.mds.api.interfaces.ModelFunction;
import com.ralnoro.analytics.app.mds.api.interfaces.ServerObj;
import com.ralnoro.analytics.app.mds.api.interfaces.Version;
import com.ralnoro.analytics.app.mds.i18n.TXT;
import com.ralnoro.analytics.app.mds.util.Util;
import com.ralnoro.analytics.app.mds.view.ProjectsTreeView;
import com.ralnoro.analytics.avp.actions.AppThreadedAction;
import com.ralnoro.analytics.avp.app.App;
import com.ralnoro.analytics.avp.swing.dialog.AppDialog;
import com.ralnoro.analytics.avp.swing.dialog.AppInfoDialog;
import com.ralnoro.analytics.avp.swing.dialog.AppWarningDialog;
import com.ralnoro.analytics.avp.swing.dialog.DialogHelper;
import com.ralnoro.analytics.avp.swing.node.NodeInterface;
import com.ralnoro.analytics.avp.util.ExceptionListener;
import com.ralnoro.modelmanager.client.ServiceClientFactory;
import com.ralnoro.modelmanager.client.WorkflowManagementInterface;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.text.MessageFormat;

public class EditRenameAction extends AppThreadedAction {

	private static final long serialVersionUID = 6409392729817225749L;
	
	/**
	 * Created when the action is constructed, and used only to ask whether a version has a
	 * workflow instance.
	 */
	WorkflowManagementInterface workflowService = ServiceClientFactory.getWorkflowManagementService();
	
	NodeInterface node;

	ServerObj sObj;
	String newName;
	String originalName;




	protected void preExecute(ActionEvent e) {
		String dialogMsg = "";
		node = ProjectsTreeView.getSelectedNode();
	
		// Nothing is selected
		if (node == null) {
			setActionCanceled(true);
			return;
		}

		sObj = (ServerObj) node.getUserObject();
		
		// Analytical, classification and prediction model nodes are checked through the model's
		// track; of the other types only "Version" nodes get a frozen check, and any other type
		// passes.
		if (!node.getType().equals(ServerObj.TYPE_MODEL_ANALYTICAL)
				&& !node.getType().equals(ModelFunction.CLASSIFICATION)
				&& !node.getType().equals(ModelFunction.PREDICTION)) {
			if (node.getType().equals("Version")) {
				Version version = (Version) node.getUserObject();
				boolean fzn = version.isFrozen();
				if (fzn)
				{
				dialogMsg = RB.getString("frozen_state_rename_version.txt");
				AppDialog dialog = new AppInfoDialog();
				dialog.setMessage(dialogMsg);
				dialog.setSize(new Dimension(450, 180));				
				dialog.setVisible(true);
				setActionCanceled(true);
				return;
				}
				
			}
		} else {
			Model model = (Model) node.getUserObject();
			boolean fzn = model.getTrack().isFrozen();
			if (fzn)
			{
			dialogMsg  = RB.getString("frozen_state.txt");
			AppDialog dialog = new AppInfoDialog();
			dialog.setMessage(dialogMsg);
			dialog.setSize(new Dimension(450, 180));			
			dialog.setVisible(true);
			setActionCanceled(true);
			return;			
			}
			
		}
		


		// Get original name before rename
		originalName = node.toString();

		// Bring a dialog box asking for a new name
		newName = (String) DialogHelper.askUserToRename(App.getAppFrame(),
				RB.getString("EditRenameAction.EnterUniqueName.txt"),
				RB.getString("EditRenameAction.Rename.txt"), originalName,
				(javax.swing.text.DocumentFilter) null);

		// User canceled
		if (newName == null) {
			setActionCanceled(true);
			return;
		}
		
		AppDialog infoDialog = new AppInfoDialog();

		if (newName.trim().equals("")) {
			
			String msg = TXT.ERROR_NAME_MISSING;
			infoDialog.setMessage(msg);
			infoDialog.setVisible(true);
			infoDialog.setSize(new Dimension(200, 400));
			setActionCanceled(true);
			return;
		}
		
		// Trimmed only after the blank test, so "  a  " is stored as "a" and checked for special
		// characters in that form.
		newName = newName.trim();
		if (Util.checkSpecialCharacter(newName)) {
			infoDialog.setMessage(RB.getString("invalidText.txt")); //$NON-NLS-1$						
			infoDialog.setSize(new Dimension(450, 225));			
			infoDialog.setVisible(true);
			setActionCanceled(true);
			return;
		}
		
		try {
			// For a version with a workflow instance a warning is shown, but the action is not
			// cancelled and the rename goes on; an error from this lookup is reported and also
			// lets the rename go on.
			if (node.getType().equals("Version") && workflowService.hasInstance(sObj.getUniqueID())) {

				String msg = RB.getString("EditRenameAction.Rename.workflowRelogin.txt");
				msg = MessageFormat.format(msg, sObj.getName());

				AppDialog  warningDialog = new AppWarningDialog();
				warningDialog.setMessage(msg);
								
				warningDialog.setSize(new Dimension(600, 240));
				warningDialog.setVisible(true);
							
			}
		} catch (Exception ex) {

			String msg = ex.getMessage();
			new ExceptionListener().exceptionThrown(msg, ex);
		}
		
	}

	protected void performExecute(ActionEvent e) {
		// The old name is passed along with the new one; the node label is then taken from the
		// object's own name, so it shows what rename stored, and it stays unchanged when that name
		// is null.
		sObj.rename(newName, originalName);
		
		// update the node's value in the tree
        if(sObj.getName() != null ){
        	node.setValue(sObj.getName());
        }
	}

	protected void postExecute(ActionEvent e) {
		ProjectsTreeView.refreshNode(node);
		
		// For a model whose node has a grandparent, the grandparent's relative node named by the
		// TaskFolderImpl.Scoring.txt resource string is refreshed as well.
		if (node.getUserObject() instanceof Model
				&& node.getParent() != null
				&& node.getParent().getParent() != null) {

			ProjectsTreeView.refreshRelativeNode((NodeInterface) node
					.getParent().getParent(), RB
					.getString("TaskFolderImpl.Scoring.txt"));
		}

		
	}
}
