/*
 * Shows paths through a Swing JFileChooser on the local machine. Both interface methods lead into
 * getselectedFolders, which sets up a new chooser from the arguments and shows it as a modal
 * dialog over the given Frame or Dialog. It then turns the approved selection into absolute path
 * strings. The inner ExtensionFileFilter turns each FilterEntry into a chooser filter that matches
 * files by extension.
 */
package com.ralnoro.analytics.forecasting.swing.application.flowViews.screens.fileselector;

import com.ralnoro.analytics.forecasting.client.api.helper.RemoteFileSelectorHelper.FilterEntry;
import com.ralnoro.analytics.forecasting.client.api.helper.RemoteFileSelectorHelper.SelectorMode;
import com.ralnoro.analytics.forecasting.swing.application.adapter.PluginAdapter;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

public class LocalFileSelector implements FileSelector{
	/**
	 * Replaced by a new chooser on every browse call, so it only ever holds the most recent one.
	 */
	private JFileChooser fc;
	private PluginAdapter adapter;
	private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.application.flowViews.screens.fileselector.resources");
	public LocalFileSelector(PluginAdapter adapter){
		this.adapter = adapter;
	}

	@Override
	public <T extends Window> List<String> browseWorkspaceFileSystem(String serverName, T parent, String title, boolean modal,
			int dialogType, SelectorMode selectorMode, boolean allowNonExistentSelections,  boolean allowMultipleSelections,
			FilterEntry[] filters, Integer defaultFilterIndex, String startingPath) {
		List<String> selectedFolderList = getselectedFolders(serverName,parent,title,modal,dialogType,selectorMode,allowNonExistentSelections,allowMultipleSelections,
				filters,defaultFilterIndex,startingPath);
		return selectedFolderList;
	}
	

	@Override
	public <T extends Window> List<String> browseSASFolders(T parent, String title, boolean modal, int dialogType, SelectorMode selectorMode,
			boolean allowNonExistentSelections, boolean allowMultipleSelections, FilterEntry[] filters, Integer defaultFilterIndex,
			String startingPath) {
		List<String> selectedFolderList = getselectedFolders(null,parent,title,modal,dialogType,selectorMode,allowNonExistentSelections,allowMultipleSelections,
				filters,defaultFilterIndex,startingPath);

		return selectedFolderList;
	}
	
	/**
	 * The parent must be a Frame or a Dialog; otherwise IllegalArgumentException is thrown after
	 * the chooser is set up but before anything is shown. The method returns null when the user
	 * cancels, or when the dialog type is not 0, 1 or 2, because returnVal then stays
	 * CANCEL_OPTION. In every other case it returns a list.
	 */
	private <T extends Window> List<String> getselectedFolders(String serverName,T parent,
			String title, boolean modal, int dialogType, SelectorMode selectorMode, boolean allowNonExistentSelections, boolean allowMultipleSelections,
			FilterEntry[] filters, Integer defaultFilterIndex,String startingPath){
		
		 fc = new JFileChooser();
		 fc.setDialogTitle(title);
	 
		 if(allowMultipleSelections)
			 fc.setMultiSelectionEnabled(true);
		 else
			 fc.setMultiSelectionEnabled(false);
		 
		 if(selectorMode == SelectorMode.FILES)
		     fc.setFileSelectionMode(JFileChooser.FILES_ONLY); 
		 else if(selectorMode == SelectorMode.FOLDERS)
			 fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY); 
		 else
			 fc.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES); 
		 
		 
		 // Codes 0, 1 and 2 map to the open, save and custom dialog types; any other value leaves
		 // the chooser's default type in place.
		 switch(dialogType){
		 case 0:
		     fc.setDialogType(JFileChooser.OPEN_DIALOG);
			 break;
			 
		 case 1:
			 fc.setDialogType(JFileChooser.SAVE_DIALOG);
			 break;
			 
		 case 2: 
			 fc.setDialogType(JFileChooser.CUSTOM_DIALOG);
			 break;
			 
		 }

		 // When filters are given, defaultFilterIndex must be non-null and a valid index into the
		 // array. For example, with three filters and index 1, entries 0 and 2 are added as
		 // choosable filters and entry 1 becomes the current filter.
		 if(filters !=  null){
			 for(int i = 0; i < filters.length; i++){
				 FilterEntry filter = filters[i];
				 if(i != defaultFilterIndex.intValue())
			          fc.addChoosableFileFilter(new ExtensionFileFilter(filter.label, filter.pattern ));
			 }
			 fc.setFileFilter(new ExtensionFileFilter(filters[defaultFilterIndex.intValue()].label, filters[defaultFilterIndex.intValue()].pattern ));
		}
		 
		 // Preselects the starting path in the chooser; an empty string is treated the same as
		 // null.
		 if(startingPath != null && startingPath.length() > 0){
			 fc.setSelectedFile(new File(startingPath));
		 }
		 int returnVal = JFileChooser.CANCEL_OPTION;
		 if(parent instanceof Frame){
			 switch(dialogType){
			 case 0:
				 returnVal = fc.showOpenDialog((Frame)parent);
				 break;
				 
			 case 1:
				 returnVal = fc.showSaveDialog((Frame)parent);
				 break;
				 
			 case 2: 
				 // The custom dialog uses the bundle's OK label as the text of its approve button.
				 returnVal = fc.showDialog((Frame)parent,rb.getString("LocalFileSelector.OK.btn.txt"));	
				 break;
			 }
		 }
		 else if( parent instanceof Dialog){
			 switch(dialogType){
			 case 0:
				 returnVal = fc.showOpenDialog((Dialog)parent);
				 break;
				 
			 case 1:
				 returnVal = fc.showSaveDialog((Dialog)parent);
				 break;
				 
			 case 2: 
				 returnVal = fc.showDialog((Dialog)parent,rb.getString("LocalFileSelector.OK.btn.txt"));	
				 break;
			 }
		 }
		 else{
			 throw new IllegalArgumentException("Parent object must be either a Dialog or Frame");
		 }
		 ArrayList<String> fileList = null;
		 
		 if (returnVal == JFileChooser.APPROVE_OPTION) {
			 fileList = new ArrayList<String>();
			 // With multi-selection every selected file is added to the list; otherwise only the
			 // single selected file is added.
			 if(allowMultipleSelections){
				 //Multi file selection
				 File[] files = fc.getSelectedFiles();
				 if(files != null){
					 for(int i=0; i < files.length; i++){
						 fileList.add(files[i].getAbsolutePath());
					 }
				 }
			 }
			 else{
				 //Single file selection
				 File file = fc.getSelectedFile();
				 fileList.add(file.getAbsolutePath());
			 }
		 } 
		 // Clears the chooser's selection once the result has been read.
		 fc.setSelectedFile(null);
		 return fileList;
	}
	
	/**
	 * Directories always pass so the user can open them and look inside. A file passes when its
	 * lower-cased absolute path ends with one of the extensions and a dot comes right before that
	 * extension.
	 */
	class ExtensionFileFilter extends FileFilter {
		 private String[] extensions;
		 private String description;
		 /**
		  * Lower-cases the given array in place, so the caller's array is changed as well.
		  */
		 public ExtensionFileFilter( String desc, String[] xtensions)  {
			 this.extensions = xtensions;
			 this.description = desc;
			 toLower(this.extensions);
		 }
		 public ExtensionFileFilter(String description,String extension) {
			 this(description,new String[] { extension });
		 }
		 private void toLower(String[] array) {
			 int n = array.length;
			 for (int i = 0; i < n; i++) {
				 array[i] = array[i].toLowerCase();
				}
		 }
		 
		 public boolean accept(File file) {
			 if (file.isDirectory())
				 return true;
			 String path = file.getAbsolutePath().toLowerCase();
			 int n = extensions.length;
			 for (int i = 0; i < n; i++) {
				 String extension = extensions[i];
				// For the extension "csv", a file named Report.CSV becomes "report.csv", which
				// ends with "csv" with a '.' right before it, so it passes. A file named datacsv
				// also ends with "csv", but the character before it is 'a', so it is rejected.
				if ((path.endsWith(extension)   && (path.charAt(path.length() - extension.length() - 1)) == '.')) {
					return true;
				}
			 }
			 return false;
		 }
		 public String getDescription() {
			 return description;
		 }
	}

}
