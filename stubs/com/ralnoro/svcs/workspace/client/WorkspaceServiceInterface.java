// Stand-in for the workspace server's client API (com.ralnoro.svcs.workspace.client.WorkspaceServiceInterface):
// a workspace session on the analytics server.
package com.ralnoro.svcs.workspace.client;

import com.ralnoro.svcs.workspace.client.types.DataServiceEventsProfileType;
import com.ralnoro.svcs.workspace.client.types.LanguageServiceEventsProfileType;

public interface WorkspaceServiceInterface {
    default void destroy()
    {
      throw new UnsupportedOperationException("destroy");
    }

    default DataServiceInterface getDataService(String name)
    {
      throw new UnsupportedOperationException("getDataService");
    }

    default DataServiceInterface getDataService(DataServiceEventsProfileType profile)
    {
      throw new UnsupportedOperationException("getDataService");
    }

    default FileServiceInterface getFileService()
    {
      throw new UnsupportedOperationException("getFileService");
    }

    default LanguageServiceInterface getLanguageService(String name)
    {
      throw new UnsupportedOperationException("getLanguageService");
    }

    default LanguageServiceInterface getLanguageService(LanguageServiceEventsProfileType profile)
    {
      throw new UnsupportedOperationException("getLanguageService");
    }

    // ---- members used by the forecasting parts
    default <T> T getUtilitiesService() { return null; }
}
