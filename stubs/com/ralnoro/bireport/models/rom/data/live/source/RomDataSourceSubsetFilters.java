package com.ralnoro.bireport.models.rom.data.live.source;

/**
 * Stand-in for the platform's report object model (reports, their data definitions, prompts and interactions): RomDataSourceSubsetFilters.
 * Only the members that the suite calls; no server is reached here.
 */
public class RomDataSourceSubsetFilters {

    public java.util.List<com.ralnoro.bireport.models.rom.data.live.RomBusinessItem> getBusinessItemList() {
        return null;
    }
}
