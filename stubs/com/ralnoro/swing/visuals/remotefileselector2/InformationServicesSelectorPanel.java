// Stand-in for the platform's remote file selector (com.ralnoro.swing.visuals.remotefileselector2):
// the selector over the folders of the metadata server.
package com.ralnoro.swing.visuals.remotefileselector2;

public class InformationServicesSelectorPanel extends BaseRemoteFileSelectorPanel {
    private static final long serialVersionUID = 1L;

    public InformationServicesSelectorPanel() {
        super(null);
    }
}
