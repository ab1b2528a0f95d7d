// Stand-in for the platform's first remote file selector (com.ralnoro.swing.visuals.remotefileselector):
// a view of the files of a remote folder.
package com.ralnoro.swing.visuals.remotefileselector;

public interface RemoteFileComponentInterface {
    /** The view's own component (the table view of a table component). */
    Object getViewComponent();
}
