package com.ralnoro.analytics.ets.tsx.session;

import com.ralnoro.swing.visuals.remotefileselector2.BaseRemoteFileSelectorPanel;

import java.awt.Window;
import java.util.List;

/**
 * Interface for helper object that provides access to the Remote File Selector dialog. This
 * dialog allows a user to connect to the backend Workspace Server, and is used to browse file
 * systems on the host system and in SAS Content Management. The dialog behavior
 * can be customized via a number of configuration parameters.
 */
public interface RemoteFileSelectorHelperInterface {

    /**
     * Here parentComponent follows startDir, while browseSASFolders takes parent first; only this
     * variant takes a title.
     */
    public <T extends Window> List<String> browseWorkspaceFileSystem(String startDir, T parentComponent,
            String title, boolean multiSelect, int maxSelectedPaths, SelectorMode selectionMode, boolean showHiddenFolders,
            boolean allowCreateFolders, FilterEntry[] fileFilters, Integer defaultFilter, String helpId);
    
    public <T extends Window> List<String> browseSASFolders(T parent, String startDir,
            boolean multiSelect, int maxSelectedPaths, SelectorMode selectionMode, boolean showHiddenFolders,
            boolean allowCreateFolders, FilterEntry[] fileFilters, Integer defaultFilter, String helpId);
    
    /**
     * A labelled file-name pattern; defaultFilter in the browse methods is an Integer and so may
     * be null.
     */
    public static class FilterEntry {
        public final String label;
        public final String pattern;
        
        public FilterEntry(String label, String pattern){
            this.label = label;
            this.pattern = pattern;
        }
    }
    
    /**
     * Each mode carries the matching BaseRemoteFileSelectorPanel selection constant in code.
     */
    public enum SelectorMode {
        FILES(BaseRemoteFileSelectorPanel.FILES_ONLY), 
        FOLDERS(BaseRemoteFileSelectorPanel.DIRECTORIES_ONLY), 
        BOTH(BaseRemoteFileSelectorPanel.FILES_AND_DIRECTORIES);
        
        public final int code;
        
        SelectorMode(int code){
            this.code = code;
        }
    }
}
