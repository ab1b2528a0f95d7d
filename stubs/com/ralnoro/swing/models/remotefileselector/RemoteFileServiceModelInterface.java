// Stand-in for the platform's first remote file selector (com.ralnoro.swing.models.remotefileselector):
// the remote file model of a server's files. No file service is reached here.
package com.ralnoro.swing.models.remotefileselector;

public interface RemoteFileServiceModelInterface {
}
