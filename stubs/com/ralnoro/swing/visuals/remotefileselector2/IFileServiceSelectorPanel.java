// Stand-in for the platform's remote file selector (com.ralnoro.swing.visuals.remotefileselector2):
// the selector panel of a workspace server's files, over its navigation model.
package com.ralnoro.swing.visuals.remotefileselector2;

import com.ralnoro.iom.SAS.IWorkspace;
import com.ralnoro.swing.models.remotefileselector2.RemoteFileNavigationModelInterface;
import com.ralnoro.swing.models.remotefileselector2.ifileservice.IFileServiceNavigationModel;

import java.awt.Frame;
import java.util.List;
import java.util.Map;

public class IFileServiceSelectorPanel extends BaseRemoteFileSelectorPanel {
    private static final long serialVersionUID = 1L;

    private RemoteFileNavigationModelInterface navigationModel;
    private boolean openSelectedFolderItemOn;

    public IFileServiceSelectorPanel() {
        super(null);
    }

    /** A panel on the workspace's files from the location, with the filters (label to type). */
    public IFileServiceSelectorPanel(String location, IWorkspace workspace, Map filters, boolean directoriesOnly) {
        super(null);
        navigationModel = new IFileServiceNavigationModel(workspace);
        initialize(location, navigationModel, null, filters);
        setSelectionMode(directoriesOnly ? DIRECTORIES_ONLY : FILES_ONLY);
    }

    public RemoteFileNavigationModelInterface getModel() { return navigationModel; }

    /** Whether choosing a folder opens it rather than selecting it. */
    public void setOpenSelectedFolderItemOn(boolean on) { openSelectedFolderItemOn = on; }

    /** Shows a dialog of the panel and answers the selected paths (empty when cancelled). */
    public static List showDialog(Frame owner, String title, boolean modal, int openStyle, String location,
            IWorkspace workspace, boolean enableAlias, boolean displayEllipsis) {
        IFileServiceSelectorPanel panel = new IFileServiceSelectorPanel(location, workspace, null, false);
        javax.swing.JOptionPane.showMessageDialog(owner, panel, title, javax.swing.JOptionPane.PLAIN_MESSAGE);
        return panel.getReturnedInformation(true);
    }
}
