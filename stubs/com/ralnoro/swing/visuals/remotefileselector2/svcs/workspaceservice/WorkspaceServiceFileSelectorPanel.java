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
}
