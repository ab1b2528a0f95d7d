package com.ralnoro.svcs.workspace.client.types;

/** Stand-in for the platform's FilerefInfo: what a file reference refers to. */
public class FilerefInfo {
    private FileInfo fileInfo;

    public FileInfo getFileInfo() { return fileInfo; }
    public void setFileInfo(FileInfo fileInfo) { this.fileInfo = fileInfo; }
}
