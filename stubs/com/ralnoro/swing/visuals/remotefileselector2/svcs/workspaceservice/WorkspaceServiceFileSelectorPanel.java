// Stand-in for the platform's remote file selector (com.ralnoro.swing.visuals.remotefileselector2.svcs.workspaceservice):
// a selector panel over the files of a workspace server.
package com.ralnoro.swing.visuals.remotefileselector2.svcs.workspaceservice;

import com.ralnoro.svcs.workspace.client.WorkspaceServiceInterface;
import com.ralnoro.swing.visuals.remotefileselector2.BaseRemoteFileSelectorPanel;

import java.util.Map;

public class WorkspaceServiceFileSelectorPanel extends BaseRemoteFileSelectorPanel
{
  private static final long serialVersionUID = 1L;

  public WorkspaceServiceFileSelectorPanel(String path, WorkspaceServiceInterface workspace, Map<String, String> filters,
      boolean foldersOnly)
  {
    super(workspace);
  }

  /** Lists and selects folders only. */
  public void setShowDirectoriesOnly(boolean directoriesOnly)
  {
    setSelectionMode(directoriesOnly ? DIRECTORIES_ONLY : FILES_ONLY);
  }

    // ---- members used by the forecasting parts

    // ---- members used by the model-management client's workspace folder panel
  /** Shows the panel in a dialog (OK accepts its selection) and answers the selected paths (empty when cancelled). */
  public static java.util.List<String> showDialog(java.awt.Frame owner, String title, boolean modal, int openStyle, String location,
      WorkspaceServiceInterface workspace, boolean enableAlias, boolean displayEllipsis, WorkspaceServiceFileSelectorPanel panel)
  {
    if (javax.swing.JOptionPane.showConfirmDialog(owner, panel, title, javax.swing.JOptionPane.OK_CANCEL_OPTION,
        javax.swing.JOptionPane.PLAIN_MESSAGE) == javax.swing.JOptionPane.OK_OPTION) panel.acceptSelection();
    return panel.getReturnedInformation(true);
  }
}
