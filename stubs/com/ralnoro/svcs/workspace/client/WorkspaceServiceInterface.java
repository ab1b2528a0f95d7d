// Stand-in for the workspace server's client API (com.ralnoro.svcs.workspace.client.WorkspaceServiceInterface):
// a workspace session on the analytics server.
package com.ralnoro.svcs.workspace.client;

public interface WorkspaceServiceInterface {
    default void destroy()
    {
      throw new UnsupportedOperationException("destroy");
    }

    /** The data service, for the events profile (a DataServiceEventsProfileType) or name given. */
    default DataServiceInterface getDataService(Object profile)
    {
      throw new UnsupportedOperationException("getDataService");
    }

    default FileServiceInterface getFileService()
    {
      throw new UnsupportedOperationException("getFileService");
    }

    /** The language service, for the events profile (a LanguageServiceEventsProfileType) or name given. */
    default LanguageServiceInterface getLanguageService(Object profile)
    {
      throw new UnsupportedOperationException("getLanguageService");
    }

    default UtilitiesServiceInterface getUtilitiesService()
    {
      throw new UnsupportedOperationException("getUtilitiesService");
    }
    /** The information on the workspace session (its server's id). */
    default com.ralnoro.svcs.workspace.client.types.WorkspaceInfoType getInfo()
    {
      throw new UnsupportedOperationException("getInfo");
    }
    /** Leaves the session running on its server and gives the URI to reconnect to it. */
    default String disconnect(Object options)
    {
      throw new UnsupportedOperationException("disconnect");
    }
}
