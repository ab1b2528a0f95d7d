package com.ralnoro.svcs.workspace.client.types;

/** Stand-in for the platform's DeleteFile: a request to delete a file. */
public class DeleteFile {
    private String path;

    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }
}
