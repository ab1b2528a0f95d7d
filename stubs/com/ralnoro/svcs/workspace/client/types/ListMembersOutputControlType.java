package com.ralnoro.svcs.workspace.client.types;

/** Stand-in for the platform's ListMembersOutputControlType: how folder members are listed. */
public class ListMembersOutputControlType {
    private boolean includeDirectories;

    public boolean isIncludeDirectories() { return includeDirectories; }
    public void setIncludeDirectories(boolean includeDirectories) { this.includeDirectories = includeDirectories; }
}
