// Stand-in for the platform's remote file selector (com.ralnoro.swing.visuals.remotefileselector2):
// a view of the files of a remote folder.
package com.ralnoro.swing.visuals.remotefileselector2;

import javax.swing.JComponent;

public interface RemoteFileComponentInterface {
    /** The component that shows the files (the one actions are set on). */
    JComponent getViewComponent();
}
