package com.ralnoro.analytics.eminer.visuals.metadata;

import com.ralnoro.analytics.eminer.MiningProject;
import com.ralnoro.analytics.eminer.visuals.ExceptionHandler;
import com.ralnoro.analytics.eminer.visuals.Main;
import com.ralnoro.apps.session.ApplicationException;
import com.ralnoro.apps.session.PlatformException;
import com.ralnoro.commands.DynamicAttributeCommandInterface;
import com.ralnoro.swing.models.SortableTableModelAdapter;
import com.ralnoro.swing.models.remotefileselector2.BaseRemoteFileModelInterface;
import com.ralnoro.swing.models.remotefileselector2.RemoteFileMetadataInterface;
import com.ralnoro.swing.models.remotefileselector2.informationservices.InformationServicesFileMetadata;
import com.ralnoro.swing.visuals.remotefileselector2.actions.RenameAction;
import com.ralnoro.swing.visuals.tableview.TableView;

import java.awt.event.ActionEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseListener;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;

/** renames metadata objects and keeps the recent project list and project cache in step with renamed projects */
public class MetadataRenameAction
extends RenameAction implements CellEditorListener , FocusListener, MouseListener {

	/** declare a model instance*/
	private BaseRemoteFileModelInterface fileModel;
	/**
	 * Captured in actionPerformed before editing begins. editingStopped uses it to build the new
	 * project id and to restore the row if the rename fails.
	 */
	private String oldName;

	public MetadataRenameAction() {
		setActionType("RENAME_ACTION");
	}

	/**
	 * After the base command, the file model is unwrapped from the sorting adapter and flagged for
	 * refresh.
	 */
	protected void executeCommand(DynamicAttributeCommandInterface command) {		
		super.executeCommand(command);
		//get the table view and apply the command
		TableView table = (TableView)getAttribute("table");
		//directly reference the file model
		fileModel = (BaseRemoteFileModelInterface) ((SortableTableModelAdapter)table.getModel()).getModel();	
		fileModel.setRefreshNeeded(true);
	}

	/** get data table name */
	public void actionPerformed(ActionEvent event) { 

		super.actionPerformed(event);
		//get table view object to obtain table and index
		TableView table = (TableView)getAttribute("table");
		// A row must be selected; with -1, getValueAt fails.
		int index = table.getSelectedRow();
		SortableTableModelAdapter tableModel = (SortableTableModelAdapter)table.getModel();
		//remember the name before editing
		oldName = tableModel.getValueAt(index,0).toString();
	}

	/** if changeEvent name changes of a table in the table model*/
	public void editingStopped (ChangeEvent changeEvent){
            TableView table = (TableView)getAttribute("table");
            int index = table.getSelectedRow();
            SortableTableModelAdapter tableModel = (SortableTableModelAdapter)table.getModel();
                                            
            // The node lookup needs the model index, while getValueAt below keeps using the view
            // index on the adapter.
            int actualIndex = tableModel.convertRowIndexToModel(index);
            //get node object
            RemoteFileMetadataInterface fileNode = 
                ((BaseRemoteFileModelInterface) tableModel.getModel()).getNodeAt(actualIndex);
            String metadataObjectPathUrl = fileNode.getLocation();
            String newName = tableModel.getValueAt(index,0).toString();  
            
            // If the project lookup fails, the error is reported, the old name is put back in the row
            // and the rename is skipped.
            String oldProjectId = "";
            String newProjectId = "";
            InformationServicesFileMetadata metadataObj = (InformationServicesFileMetadata)fileNode;		
			String metadataType = metadataObj.getType();
			// The project is looked up before the base rename, while the stored path still carries
			// the old name.
			if ("MiningProject".equalsIgnoreCase(metadataType)) {
	    		try{
		    		MiningProject mp = Main.em.getProjectByPath(metadataObjectPathUrl);
		    		oldProjectId = mp.getId();
		    		// Example: id "/A/Old/Old(MiningProject)" with oldName "Old" and newName "New"
		    		// gives "/A/Old/New(MiningProject)". Only the last occurrence changes.
		    		newProjectId = replaceLast(oldProjectId, oldName, newName);
		    	}catch(PlatformException e){ 	
		    		e.printStackTrace();
		    		ExceptionHandler.handle(e);
		    		tableModel.setValueAt(oldName, index, 0);
		    		return;
		    	}catch(ApplicationException e){
		    		e.printStackTrace();
		    		ExceptionHandler.handle(e);
		    		tableModel.setValueAt(oldName, index, 0);
		    		return;
		    	}
			}
            // A runtime failure puts the old name back in the row and skips the MRU and cache
            // updates.
            try{
            	super.editingStopped(changeEvent);
            }catch(RuntimeException e){
            	System.out.println("MetadataRenameAction has Runtime Exception : "+e.getMessage());
            	ExceptionHandler.handle(e);
            	//restore the previous name
            	tableModel.setValueAt(oldName, index, 0);
            	return;
            }

    		// Reached only after the base rename succeeded.
    		if ("MiningProject".equalsIgnoreCase(metadataType)) {
    			Main.window.MRUListRenameProject(oldProjectId, newProjectId);
    			Main.em.renameProjectInCache(oldProjectId, newProjectId);
    		}
	}
	
	/** replace the last string within the string */
	private String replaceLast (String originalString, String oldString, String newString){
		// oldString must occur in the string; otherwise index is -1 and substring throws. quote
		// and quoteReplacement keep characters such as "." and "$" literal.
		int index = originalString.lastIndexOf(oldString);
		String firstPart = originalString.substring(0, index);
		String secondPart = originalString.substring(index);
		String newPart = secondPart.replaceFirst(Pattern.quote(oldString), Matcher.quoteReplacement(newString)); 
		return firstPart+newPart;
	}
	
}
