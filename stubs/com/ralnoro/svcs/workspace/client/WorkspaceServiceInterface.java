// Stand-in for the platform's workspace web-service client interface
// (com.ralnoro.svcs.workspace.client.WorkspaceServiceInterface).
package com.ralnoro.svcs.workspace.client;

public interface WorkspaceServiceInterface {
    void destroy();
    DataServiceInterface getDataService(String name);
    FileServiceInterface getFileService();
    LanguageServiceInterface getLanguageService(String name);
}
