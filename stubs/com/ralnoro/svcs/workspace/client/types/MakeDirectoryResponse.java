// Stand-in for the platform's web-service data type com.ralnoro.svcs.workspace.client.types.MakeDirectoryResponse:
// the full path of the folder that was made.
package com.ralnoro.svcs.workspace.client.types;

public class MakeDirectoryResponse implements java.io.Serializable {
    private String fullPath;

    public String getFullPath() { return fullPath; }
    public void setFullPath(String fullPath) { this.fullPath = fullPath; }
}
