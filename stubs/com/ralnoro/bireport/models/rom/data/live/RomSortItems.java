package com.ralnoro.bireport.models.rom.data.live;

/**
 * Stand-in for the platform's report object model (reports, their data definitions, prompts and interactions): RomSortItems.
 * Only the members that the suite calls; no server is reached here.
 */
public class RomSortItems {

    public java.util.List<com.ralnoro.bireport.models.rom.data.live.RomSortItem> getSortItemList() {
        return null;
    }
}
