// Stand-in for the platform's workspace web-service client interface
// (com.ralnoro.svcs.workspace.client.WorkspaceServiceInterface).
package com.ralnoro.svcs.workspace.client;

public interface WorkspaceServiceInterface {
    default void destroy()
    {
      throw new UnsupportedOperationException("destroy");
    }
    default DataServiceInterface getDataService(String name)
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
}
