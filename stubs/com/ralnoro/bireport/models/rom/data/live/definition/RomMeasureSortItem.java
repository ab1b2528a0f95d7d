package com.ralnoro.bireport.models.rom.data.live.definition;

/**
 * Stand-in for the platform's report object model (reports, their data definitions, prompts and interactions): RomMeasureSortItem.
 * Only the members that the suite calls; no server is reached here.
 */
public class RomMeasureSortItem extends com.ralnoro.bireport.models.rom.data.live.RomSortItem {

    private java.util.List<com.ralnoro.bireport.models.rom.data.live.definition.RomSortMember> lSortMemberList;

    public java.util.List<com.ralnoro.bireport.models.rom.data.live.definition.RomSortMember> getSortMemberList() {
        if (lSortMemberList == null) {
            lSortMemberList = new java.util.ArrayList<com.ralnoro.bireport.models.rom.data.live.definition.RomSortMember>();
        }
        return lSortMemberList;
    }
}
