package com.ralnoro.bireport.models.rom.data.live.geomap;

/**
 * Stand-in for the platform's report object model (reports, their data definitions, prompts and interactions): RomAssociatedRegions.
 * Only the members that the suite calls; no server is reached here.
 */
public class RomAssociatedRegions {

    public java.util.List<com.ralnoro.bireport.models.rom.data.live.geomap.RomAssociatedRegion> getAssociatedRegionList() {
        return new java.util.ArrayList<com.ralnoro.bireport.models.rom.data.live.geomap.RomAssociatedRegion>();
    }
}
