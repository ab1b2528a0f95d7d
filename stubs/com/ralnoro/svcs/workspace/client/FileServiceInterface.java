// Stand-in for the workspace server's client API (com.ralnoro.svcs.workspace.client.FileServiceInterface): the file service of a workspace: the host files of the analytics server.
package com.ralnoro.svcs.workspace.client;

import com.ralnoro.svcs.workspace.client.types.FileInfo;

import java.io.InputStream;
import java.io.OutputStream;
import com.ralnoro.svcs.workspace.client.types.AssignFileref;
import com.ralnoro.svcs.workspace.client.types.DeleteFile;

public interface FileServiceInterface
{
  FileInfo[] listFiles(String dir);

  /** The entry at the path, or null. */
  FileInfo getFileInfo(String path);

  boolean makeDirectory(String path);

  boolean deleteFile(String path);

  void renameFile(String from, String to);

  InputStream openInputStream(String path, String resourceType);

  OutputStream openOutputStream(String path, String resourceType, boolean append);

  void destroy();
    FilerefServiceInterface assignFileref(AssignFileref assignment);
    void deleteFile(DeleteFile file);
}
