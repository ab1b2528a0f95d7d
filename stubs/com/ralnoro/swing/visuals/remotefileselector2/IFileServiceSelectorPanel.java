// Stand-in for the platform's remote file selector (com.ralnoro.swing.visuals.remotefileselector2):
// the selector over the files of a workspace server.
package com.ralnoro.swing.visuals.remotefileselector2;

public class IFileServiceSelectorPanel extends BaseRemoteFileSelectorPanel {
    private static final long serialVersionUID = 1L;

    public IFileServiceSelectorPanel() {
        super(null);
    }
}
