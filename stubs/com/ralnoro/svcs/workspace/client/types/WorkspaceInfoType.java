// Stand-in for the workspace server's client API: the information on a workspace session (its
// server's id), as WorkspaceServiceInterface.getInfo gives it.
package com.ralnoro.svcs.workspace.client.types;

public class WorkspaceInfoType implements java.io.Serializable {
    private String id;

    public String getID() { return id; }
    public void setID(String id) { this.id = id; }
}
