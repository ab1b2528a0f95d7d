/*
 * Handles delete from the metadata browser's context menu and table. It reads the selected row's
 * metadata type and handles mining results and mining projects itself, passing any other type to
 * the inherited DeleteAction. For the two metadata types it resolves the server object through
 * Main.em to get a location for the confirmation text. deleteMetadataObject then asks the user,
 * copies modifiable attributes onto the command, runs it and fires a contents-changed event. After
 * a confirmed project delete, the project is also removed from the recently-used list and the
 * project cache.
 */
package com.ralnoro.analytics.eminer.visuals.metadata;

import com.ralnoro.actionprovider.ActionProviderEvent;
import com.ralnoro.actionprovider.SwingActionProvider;
import com.ralnoro.analytics.eminer.MiningProject;
import com.ralnoro.analytics.eminer.visuals.Main;
import com.ralnoro.commands.ContentsChangedInterface;
import com.ralnoro.commands.DynamicAttributeCommandInterface;
import com.ralnoro.entities.AttributeDescriptorInterface;
import com.ralnoro.entities.AttributeSetException;
import com.ralnoro.swing.models.SortableTableModelAdapter;
import com.ralnoro.swing.models.remotefileselector2.BaseRemoteFileModelInterface;
import com.ralnoro.swing.models.remotefileselector2.RemoteFileMetadataInterface;
import com.ralnoro.swing.models.remotefileselector2.informationservices.InformationServicesFileMetadata;
import com.ralnoro.swing.visuals.remotefileselector2.InformationServicesSelectorPanel;
import com.ralnoro.swing.visuals.remotefileselector2.actions.DeleteAction;
import com.ralnoro.swing.visuals.tableview.TableView;

import java.awt.event.ActionEvent;
import java.text.MessageFormat;

import javax.swing.JOptionPane;

/**
 * This class is the 'Delete' action within the context menu and table.
 */
public class MetadataDeleteAction extends DeleteAction {

	/**
	 * Location of the node handled by the last actionPerformed; it is the base for the typed
	 * lookup paths.
	 */
	private String metadataObjectPathUrl;

	/**
	 * Constructs a action.
	 */
	public MetadataDeleteAction() {
		super();
		this.setActionType( "DELETE" );
	}

	/**
	 * Deletes the selected mining results, mining project or file.
	 */
	@Override
	public void actionPerformed( ActionEvent event ) {
		
		// Both attributes must be set: table is used at once and panel unconditionally at the end.
		InformationServicesSelectorPanel panel = (InformationServicesSelectorPanel)getAttribute( "rfsPanel" ); 
		TableView table = (TableView)getAttribute( "table" ); 	
		int index = table.getSelectedRow();
		
        // With no selected row (index -1) nothing is deleted, but the file name text is still
        // cleared.
        if ( index >= 0 ) {			
			SortableTableModelAdapter tableModel = (SortableTableModelAdapter)table.getModel();
			
			// The table can be sorted, so the view row is converted before fetching the node; for
			// example, view row 0 may be model row 3.
			int actualIndex = tableModel.convertRowIndexToModel( index );
						
			RemoteFileMetadataInterface fileNode = ((BaseRemoteFileModelInterface)tableModel.getModel()).getNodeAt( actualIndex );
			metadataObjectPathUrl = fileNode.getLocation();	
			
			InformationServicesFileMetadata metadataObj = (InformationServicesFileMetadata)fileNode; 
			String metadataType = metadataObj.getType();
			if ( metadataType.equals( "MiningResults" ) ) {
				// build path to MiningResults object delete if selected
				String path = metadataObjectPathUrl + " (" + "MiningResults" + ")";
				String location = "";
				try {
					// The FileName property supplies the location shown in the prompt; null
					// becomes "", which selects the no-location message. If the lookup throws, the
					// trace is printed and no prompt appears.
					Object locationObj = Main.em.getMiningResultsByPath( path ).getProperties().get( "FileName" );
					location = ( locationObj == null ) ? "" : locationObj.toString().trim();
					deleteMetadataObject( location, "MiningResults" );
				} catch ( Throwable t ) {
					t.printStackTrace();
				}	
			} else if ( metadataType.equals( "MiningProject" ) ) {	
				// build path to MiningProject object and delete if selected
				String projectPath = metadataObjectPathUrl + " (" + "MiningProject" + ")";
				String projectLocation = "";
				String projectId = "";
				try {
					// If the project lookup throws, projectId and projectLocation stay empty
					// strings and the confirmation is still shown.
					MiningProject mp = Main.em.getProjectByPath( projectPath );
					projectId = mp.getId();
					projectLocation = mp.getPath();					
				} catch ( Throwable t ) {
					t.printStackTrace();
				}
				
				// prompt for delete of project
				int deleteConfirm = deleteMetadataObject( projectLocation, "MiningProject" );
				
				// if deletion confirmed
				if ( deleteConfirm == JOptionPane.YES_OPTION ) {
					// remove from MRU
					Main.window.MRUListRemoveProject( projectId );
					// take care of any caching
					Main.em.deleteProjectFromCache(projectId);
				}
			} else {
				// delete file object
				super.actionPerformed( event );
			}
        }
		
		// filePanel is the name panel assigned by MetaDataPanel.
		panel.filePanel.clearFileNameText();
	}
	
	/**
	 * Returns the dialog answer, and the caller treats only JOptionPane.YES_OPTION as a delete. On
	 * YES it stores the model row as the "index" attribute, copies the value of each modifiable
	 * attribute descriptor onto the command and executes it. With no command, YES is still
	 * returned.
	 */
	protected int deleteMetadataObject( String fileLocation, String type ) {
        

        // Convert the selected view row into the model index.
        TableView table = (TableView)getAttribute( "table" );
        int index = table.getSelectedRow();
        // Converts the row through the "tableModel" attribute rather than table.getModel().
        SortableTableModelAdapter tableModel = (SortableTableModelAdapter)getAttribute( "tableModel" );
        Integer actualIndex = new Integer( tableModel.convertRowIndexToModel( index ) );

		int answer = JOptionPane.showConfirmDialog(null, getConfirmationMessage( fileLocation, type ), getConfirmationTitle( type ), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE );
		if (answer == JOptionPane.YES_OPTION){
			
		       try{
		            // A failed set is ignored, as is each single attribute the command rejects in
		            // the loop below.
		            setAttribute( "index", actualIndex );
		       } catch ( AttributeSetException ase ) { }
				DynamicAttributeCommandInterface command = getCommand();
				
				if ( command != null ){
					AttributeDescriptorInterface[] adi = getAttributeDescriptors();
					
					if ( adi != null ){
						for ( int i = 0; i < adi.length; i ++ ) {
							try{
								AttributeDescriptorInterface attributeDescriptor = adi[i];
								
								if ( attributeDescriptor.isModifiable() ){
									command.setAttribute( attributeDescriptor.getName(), getValue( attributeDescriptor.getName() ) );
								}
							}catch ( AttributeSetException e ){ }
						}
					}
		            
					command.execute( null );
					
					SwingActionProvider actionProvider = this.getActionProvider();		            
					
					// Fire content changed event
					if ( command instanceof ContentsChangedInterface
							&& actionProvider != null){
						if ( ( ( ContentsChangedInterface )command ).isContentsChanged() ) {
							actionProvider.fireContentsChanged( new ActionProviderEvent( ( ( ContentsChangedInterface ) command ).getEventSource(),
									( ( ContentsChangedInterface ) command ).getEventInfo() ) );
						}	                
					}
				}	        	
		}
				
		return answer;
	}
	
	protected String getConfirmationMessage( String fileLocation, String type ) {
		String deleteMsg = "";
		// Projects always get the formatted message, even with an empty location; for mining
		// results an empty location selects a separate no-location message.
		if ( type.equals( "MiningProject" ) ) {
			deleteMsg = MessageFormat.format( RB.getString( "labels.miningproject.delete.message.txt" ), fileLocation );
		} else if ( "".equals(fileLocation) ) {
			deleteMsg = RB.getString( "labels.miningresult.deletenoloc.message.txt" );  
		} else {
			deleteMsg = MessageFormat.format( RB.getString( "labels.miningresult.delete.message.txt" ), fileLocation ); 
		}

		return deleteMsg;
	}
	
	protected String getConfirmationTitle( String type ) {
		if ( type.equals( "MiningProject" ) ) {
		   return RB.getString( "titles.miningproject.delete.message.txt" );
		}
		return RB.getString( "titles.miningresult.delete.message.txt" );
	}
}
