package com.ralnoro.analytics.eminer.visuals.metadata;

import com.ralnoro.analytics.eminer.MiningResults;
import com.ralnoro.analytics.eminer.visuals.ExceptionHandler;
import com.ralnoro.analytics.eminer.visuals.Main;
import com.ralnoro.analytics.eminer.visuals.actions.ProjectAction;
import com.ralnoro.swing.models.SortableTableModelAdapter;
import com.ralnoro.swing.models.remotefileselector2.BaseRemoteFileModelInterface;
import com.ralnoro.swing.models.remotefileselector2.RemoteFileMetadataInterface;
import com.ralnoro.swing.models.remotefileselector2.informationservices.InformationServicesFileMetadata;
import com.ralnoro.swing.visuals.remotefileselector2.InformationServicesSelectorPanel;
import com.ralnoro.swing.visuals.tableview.TableView;

import java.awt.Container;
import java.awt.event.ActionEvent;

import javax.swing.JDialog;

/** assigns an open action to the metadata */
public class MetadataOpenAction extends com.ralnoro.actionprovider.SwingAction {

	/**
	 * Set from the selected node just before openModel or openProject runs, and both of them read
	 * it.
	 */
	private String metadataObjectPathUrl; //store url for path

	/** meta data constructor set action type to "OPEN_DATA" */
	public MetadataOpenAction() {
		setActionType("OPEN_DATA");
	}

	/** if a user chooses to open the meta data with an action monitor */
	public void actionPerformed(ActionEvent event) {
		try{
			super.actionPerformed(event);

			//assign remote object to name InformationServicesSelectorPanel from passed in parameter
			InformationServicesSelectorPanel panel = (InformationServicesSelectorPanel) getAttribute("rfsPanel");
			//set table and index to passed in parameter
			TableView table = (TableView)getAttribute("table");
			// With no selection (-1) nothing opens, but the file name text is still cleared.
			int index = table.getSelectedRow();
			if (index >=0)
			{
				//need to convert view to model so the item you are reading is the one you selected.
				//get sorted table model
				SortableTableModelAdapter tableModel = (SortableTableModelAdapter)table.getModel();
				// The view row differs from the model row once the table is sorted; for example,
				// view row 0 may be model row 3.
				int actualIndex = tableModel.convertRowIndexToModel(index);
				//use sorted table model to select table at current view index and cast back to base remote model
				RemoteFileMetadataInterface fileNode = ((BaseRemoteFileModelInterface) tableModel.getModel()).getNodeAt(actualIndex);
				// Folders are never opened here.
				if (!fileNode.isFolder())
				{
					//try to obtain parent container
					Container parent = (Container)getAttribute("parent");
					// Only a JDialog parent is hidden; any other container stays visible.
					if( parent instanceof JDialog) {
						((JDialog)parent).setVisible(false); //hide parent dialog
					}				
					metadataObjectPathUrl = fileNode.getLocation();
					//node casting metadata object
					InformationServicesFileMetadata metadataObj = (InformationServicesFileMetadata)fileNode;
					//get type of meta data object
					String metadataType = metadataObj.getType();
					// Every type other than "MiningResults" is opened as a project.
					if (metadataType.equals("MiningResults")) {		
						openModel();
					} else {
						openProject();
					}
				}
			}
			// Skipped if an earlier step throws; the catch below reports the failure instead.
			panel.filePanel.clearFileNameText(); //clear meta data name
		}catch(Throwable e){
			e.printStackTrace();
			ExceptionHandler.handle(e);
		}
	}

	/** opening a model by passing action while indicated results is a miningmodel*/
	private void openModel() throws Throwable {
		//get data mining path of a model
		String mrPathURL = metadataObjectPathUrl+" ("+"MiningResults"+")";
		
		MiningResults results = null;
		//get active project from the Main module
		if (Main.getActiveProject() == null) {
			results = Main.em.getMiningResultsByPath(mrPathURL);
		} else {
			results = Main.getActiveProject().getMiningResultsByPath(mrPathURL);
		}
		//set up a metadata content provider to refer to the model results
		MetadataContentProvider mcp = new MetadataContentProviderImpl(results);

		//set up a metadata viewer to look at meta data
		MetadataViewer mv = new DefaultMetadataViewer(results.getID());
		//display the referenced meta data
		mv.display(mcp);
	}

	/** opens projects in the data mining server */
	private void openProject() throws Throwable {
		//specify mining project type as an address
		String projectPath = metadataObjectPathUrl+" ("+"MiningProject"+")";

		// The static ProjectAction.project is assigned before OPEN executes.
		ProjectAction.project = Main.em.getProjectByPath(projectPath);
		ProjectAction.OPEN.execute();
	}
}
