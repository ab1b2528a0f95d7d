package com.ralnoro.bireport.models.rom.data.grouping;

/**
 * Stand-in for the platform's report object model (reports, their data definitions, prompts and interactions): RomGrouping.
 * Only the members that the suite calls; no server is reached here.
 */
public class RomGrouping {

    public java.util.List<com.ralnoro.bireport.models.rom.data.grouping.RomGroup> getGroupList() {
        return null;
    }

    public com.ralnoro.bireport.models.rom.data.grouping.RomOtherGroup getOtherGroup() {
        return null;
    }

    public java.lang.String getOutputType() {
        return null;
    }
}
