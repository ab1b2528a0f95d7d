package com.ralnoro.bireport.models.rom.data.live;

/**
 * Stand-in for the platform's report object model (reports, their data definitions, prompts and interactions): RomAppliedFilters.
 * Only the members that the suite calls; no server is reached here.
 */
public class RomAppliedFilters {

    public com.ralnoro.bireport.models.rom.data.live.RomAggregateFilters getAggregateFilters() {
        return null;
    }

    public com.ralnoro.bireport.models.rom.data.live.source.RomDataSourceSubsetFilters getDataSourceSubsetFilters() {
        return null;
    }

    public com.ralnoro.bireport.models.rom.data.live.RomDetailFilters getDetailFilters() {
        return null;
    }
}
