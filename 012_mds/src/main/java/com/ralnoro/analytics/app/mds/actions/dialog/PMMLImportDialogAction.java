/*
 * Imports a PMML file as a model into the model folder selected in the projects tree. The dialog
 * shows a PMMLImportForm with only Finish enabled. On OK, the file and the name are read from the
 * form and a background worker streams the file through a repository input-stream adapter into
 * RepositoryImpl.addPMMLModel. Afterwards the selected node is refreshed and the application's
 * busy flag is cleared.
 */
package com.ralnoro.analytics.app.mds.actions.dialog;

import com.ralnoro.analytics.app.mds.api.RepositoryImpl;
import com.ralnoro.analytics.app.mds.api.interfaces.ModelFolder;
import com.ralnoro.analytics.app.mds.form.PMMLImportForm;
import com.ralnoro.analytics.app.mds.i18n.TXT;
import com.ralnoro.analytics.app.mds.view.ProjectsTreeView;
import com.ralnoro.analytics.avp.actions.dialog.DialogAction;
import com.ralnoro.analytics.avp.app.App;
import com.ralnoro.analytics.avp.swing.node.NodeInterface;
import com.ralnoro.analytics.avp.util.AppWorker;
import com.ralnoro.io.InputStreamAdapter;

import java.awt.Dimension;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.rmi.RemoteException;

public class PMMLImportDialogAction extends DialogAction {
	
	private static final long serialVersionUID = 111111L;
	private PMMLImportForm form;

	@Override
	protected void onOK() {
		final File pmmlFile = form.getPMMLFile();
		final String modelName = form.getName(); 
		// The node is captured before the worker starts, so the refresh targets the node that was
		// selected when OK was pressed.
		final NodeInterface selectedNode = ProjectsTreeView.getSelectedNode();
		// With no file chosen nothing starts, and the busy flag is never set.
		if(pmmlFile == null){
			return;
		}
		AppWorker worker = new AppWorker() {
		    public Object construct() {			    	       	     	
		     	BufferedInputStream fileStream = null;
		    	InputStreamAdapter isadapter = null;
				try {
						fileStream= new BufferedInputStream(new FileInputStream(pmmlFile));
							isadapter = RepositoryImpl.getInputStreamAdapter(fileStream, PMMLImportDialogAction.class);

							// Assumes the selected node holds a ModelFolder.
							ModelFolder modelFolder = (ModelFolder)selectedNode.getValue();
							
							RepositoryImpl.addPMMLModel(isadapter, modelFolder, modelName);
							fileStream.close();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (RemoteException e) {
					e.printStackTrace();
				} catch (IOException ioe) {
					ioe.printStackTrace();
				} finally {
					// Closes the stream when an exception skipped the close inside the try.
					if (fileStream != null) {
						try {
							fileStream.close();
						} catch (IOException closeException) {
							closeException.printStackTrace();
						}
					}
				}
				
		        return null;
		    }
		    
		    public void finished() {
		    	if(selectedNode!= null) {
		            ProjectsTreeView.refreshNode(selectedNode);
		    	}
		    	
		        App.setWorking(false);
		    }
		};

		// The busy flag is set before the worker starts and cleared in finished().
		App.setWorking(true);
		worker.start();
	}
	
	@Override
	protected String getDialogTitle() {		
		return TXT.IMPORT_DIALOG_TITLE;
	}

	@Override
	public void initDialogAction() {
		form = new PMMLImportForm();
		dialog.setSize(new Dimension(800, 600));
		setNextEnabled(false);
		setFinishEnabled(true);
		dialog.setContents(form);
	}

}
