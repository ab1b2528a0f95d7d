// Stand-in for the platform's remote file selector (com.ralnoro.swing.models.remotefileselector2.svcs.navigationservice):
// a folder model that may or may not make folders at its root.
package com.ralnoro.swing.models.remotefileselector2.svcs.navigationservice;

public interface AllowNewFoldersInRootFolderInterface
{
  void setAllowNewFoldersInRootFolder(boolean allow);
}
