// Stand-in for the platform's remote file selector (com.ralnoro.swing.visuals.remotefileselector2.svcs.navigationservice):
// a selector panel over the content folders of the platform, set up (with its file name panel) as it is made.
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
  static class FolderModel extends com.ralnoro.swing.models.remotefileselector2.svcs.navigationservice.NavigationServiceFileModel
      implements AllowNewFoldersInRootFolderInterface
  {
    boolean allowNewFoldersInRootFolder = true;

    public void setAllowNewFoldersInRootFolder(boolean allow)
    {
      this.allowNewFoldersInRootFolder = allow;
      super.setAllowNewFoldersInRootFolder(allow);
    }
  }

  public NavigationServiceFileSelectorPanel(String path, NavigationService navigation, FolderService folders,
      AuthorizationService authorization, Map<String, String> filters)
  {
    super(new FolderModel());
    initialize(path, null, null, filters);
  }

    // ---- members used by the forecasting parts

  private boolean showSystemFolders = true;

  public void setShowSystemFolders(boolean show) { showSystemFolders = show; }

  /**
   * The selected files; with no navigation service here they have no type or node, and a typed name (the panel lists
   * nothing) is a path below the root folder ("Shared Data/Models/treemodel" is at "/Shared Data/Models/treemodel").
   */
  public java.util.List<com.ralnoro.swing.models.remotefileselector2.RemoteFileMetadataInterface> getSelectedNodes()
  {
    java.util.List<com.ralnoro.swing.models.remotefileselector2.RemoteFileMetadataInterface> nodes =
        new java.util.ArrayList<com.ralnoro.swing.models.remotefileselector2.RemoteFileMetadataInterface>();
    for (String path : getReturnedInformation(false)) {
      nodes.add(new com.ralnoro.swing.models.remotefileselector2.svcs.navigationservice.NavigationServiceFileMetadata(
          path.startsWith("/") ? path : "/" + path, null, null));
    }
    return nodes;
  }

    // ---- members used by the model-management client's register model action
  public NavigationServiceFileSelectorPanel(String path, NavigationService navigation, FolderService folders,
      Map<String, String> filters)
  {
    super(new FolderModel());
    initialize(path, null, null, filters);
  }

  /** Shows the panel in a dialog (OK accepts its selection) and answers the selected files (empty when cancelled). */
  public static java.util.List<com.ralnoro.swing.models.remotefileselector2.RemoteFileMetadataInterface> showDialog(
      java.awt.Frame owner, String title, boolean modal, int openStyle, NavigationServiceFileSelectorPanel panel)
  {
    if (javax.swing.JOptionPane.showConfirmDialog(owner, panel, title, javax.swing.JOptionPane.OK_CANCEL_OPTION,
        javax.swing.JOptionPane.PLAIN_MESSAGE) == javax.swing.JOptionPane.OK_OPTION) panel.acceptSelection();
    return panel.isCancelled()
        ? new java.util.ArrayList<com.ralnoro.swing.models.remotefileselector2.RemoteFileMetadataInterface>()
        : panel.getSelectedNodes();
  }
}
