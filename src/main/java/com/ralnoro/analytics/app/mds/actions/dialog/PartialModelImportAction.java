/*
 * Adds a single file to the model selected in the projects tree, mapped to a file template chosen
 * in a PartialModelImportForm. preExecute cancels the action when the model's track is frozen.
 * initDialogAction builds the form for the model and enables only Finish. On OK, a background
 * worker compares file extensions, adds the file, asking first when the extensions differ, then
 * refreshes the node and clears the busy flag.
 */
package com.ralnoro.analytics.app.mds.actions.dialog;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.api.interfaces.Model;
import com.ralnoro.analytics.app.mds.form.PartialModelImportForm;
import com.ralnoro.analytics.app.mds.i18n.TXT;
import com.ralnoro.analytics.app.mds.view.ProjectsTreeView;
import com.ralnoro.analytics.avp.AppLog;
import com.ralnoro.analytics.avp.actions.dialog.DialogAction;
import com.ralnoro.analytics.avp.app.App;
import com.ralnoro.analytics.avp.swing.dialog.AppDialog;
import com.ralnoro.analytics.avp.swing.dialog.AppInfoDialog;
import com.ralnoro.analytics.avp.swing.dialog.DialogHelper;
import com.ralnoro.analytics.avp.swing.node.NodeInterface;
import com.ralnoro.analytics.avp.util.AppWorker;
import com.ralnoro.analytics.modelmanager.core.FileDescriptor;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.io.File;

public class PartialModelImportAction  extends DialogAction {
	
	PartialModelImportForm form;
	/**
	 * Node and model are captured in preExecute; onOK's worker and its finished() use them later.
	 */
	NodeInterface selectedNode;
	Model model;

	@Override
	protected String getDialogTitle() {		
		return TXT.MESSAGE_PARTIAL_IMPORT;
	}
	
	@Override
	protected void preExecute(ActionEvent e) {
		selectedNode  = ProjectsTreeView.getSelectedNode();
		// Assumes the selected node holds a Model.
		model = (Model) selectedNode.getUserObject();
		boolean fzn = model.getTrack().isFrozen();
		// For a frozen track an info dialog is shown and the action is cancelled.
		if (fzn) {
			String dialogMsg = RB.getString("frozen_state.txt");
      AppDialog dialog = new AppInfoDialog();
      dialog.setMessage(dialogMsg);
      dialog.setSize(new Dimension(450,180));
      dialog.setVisible(true);
      setActionCanceled(true);
    }
	}

	@Override
	public void initDialogAction() {
		// Falls back to the current selection when preExecute did not fill the fields.
		if(selectedNode == null){
			selectedNode  = ProjectsTreeView.getSelectedNode();
		}
		if(model == null){
			model = (Model) selectedNode.getUserObject();
		}
		
		form = new PartialModelImportForm(model);				
		dialog.setSize(new Dimension(800, 600));
		setNextEnabled(false);
		setFinishEnabled(true);
		dialog.setTitle(getDialogTitle());
		dialog.setContents(form);
	}

	@Override
	protected void onOK() {
		AppWorker worker = new AppWorker() {
			    public Object construct() {	
			    	File file = form.getSelectedFile();
			    	FileDescriptor fileDescriptor = form.getSelectedTemplate();
		    		String filename = file.getName();
		    		// An empty file name skips the add, but the debug line below still runs.
		    		if (filename.length()>0){
		    			// compare the file extensions; a name without one has an empty extension
		    			int i = filename.lastIndexOf(".");
		    			String filefix = i >= 0 ? filename.substring(i) : "";
		    			String temname = fileDescriptor.getName();
		    			int j = temname.lastIndexOf(".");
		    			String temfix = j >= 0 ? temname.substring(j) : "";
		    			String msg1 = RB.getString("PartialImportValidation.msg.txt");
		    			String msg2 = RB.getString("PartialImportValidationTitle.txt");
		    			// Example: file "data.CSV" against template "input.csv" gives ".CSV" and
		    			// ".csv", which match ignoring case, so the file is added. File "data.txt"
		    			// against template "input" gives ".txt" and "", so the user is asked
		    			// first.
		    			if (temfix.equalsIgnoreCase(filefix)){
		    				model.addFile(fileDescriptor, file);
		    			}else{
		    				// The file is added only if the user confirms.
		    				if (DialogHelper.askUserToConfirm(App.getAppFrame(), msg1, msg2)){		    		
		    				model.addFile(fileDescriptor, file);
		    				}
		    			}		    			
		    		}
			    	AppLog.debug("Added File "+file+" to "+model.getName()+" mapped to "+fileDescriptor.getName());
			    	return null;
			    }

			    public void finished() {
			    	// Runs after construct() and refreshes the captured node whether or not a file
			    	// was added.
			    	ProjectsTreeView.refreshNode(selectedNode);
			        App.setWorking(false);
			    }
		};
		App.setWorking(true);
   	 	worker.start();
	}

}
