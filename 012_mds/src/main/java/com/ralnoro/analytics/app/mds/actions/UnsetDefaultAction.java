/*
 * Clears the champion-model mark from a selected model node, or the scoring-track mark from a
 * selected Version node, after the user confirms. preExecute chooses the dialog text from the node
 * type and the parent version's state. It cancels for any other node type, for a frozen version
 * after showing an info dialog, and when the user declines. performExecute makes the repository
 * calls, and postExecute refreshes the parent's server object and redraws a tree node. The three
 * steps share node, parentVersion and freshVersion.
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
 * Action to unset champion model 
 */
public class UnsetDefaultAction extends AppThreadedAction {

	NodeInterface node;
	/**
	 * Filled in preExecute only for model nodes; performExecute reads it only on the model branch.
	 */
	Version parentVersion;
	/**
	 * Set in performExecute when unsetting a model also unset its version's scoring track.
	 * postExecute reads it to pick a higher node to redraw and then resets it to false.
	 */
	boolean freshVersion = false;
	@Override
	protected void preExecute(ActionEvent e) {
		  node = ProjectsTreeView.getSelectedNode();

		  if (node == null)
		  {
			setActionCanceled(true);
			return;
		  }
		  String dialogMsg = "";
		  String dialogTitle="";
		  if(node.getType().equals(ServerObj.TYPE_MODEL_ANALYTICAL) || 
				  node.getType().equals(ModelFunction.CLASSIFICATION) ||
				  node.getType().equals(ModelFunction.PREDICTION)){
			  
			  dialogTitle = node.getValue().toString();
			  // A model node sits two levels below its version node, so the grandparent's user
			  // object is taken as the Version.
			  DynamicNode dn = (DynamicNode)node.getParent().getParent();
			  parentVersion = (Version)dn.getUserObject();
			  // A frozen version blocks the change: the info dialog is shown and the action
			  // cancels before any confirmation is asked.
			  if(parentVersion.isFrozen()) {
				dialogMsg = RB.getString("frozen_state.txt");
				AppDialog dialog = new AppInfoDialog();
				dialog.setMessage(dialogMsg);
				dialog.setSize(new Dimension(450, 180));
				dialog.setVisible(true);
				setActionCanceled(true); 
				return;
			  }else if(parentVersion.isDefault() && !parentVersion.isFrozen()){
				  // Models under the default version get their own message, built by appending a
				  // resource string to the quoted node value.
				  dialogMsg = BaseTXT.quoteString(ProjectsTreeView.getSelectedNode().getValue())+RB.getString("unset_champion_model.txt");  
			  }else{
				  String msg = RB.getString("label_unset_champion.txt");
				  dialogMsg = MessageFormat.format(msg, BaseTXT.quoteString(node.getValue()));  
			  }
		  }else	if(node.getType().equals("Version")){
			dialogTitle = RB.getString("task_confirmUnsetScoringTrackTitle.txt");  
		    String msg = RB.getString("task_confirmUnsetScoringTrackMessage.txt");
		    dialogMsg = MessageFormat.format(msg, BaseTXT.quoteString(node.getValue()));
		  }else{
			setActionCanceled(true);
			return;
		  }
		  // The action proceeds only if the user confirms; declining sets the canceled flag.
		  setActionCanceled(!DialogHelper.askUserToConfirm(App.getAppFrame(),
		        dialogMsg, dialogTitle));
		
	}

	@Override
	protected void performExecute(ActionEvent e) {
		if(node.getType().equals(ServerObj.TYPE_MODEL_ANALYTICAL) || node.getType().equals(ModelFunction.CLASSIFICATION) ||
				node.getType().equals(ModelFunction.PREDICTION)){
			Model model = (Model)node.getUserObject();  
			RepositoryImpl.unsetChampionModel(model);
			// For a model under the default version, the version's scoring track is unset as well.
			if(parentVersion.isDefault()){
				RepositoryImpl.unsetScoringTrack(parentVersion);
				freshVersion = true;
			}
		}else if(node.getType().equals("Version")){
			Version version = (Version)node.getUserObject();  
			RepositoryImpl.unsetScoringTrack(version);
		}
		
	}

	@Override
	protected void postExecute(ActionEvent e) {
		ProjectsTreeView.getTree();
	    // The parent's server object is captured before any reassignment, so refresh always runs
	    // on the node's immediate parent.
	    DynamicNode parent = (DynamicNode)node.getParent();
	    ServerObj sObj = (ServerObj)parent.getUserObject();
	    if(node.getType().equals(ServerObj.TYPE_MODEL_ANALYTICAL) || node.getType().equals(ModelFunction.CLASSIFICATION) ||
				node.getType().equals(ModelFunction.PREDICTION)){
	    	if(freshVersion){
	    		// When the scoring track was also unset, the node redrawn moves two levels above
	    		// the model's parent, to the node above the version, so the version's changed
	    		// state is shown too.
	    		parent = (DynamicNode) parent.getParent().getParent();
	    		freshVersion = false;
	    	}
	    }
	    sObj.refresh();
	    ProjectsTreeView.refreshNode(parent);
	}

}
