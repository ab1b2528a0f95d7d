// Stand-in for the platform's request type com.ralnoro.svcs.workspace.client.types.LevelInfoType: what a libref's level info holds.
package com.ralnoro.svcs.workspace.client.types;

public class LevelInfoType {
    private boolean includePhysicalName;

    public boolean isIncludePhysicalName() { return includePhysicalName; }
    public void setIncludePhysicalName(boolean includePhysicalName) { this.includePhysicalName = includePhysicalName; }
}
