package com.ralnoro.bireport.models.rom.data.live.source;

/**
 * Stand-in for the platform's report object model (reports, their data definitions, prompts and interactions): RomHierarchy.
 * Only the members that the suite calls; no server is reached here.
 */
public class RomHierarchy extends com.ralnoro.bireport.models.rom.data.live.RomBusinessItem {

    public java.lang.String getLabel() {
        return null;
    }

    private java.util.List<com.ralnoro.bireport.models.rom.data.live.source.RomLevel> lLevelList;

    public java.util.List<com.ralnoro.bireport.models.rom.data.live.source.RomLevel> getLevelList() {
        if (lLevelList == null) {
            lLevelList = new java.util.ArrayList<com.ralnoro.bireport.models.rom.data.live.source.RomLevel>();
        }
        return lLevelList;
    }

    public java.lang.String getName() {
        return null;
    }
}
