// Stand-in for the platform's remote file selector (com.ralnoro.swing.visuals.remotefileselector2.svcs.navigationservice):
// a selector panel over the content folders of the platform.
package com.ralnoro.swing.visuals.remotefileselector2.svcs.navigationservice;

import com.ralnoro.svcs.content.authorization.client.AuthorizationService;
import com.ralnoro.svcs.content.folder.client.FolderService;
import com.ralnoro.svcs.content.navigation.client.NavigationService;
import com.ralnoro.swing.models.remotefileselector2.svcs.navigationservice.AllowNewFoldersInRootFolderInterface;
import com.ralnoro.swing.visuals.remotefileselector2.BaseRemoteFileSelectorPanel;

import java.util.Map;

public class NavigationServiceFileSelectorPanel extends BaseRemoteFileSelectorPanel
{
  private static final long serialVersionUID = 1L;

  /** The folder model of the panel. */
  static class FolderModel implements AllowNewFoldersInRootFolderInterface
  {
    boolean allowNewFoldersInRootFolder = true;

    public void setAllowNewFoldersInRootFolder(boolean allow)
    {
      this.allowNewFoldersInRootFolder = allow;
    }
  }

  public NavigationServiceFileSelectorPanel(String path, NavigationService navigation, FolderService folders,
      AuthorizationService authorization, Map<String, String> filters)
  {
    super(new FolderModel());
  }

    // ---- members used by the forecasting parts

  private boolean showSystemFolders = true;

  public void setShowSystemFolders(boolean show) { showSystemFolders = show; }

  /** The selected files; with no navigation service here they have no type or node. */
  public java.util.List<com.ralnoro.swing.models.remotefileselector2.RemoteFileMetadataInterface> getSelectedNodes()
  {
    java.util.List<com.ralnoro.swing.models.remotefileselector2.RemoteFileMetadataInterface> nodes =
        new java.util.ArrayList<com.ralnoro.swing.models.remotefileselector2.RemoteFileMetadataInterface>();
    for (String path : getReturnedInformation(false)) {
      nodes.add(new com.ralnoro.swing.models.remotefileselector2.svcs.navigationservice.NavigationServiceFileMetadata(path, null, null));
    }
    return nodes;
  }
}
