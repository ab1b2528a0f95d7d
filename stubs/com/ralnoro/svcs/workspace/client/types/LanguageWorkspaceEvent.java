package com.ralnoro.svcs.workspace.client.types;

/** Stand-in for the platform's LanguageWorkspaceEvent: an event of a language service. */
public class LanguageWorkspaceEvent {
    private String iD;
    private String type;

    public String getID() { return iD; }
    public void setID(String iD) { this.iD = iD; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
}
