package com.ralnoro.bireport.models.rom.data.grouping;

/**
 * Stand-in for the platform's report object model (reports, their data definitions, prompts and interactions): RomGrouping.
 * Only the members that the suite calls; no server is reached here.
 */
public class RomGrouping {

    private java.util.List<com.ralnoro.bireport.models.rom.data.grouping.RomGroup> lGroupList;

    public java.util.List<com.ralnoro.bireport.models.rom.data.grouping.RomGroup> getGroupList() {
        if (lGroupList == null) {
            lGroupList = new java.util.ArrayList<com.ralnoro.bireport.models.rom.data.grouping.RomGroup>();
        }
        return lGroupList;
    }

    public com.ralnoro.bireport.models.rom.data.grouping.RomOtherGroup getOtherGroup() {
        return null;
    }

    public java.lang.String getOutputType() {
        return null;
    }
}
