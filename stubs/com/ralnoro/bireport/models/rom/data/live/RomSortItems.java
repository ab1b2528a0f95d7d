package com.ralnoro.bireport.models.rom.data.live;

/**
 * Stand-in for the platform's report object model (reports, their data definitions, prompts and interactions): RomSortItems.
 * Only the members that the suite calls; no server is reached here.
 */
public class RomSortItems {

    private java.util.List<com.ralnoro.bireport.models.rom.data.live.RomSortItem> lSortItemList;

    public java.util.List<com.ralnoro.bireport.models.rom.data.live.RomSortItem> getSortItemList() {
        if (lSortItemList == null) {
            lSortItemList = new java.util.ArrayList<com.ralnoro.bireport.models.rom.data.live.RomSortItem>();
        }
        return lSortItemList;
    }
}
