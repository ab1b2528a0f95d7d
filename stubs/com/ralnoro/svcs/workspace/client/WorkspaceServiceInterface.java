// Stand-in for the workspace server's client API (com.ralnoro.svcs.workspace.client.WorkspaceServiceInterface): a workspace session on the analytics server.
package com.ralnoro.svcs.workspace.client;

import com.ralnoro.svcs.workspace.client.types.DataServiceEventsProfileType;
import com.ralnoro.svcs.workspace.client.types.LanguageServiceEventsProfileType;

public interface WorkspaceServiceInterface
{
  void destroy();

  DataServiceInterface getDataService(DataServiceEventsProfileType profile);

  FileServiceInterface getFileService();

  LanguageServiceInterface getLanguageService(LanguageServiceEventsProfileType profile);
    default DataServiceInterface getDataService(String name)
    {
      throw new UnsupportedOperationException("getDataService");
    }
    default LanguageServiceInterface getLanguageService(String name)
    {
      throw new UnsupportedOperationException("getLanguageService");
    }
}
