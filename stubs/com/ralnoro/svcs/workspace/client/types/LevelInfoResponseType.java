// Stand-in for the platform's response type com.ralnoro.svcs.workspace.client.types.LevelInfoResponseType: the physical names of a libref's levels.
package com.ralnoro.svcs.workspace.client.types;

public class LevelInfoResponseType {
    private final ArrayOfStringsType physicalName = new ArrayOfStringsType();

    public ArrayOfStringsType getPhysicalName() { return physicalName; }
}
