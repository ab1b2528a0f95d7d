/*
 * Only assignFileref, deleteFile(DeleteFile) and destroy are abstract. Every default method throws
 * UnsupportedOperationException naming the method, including the deleteFile(String) overload and
 * both makeDirectory overloads, so a call to one that an implementation does not override fails at
 * once.
 */
package com.ralnoro.svcs.workspace.client;

import com.ralnoro.svcs.workspace.client.types.DeassignFileref;

import com.ralnoro.svcs.workspace.client.types.FilesInPathType;

import com.ralnoro.svcs.workspace.client.types.ListFilesResponse;

import com.ralnoro.svcs.workspace.client.types.AssignFileref;
import com.ralnoro.svcs.workspace.client.types.DeleteFile;
import com.ralnoro.svcs.workspace.client.types.FileInfo;

import java.io.InputStream;
import java.io.OutputStream;

/** Stand-in for the platform's FileServiceInterface: the file service of a workspace: the host files of the analytics server. */
public interface FileServiceInterface {
    FilerefServiceInterface assignFileref(AssignFileref assignment);
    void deleteFile(DeleteFile file);
    void destroy();

    default FileInfo[] listFiles(String dir)
    {
      throw new UnsupportedOperationException("listFiles");
    }

    /** The entry at the path, or null. */
    default FileInfo getFileInfo(String path)
    {
      throw new UnsupportedOperationException("getFileInfo");
    }

    default boolean makeDirectory(String path)
    {
      throw new UnsupportedOperationException("makeDirectory");
    }

    default boolean deleteFile(String path)
    {
      throw new UnsupportedOperationException("deleteFile");
    }

    default void renameFile(String from, String to)
    {
      throw new UnsupportedOperationException("renameFile");
    }

    default InputStream openInputStream(String path, String resourceType)
    {
      throw new UnsupportedOperationException("openInputStream");
    }

    default OutputStream openOutputStream(String path, String resourceType, boolean append)
    {
      throw new UnsupportedOperationException("openOutputStream");
    }

    default boolean doesFileExist(String path)
    {
      throw new UnsupportedOperationException("doesFileExist");
    }

    default ListFilesResponse listFilesInPath(FilesInPathType path)
    {
      throw new UnsupportedOperationException("listFilesInPath");
    }

    default void deassignFileref(DeassignFileref fileref)
    {
      throw new UnsupportedOperationException("deassignFileref");
    }
    /** Makes the folder (its parent and name) on the server; the response gives its full path. */
    default com.ralnoro.svcs.workspace.client.types.MakeDirectoryResponse makeDirectory(com.ralnoro.svcs.workspace.client.types.MakeDirectory request)
    {
      throw new UnsupportedOperationException("makeDirectory");
    }
}
