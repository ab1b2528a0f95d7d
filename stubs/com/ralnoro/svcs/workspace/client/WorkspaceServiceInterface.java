package com.ralnoro.svcs.workspace.client;

/** Stand-in for the platform's WorkspaceServiceInterface: a workspace session on the analytics server. */
public interface WorkspaceServiceInterface {
    void destroy();
    DataServiceInterface getDataService(String name);
    FileServiceInterface getFileService();
    LanguageServiceInterface getLanguageService(String name);
}
