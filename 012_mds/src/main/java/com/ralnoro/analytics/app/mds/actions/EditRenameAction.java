/*
 * Renames the server object behind the selected project-tree node. preExecute does all the checks
 * and stops at the first failure, marking the action cancelled. It needs a selected node and
 * refuses frozen models and frozen versions. It then prompts for a name pre-filled with the node's
 * label and rejects blank names or names that Util.checkSpecialCharacter flags. The fields node,
 * sObj and newName carry state from preExecute into performExecute, which renames with the trimmed
 * name, and into postExecute, which refreshes the tree.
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
import com.ralnoro.analytics.avp.swing.dialog.DialogHelper;
import com.ralnoro.analytics.avp.swing.node.NodeInterface;

import java.awt.Dimension;
import java.awt.event.ActionEvent;

public class EditRenameAction extends AppThreadedAction
{
	NodeInterface node; 
	ServerObj sObj;
	String newName;

	protected void preExecute(ActionEvent e) 
	{

		String dialogMsg="";
		node = ProjectsTreeView.getSelectedNode();
		if(node==null)  {
			setActionCanceled(true);
			return;
		}
		
		// The cast comes before any type check, so whatever node is selected is expected to hold a
		// ServerObj; the frozen checks below cast the same object again to Model or Version.
		sObj = (ServerObj)node.getUserObject();
		
		//getting isFrozen property
		if(node.getType().equals(ServerObj.TYPE_MODEL_ANALYTICAL)||node.getType().equals(ModelFunction.CLASSIFICATION)||
				node.getType().equals(ModelFunction.PREDICTION))
		{
				// Analytical models and classification or prediction functions are all read as
				// Model, and their frozen flag is taken from the model's track rather than the
				// model.
				Model model = (Model)node.getUserObject();
				boolean fzn = model.getTrack().isFrozen(); // isFrozen for model
				
				//check for isFrozen
				if(fzn){
					dialogMsg =RB.getString("frozen_state.txt");
					AppDialog dialog = new AppInfoDialog();
					dialog.setMessage(dialogMsg);
					dialog.setSize(new Dimension(450,180));
					dialog.setVisible(true);
					setActionCanceled(true);
					return;
				}
		}
		else if(node.getType().equals("Version"))
    	{
			// Version nodes are matched by the literal type string "Version" and carry their own
			// frozen flag.
			Version version = (Version)node.getUserObject();
			boolean fzn = version.isFrozen(); // isFrozen for version
			
    		//check for isFrozen
    		if(fzn){
    			dialogMsg=RB.getString("frozen_state_rename_version.txt");
    			AppDialog dialog= new AppInfoDialog();
    			dialog.setMessage(dialogMsg);
    			dialog.setSize(new Dimension(450,180));
    			dialog.setVisible(true);
    			setActionCanceled(true);
        		return; 
    		}
    	}

		String originalName = node.toString();

		// prompt user to rename
		newName =
		    (String) DialogHelper.askUserToRename(App.getAppFrame(),
		        RB.getString("EditRenameAction.EnterUniqueName.txt"),
		        RB.getString("EditRenameAction.Rename.txt"),
		        originalName , null);
		
		// A null reply from the prompt is treated as the user backing out.
		if (newName == null) {
			setActionCanceled(true);
			return;
		}
		
		AppDialog infoDialog = new AppInfoDialog();
		
		// Whitespace-only input such as "   " trims to empty and gets the missing-name message.
		if (newName.trim().equals("")) {
			String msg = TXT.ERROR_NAME_MISSING;
			infoDialog.setMessage(msg);
			infoDialog.setVisible(true);
			infoDialog.setSize(new Dimension(200,400));
			setActionCanceled(true);
			return;
		}
		
		// The trimmed form is what is stored and later passed to rename, so " Report " becomes
		// "Report".
		newName=newName.trim();		
		//Check for special characters
		if(Util.checkSpecialCharacter(newName)){
			infoDialog.setMessage(RB.getString("invalidText.txt"));
		    infoDialog.setSize(new Dimension(450,225));
		    infoDialog.setVisible(true);
		    
			setActionCanceled(true);
			return;
		}

	}
	
	protected void performExecute(ActionEvent e)
	{
		sObj.rename(newName);
	}

	protected void postExecute(ActionEvent e) {
		ProjectsTreeView.refreshNode(node);
    	// A model rename also refreshes the scoring entry under the node's grandparent; both
    	// parent levels are null-checked, so a model near the root only gets its own node
    	// refreshed.
    	if ((node.getUserObject() instanceof Model) && (node.getParent()!=null) && (node.getParent().getParent()!=null))
    		ProjectsTreeView.refreshRelativeNode((NodeInterface) node.getParent().getParent(), RB.getString("TaskFolderImpl.Scoring.txt"));
	}

	}
