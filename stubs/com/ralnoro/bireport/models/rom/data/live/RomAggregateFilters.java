package com.ralnoro.bireport.models.rom.data.live;

/**
 * Stand-in for the platform's report object model (reports, their data definitions, prompts and interactions): RomAggregateFilters.
 * Only the members that the suite calls; no server is reached here.
 */
public class RomAggregateFilters {

    public java.util.List<com.ralnoro.bireport.models.rom.data.live.RomBusinessItem> getBusinessItemList() {
        return null;
    }
}
