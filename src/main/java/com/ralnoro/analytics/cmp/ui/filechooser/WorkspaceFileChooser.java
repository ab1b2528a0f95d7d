/*
 * Wraps a remote file selector panel bound to a workspace so callers can pick files through an
 * open, save or OK dialog and read the result back as file objects. Construction builds the panel
 * once, with its extension filters cleaned by fixFilterMap. Each show call wraps that same panel
 * in a new modal dialog and works out the dialog's owner and title at that point. After the dialog
 * closes, getSelectedFile, getSelectedFiles and getCurrentDirectory read the panel's state.
 * getFilterMap supplies named filter maps from a static cache that is filled on first use.
 */
package com.ralnoro.analytics.cmp.ui.filechooser;

import com.ralnoro.analytics.cmp.AbstractSystemManager;
import com.ralnoro.analytics.cmp.resources.CommonKeys;
import com.ralnoro.analytics.cmp.resources.ResourceManager;
import com.ralnoro.analytics.cmp.sasio.IFilerefFile;
import com.ralnoro.analytics.cmp.sasio.IFilerefFileSystem;
import com.ralnoro.analytics.cmp.sasio.IFilerefFileSystemView;
import com.ralnoro.analytics.cmp.utilities.StringUtility;
import com.ralnoro.iom.SAS.IWorkspace;
import com.ralnoro.swing.models.remotefileselector2.RemoteFileNavigationModelInterface;
import com.ralnoro.swing.models.remotefileselector2.ifileservice.IFileServiceNavigationModel;
import com.ralnoro.swing.visuals.remotefileselector2.IFileServiceSelectorPanel;
import com.ralnoro.swing.visuals.remotefileselector2.RemoteFileSelectorDialog;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileSystemView;

public class WorkspaceFileChooser extends JPanel {

    /**
     * Chooser types for the dialog; setChooserType accepts only these three values.
     */
    public final static int OPEN = 0;
    public final static int SAVE = 1;
    public final static int OK   = 2;

    /**
     * Names used as keys into getFilterMap; DEFAULT_FILTER has no cached entry, so it yields a
     * null map and the panel gets no filters.
     */
    public final static String DEFAULT_FILTER  = "Default Filter"; 
    public final static String ZIP_FILTER      = "Zip Filter";
    /**
     * Holds the same string as ZIP_FILTER, so getFilterMap returns the zip map for it.
     */
    public final static String BIX_FILTER      = "Zip Filter";
    public final static String DATA_SET_FILTER = "Data Set Filter";
    
    private int _chooserType=OPEN;
    private String _initialLocation=null;
    /**
     * Description-to-extension map after fixFilterMap, or null when no filter map was given.
     */
    private Map _userSpecifiedFilterMap = null;

    /**
     * Title set by setDialogTitle; the three named show methods borrow this field for a single
     * call and then put the old value back.
     */
    private String _customTitle=null;
    
    /**
     * Created on first use by getModel and kept separate from the panel's own model.
     */
    private IFileServiceNavigationModel _model=null;

    private static final long serialVersionUID = 1L;
    
    /**
     * A single panel reused by every dialog shown from this chooser; all the selection getters
     * read from it.
     */
    private IFileServiceSelectorPanel _panel=null;
    
    private IWorkspace _workspace;

    static {
        // Loads the common resource bundle once per class so that title and filter-description
        // lookups can resolve.
        ResourceManager.loadBundle(CommonKeys.class);
    }

    public WorkspaceFileChooser(IWorkspace ws) {
        this(ws,OPEN);
    }
    
    public WorkspaceFileChooser(IWorkspace ws, int chooserType) {
        this((String)null,ws,DEFAULT_FILTER,chooserType);
    }
    
    public WorkspaceFileChooser(String initialLocation, IWorkspace ws) {
        this(initialLocation,ws,DEFAULT_FILTER,OPEN);
    }
    
    public WorkspaceFileChooser(String initialLocation, IWorkspace ws, int chooserType) {
        this(initialLocation,ws,DEFAULT_FILTER,chooserType);
    }
    
    public WorkspaceFileChooser(String initialLocation, IWorkspace ws, String filterName) {
        this(initialLocation,ws,filterName,OPEN);
    }
    
    public WorkspaceFileChooser(String initialLocation, IWorkspace ws, Map<String,String> filterMap) {
    	this(initialLocation,ws,filterMap,OPEN);
    }
    
    public WorkspaceFileChooser(String initialLocation, IWorkspace ws, String filterName, int chooserType) {
    	this(initialLocation,ws,getFilterMap(filterName),chooserType);
    }
    
    /**
     * Every other constructor ends up here. The panel is built here, so setMultiSelectionEnabled
     * and setSelectionMode, which delegate to it, only work after this point; the defaults are
     * single selection of files only.
     */
    public WorkspaceFileChooser(String initialLocation, IWorkspace ws, Map filterMap, int chooserType) {
        _workspace = ws;
        setChooserType(chooserType);
        _initialLocation = initialLocation;
        // Strip a leading "." or "*." from each filter extension
        _userSpecifiedFilterMap = fixFilterMap(filterMap);
        boolean showDirectoriesOnly=false;
        // A non-null cleaned map is passed through as is, and null means the panel shows no
        // filters.
        _panel = new IFileServiceSelectorPanel(_initialLocation,_workspace, (_userSpecifiedFilterMap != null && _userSpecifiedFilterMap.size()>=0 ? _userSpecifiedFilterMap : null), showDirectoriesOnly);
        _panel.setOpenSelectedFolderItemOn(true);
        this.setMultiSelectionEnabled(false);
        this.setSelectionMode(IFileServiceSelectorPanel.FILES_ONLY);
    }
    
    /**
     * Returns a new map with the same keys and each extension stripped of one leading "." or "*.":
     * for example ".zip" becomes "zip", "*.sas7bdat" becomes "sas7bdat", and "zip" is unchanged. A
     * null input gives null, and every value must be a non-null String or startsWith throws.
     */
    private Map fixFilterMap(Map hm) {
        HashMap retval=null;
        if (hm != null) {
            retval = new HashMap();
            Iterator itr = hm.keySet().iterator();
            while (itr.hasNext()) {
                String key = (String)itr.next();
                String value = (String)hm.get(key);
                // The "." test runs first, but "*.zip" does not start with "." so it falls through
                // to the "*." branch.
                if (value.startsWith(".")) retval.put(key, value.substring(1));
                else if (value.startsWith("*.")) retval.put(key, value.substring(2));
                else retval.put(key, value);
            }
        }
        return retval;
    }
    
    public void setDialogTitle(String title) {
    	_customTitle=title;
    }
    
    public void setMultiSelectionEnabled(boolean enableMultiSelect) {
        _panel.setMultiSelectionEnabled(enableMultiSelect);
    }
    
    public void setSelectionMode(int selectionMode) {
        _panel.setSelectionMode(selectionMode);
    }

    public boolean showOpenDialog() {
        return showOpenDialog(null);
    }
    
    public boolean showOpenDialog(Component parent) {
        return showDialog(parent,OPEN,ResourceManager.getString("DialogTitleChooserOpen.title"));
    }

    public boolean showSaveDialog(Component parent) {
        return showDialog(parent,SAVE,ResourceManager.getString("DialogTitleChooserSave.title"));
    }

    public boolean showOkDialog(Component parent) {
        return showDialog(parent,OK,ResourceManager.getString("DialogTitleChooserOk.title"));
    }

    /**
     * Fills in the default title only when none was set, then restores the previous value in
     * finally, even if the dialog throws. For example, with no custom title, showSaveDialog shows
     * the save title, and a later showOpenDialog still shows the open title because the field has
     * gone back to null.
     */
    private boolean showDialog(Component parent, int chooserType, String defaultTitle) {
        String saved = _customTitle;
        if (StringUtility.isNullOrEmpty(saved)) _customTitle = defaultTitle;
        try {
            return showDialog(parent,chooserType);
        } finally {
            _customTitle = saved;
        }
    }

    /**
     * Values other than OPEN, SAVE or OK are ignored and the previous type is kept; the type
     * starts as OPEN.
     */
    private void setChooserType(int chooserType) {
        if (chooserType==OPEN || chooserType==SAVE || chooserType==OK) {
            _chooserType = chooserType;
        }
    }
 
    public FileSystemView getFileSystemView() {
        // Builds a new view on each call.
        return new IFilerefFileSystemView(_workspace);
    }
    
    /**
     * A direct caller with no custom title gets the open title whatever the type. The dialog is
     * modal, so setVisible blocks until it closes, and the result is then read from the shared
     * panel: true unless the panel reports cancellation.
     */
    public boolean showDialog(Component parent, int chooserType) {
        setChooserType(chooserType);
        
        RemoteFileSelectorDialog rfsDialog=null;
        
        String title = _customTitle;
        if (StringUtility.isNullOrEmpty(title))
        	title = ResourceManager.getString("DialogTitleChooserOpen.title");
        
        // Owner is the parent itself, its window ancestor, or the main frame
        if (parent instanceof Frame)
            rfsDialog = new RemoteFileSelectorDialog((Frame)parent,title,true,_chooserType,_panel);
        else if (parent instanceof Dialog)
            rfsDialog = new RemoteFileSelectorDialog((Dialog)parent,title,true,_chooserType,_panel);
        else if (parent != null && SwingUtilities.getWindowAncestor(parent) != null &&
                 SwingUtilities.getWindowAncestor(parent) instanceof Frame) {
            rfsDialog = new RemoteFileSelectorDialog((Frame)SwingUtilities.getWindowAncestor(parent),title,true,_chooserType,_panel);
        }
        else if (parent != null && SwingUtilities.getWindowAncestor(parent) != null &&
                SwingUtilities.getWindowAncestor(parent) instanceof Dialog) {
           rfsDialog = new RemoteFileSelectorDialog((Dialog)SwingUtilities.getWindowAncestor(parent),title,true,_chooserType,_panel);
       }
        else {
        	// Used when parent is null or has no Frame or Dialog ancestor.
        	rfsDialog = new RemoteFileSelectorDialog(AbstractSystemManager.getInstance().getMainFrame(),title,true,_chooserType,_panel);
        }
        
        rfsDialog.setVisible(true);
        return !_panel.isCancelled();
    }

     public File getSelectedFile() {
        List<String> filenames = getSelectedFiles();
        // A null or empty selection gives null. Otherwise only the first name is used, wrapped as
        // a file in the workspace's fileref file system.
        if (filenames == null || filenames.size() <= 0) return null;
        IFilerefFileSystem fs = IFilerefFileSystem.getInstance(_workspace);
        return new IFilerefFile(fs, filenames.get(0));
    }
 
    public File getCurrentDirectory() {
        IFilerefFileSystem fs = IFilerefFileSystem.getInstance(_workspace);
        // Reads the location from the panel's model, not from the one getModel builds.
        File retval = new IFilerefFile(fs, _panel.getModel().getLocation());
        return retval;
    }

    public List<String> getSelectedFiles() {
        return _panel.getReturnedInformation(true);
    }
    
    public RemoteFileNavigationModelInterface getModel() {
        if (_model==null) _model = new IFileServiceNavigationModel(_workspace); 
        return _model;
    }
    
    public void setFileSelections(String[] selections) {
        _panel.setFileSelections(selections);
    }
    
    /**
     * Built on the first getFilterMap call and shared by all instances; the description keys are
     * taken from the resource bundle at that moment.
     */
    private static Map CACHED_FILTERS = null;
    public static Map<String,String> getFilterMap(String mapName) {
    	if (CACHED_FILTERS==null) {
    		CACHED_FILTERS = new HashMap();
    		Map<String,String> zipMap = new HashMap<String,String>();
    		zipMap.put(ResourceManager.getString("CommonPanelZipFileDesc.txt"),"zip");
    		CACHED_FILTERS.put(ZIP_FILTER, zipMap);
    		Map<String,String> sasMap = new HashMap<String,String>();
    		sasMap.put(ResourceManager.getString("CommonPanelSasFileDesc.txt"),"sas7bdat");
    		CACHED_FILTERS.put(DATA_SET_FILTER,sasMap);
    	}
    	// Returns the cached map itself rather than a copy, and any name without an entry gives
    	// null.
    	Map<String,String> retval = (Map<String,String>)CACHED_FILTERS.get(mapName);
    	return retval;
    }

}
