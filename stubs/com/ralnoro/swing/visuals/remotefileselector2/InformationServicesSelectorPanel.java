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
}
