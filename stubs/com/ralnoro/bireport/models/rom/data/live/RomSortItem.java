package com.ralnoro.bireport.models.rom.data.live;

/**
 * Stand-in for the platform's report object model (reports, their data definitions, prompts and interactions): RomSortItem.
 * Only the members that the suite calls; no server is reached here.
 */
public class RomSortItem extends com.ralnoro.bireport.models.rom.RomReportElement {

    public java.lang.String getReference() {
        return null;
    }

    public java.lang.String getSortDirection() {
        return null;
    }

    private java.util.List<com.ralnoro.bireport.models.rom.data.live.definition.RomSortLevel> lSortLevelList;

    public java.util.List<com.ralnoro.bireport.models.rom.data.live.definition.RomSortLevel> getSortLevelList() {
        if (lSortLevelList == null) {
            lSortLevelList = new java.util.ArrayList<com.ralnoro.bireport.models.rom.data.live.definition.RomSortLevel>();
        }
        return lSortLevelList;
    }

    public java.lang.String getSortOn() {
        return null;
    }
}
