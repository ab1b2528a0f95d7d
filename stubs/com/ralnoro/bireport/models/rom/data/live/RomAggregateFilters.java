package com.ralnoro.bireport.models.rom.data.live;

/**
 * Stand-in for the platform's report object model (reports, their data definitions, prompts and interactions): RomAggregateFilters.
 * Only the members that the suite calls; no server is reached here.
 */
public class RomAggregateFilters {

    private java.util.List<com.ralnoro.bireport.models.rom.data.live.RomBusinessItem> lBusinessItemList;

    public java.util.List<com.ralnoro.bireport.models.rom.data.live.RomBusinessItem> getBusinessItemList() {
        if (lBusinessItemList == null) {
            lBusinessItemList = new java.util.ArrayList<com.ralnoro.bireport.models.rom.data.live.RomBusinessItem>();
        }
        return lBusinessItemList;
    }
}
