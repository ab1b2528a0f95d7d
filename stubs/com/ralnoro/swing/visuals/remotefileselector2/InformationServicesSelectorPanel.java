// Stand-in for the platform's remote file selector (com.ralnoro.swing.visuals.remotefileselector2):
// the selector over the folders of the metadata server.
package com.ralnoro.swing.visuals.remotefileselector2;

public class InformationServicesSelectorPanel extends BaseRemoteFileSelectorPanel {
    private static final long serialVersionUID = 1L;

    public InformationServicesSelectorPanel() {
        super(null);
    }

    /**
     * The selector over the folders of the metadata server, from the path, showing the file types given
     * (label to type); the server is not reached here, so no folder is listed.
     */
    public InformationServicesSelectorPanel(String path, com.ralnoro.services.information.ServerInterface server, java.util.Map fileTypes,
            boolean includeSystemFolder) {
        super(server);
        initialize(path, null, null, fileTypes);
    }

    // ---- members used by the risk client
    /** The selector for the user's session on the metadata server; the server is not reached here. */
    public InformationServicesSelectorPanel(String path, com.ralnoro.services.user.UserContextInterface user,
            java.util.Map fileTypes, boolean includeSystemFolder) {
        this(path, (com.ralnoro.services.information.ServerInterface) null, fileTypes, includeSystemFolder);
    }

    /** The selected items as file metadata (folders, named by their last path element). */
    public java.util.List getSelectedItemObjects() {
        java.util.List items = new java.util.ArrayList();
        for (String p : getReturnedInformation(false)) {
            String name = p.substring(p.lastIndexOf('/') + 1);
            items.add(new com.ralnoro.swing.models.remotefileselector2.informationservices.InformationServicesFileMetadata(
                name, p, "Folder", true));
        }
        return items;
    }
}
