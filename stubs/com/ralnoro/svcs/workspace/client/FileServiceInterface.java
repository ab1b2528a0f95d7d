package com.ralnoro.svcs.workspace.client;

import com.ralnoro.svcs.workspace.client.types.AssignFileref;
import com.ralnoro.svcs.workspace.client.types.DeleteFile;

/** Stand-in for the platform's FileServiceInterface: the file service of a workspace. */
public interface FileServiceInterface {
    FilerefServiceInterface assignFileref(AssignFileref assignment);
    void deleteFile(DeleteFile file);
    void destroy();
}
