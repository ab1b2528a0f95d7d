// Stand-in for the platform's remote file selector (com.ralnoro.swing.models.remotefileselector2):
// a remote file model that moves from folder to folder.
package com.ralnoro.swing.models.remotefileselector2;

public interface RemoteFileNavigationModelInterface extends BaseRemoteFileModelInterface {
}
