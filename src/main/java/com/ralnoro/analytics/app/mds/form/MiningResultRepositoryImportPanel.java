package com.ralnoro.analytics.app.mds.form;

import com.ralnoro.svcs.content.authorization.client.AuthorizationService;
import com.ralnoro.svcs.content.folder.client.FolderService;
import com.ralnoro.svcs.content.navigation.client.NavigationService;
import com.ralnoro.swing.models.remotefileselector2.RemoteFileMetadataInterface;
import com.ralnoro.swing.visuals.remotefileselector2.svcs.navigationservice.NavigationServiceFileSelectorPanel;

import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Lookup panel which prompts the user to select a MiningResult object from the SAS repository.
 */
public class MiningResultRepositoryImportPanel extends NavigationServiceFileSelectorPanel
{
	private static final long serialVersionUID = 310L;

	/**
	 * Constructor for MiningResultRepositoryImportPanel.
	 * 
	 * @param initialPath
	 * @param navService
	 * @param containerService
	 * @param authenticationService
	 * @param filterTypes
	 */
	public MiningResultRepositoryImportPanel(String initialPath, NavigationService navService,
			FolderService containerService, AuthorizationService authenticationService, Map filterTypes)
	{
		super(initialPath, navService, containerService, filterTypes);
		// Only one item can be selected, which is why showDialog reads just the first selected
		// node.
		this.setMultiSelectionEnabled(false);
	}	
	
	/**
	 * Utility method which makes it is possible to show a remote file selector dialog from any object and return the
	 * name entered as well as the selected RemoteFileMetadataInterface object back to the calling code. 
	 * 
	 * @param parentWindow Frame to pass to the dialog.
	 * @param titleOfDialog The dialog's title.
	 * @param modal Does the dialog show as modal.
	 * @param typeOfDialog The dialog type.
	 * @param panel The file selector panel.
	 * @return List Contains the entered name [- String] and RemoteFileMetadataInterface [- RemoteFileMetadataInterface] (null if cancelled).
	 */
	public static List showDialog( Frame parentWindow, String titleOfDialog, boolean modal, int typeOfDialog, MiningResultRepositoryImportPanel panel )
	{
		// Every return yields two entries: the entered name (null when blank) and the selected
		// item (null when nothing is chosen).
		List result = new ArrayList();
		
		// Instantiate and show the dialog.
		MiningResultRepositoryImportForm dialog = new MiningResultRepositoryImportForm(parentWindow, titleOfDialog, modal, typeOfDialog, panel);
		// When modal is true, setVisible blocks until the dialog closes, so the reads below see
		// the user's final input. A non-modal dialog returns at once.
		dialog.setVisible(true);
		
		// Check if the user cancelled the dialog.
		if (panel.isCancelled())
		{
			result.add(dialog.getName());
			result.add(null);
			return result;
		}
		
		// Return the entered name and selected item.
		result.add(dialog.getName());
		// An empty selection puts null in the second slot instead of indexing an empty list.
		if(panel.getSelectedNodes().size()>0)
		{	
			result.add((RemoteFileMetadataInterface)panel.getSelectedNodes().get(0));
		}
		else
		{
			result.add(null);
		}

		return result;
	}
	/**
	 * Method override of the super class's pathChanged implementation.
	 * 
	 * This method clears the current file name text box while the panel is initializing.
	 * @param path String
	 * @param fileSelected boolean
	 */
	protected void pathChanged(String path, boolean fileSelected)
	{	
		// The base class handles the path change first. Only while the panel is still initializing
		// is the file name box then cleared.
		super.pathChanged(path, fileSelected);
		
		if( isInitializing() )
		{	
			filePanel.clearFileNameText();
		}
	}	
}
