// Stand-in for the platform's remote file selector (com.ralnoro.swing.visuals.remotefileselector2.rmi):
// the workspace server file selector over a model reached by RMI; setupRmiActions gives its add-folder
// and rename actions their RMI commands.
package com.ralnoro.swing.visuals.remotefileselector2.rmi;

import com.ralnoro.actionprovider.SwingActionProvider;
import com.ralnoro.swing.models.remotefileselector2.rmi.AddFolderCommand;
import com.ralnoro.swing.models.remotefileselector2.rmi.RenameCommand;
import com.ralnoro.swing.visuals.remotefileselector2.IFileServiceSelectorPanel;

public class IFileServiceRmiSelectorPanel extends IFileServiceSelectorPanel {
    private static final long serialVersionUID = 1L;

    public void setupRmiActions() {
        SwingActionProvider ap = getActionProvider();
        ap.getDefaultAction(getActionSupportType(), "TOOLBAR_AREA", "ADD_FOLDER_ACTION").setCommand(new AddFolderCommand());
        ap.getDefaultAction(getActionSupportType(), "DATA_CELL_AREA", "RENAME_ACTION").setCommand(new RenameCommand());
    }
}
