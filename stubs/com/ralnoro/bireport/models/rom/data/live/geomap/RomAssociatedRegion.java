package com.ralnoro.bireport.models.rom.data.live.geomap;

/**
 * Stand-in for the platform's report object model (reports, their data definitions, prompts and interactions): RomAssociatedRegion.
 * Only the members that the suite calls; no server is reached here.
 */
public class RomAssociatedRegion {

    public java.lang.String getName() {
        return null;
    }

    public java.lang.String getRegionDisplay() {
        return null;
    }

    public java.lang.String getRegionId() {
        return null;
    }

    public java.lang.String getRegionType() {
        return null;
    }

    public java.lang.String getRegionTypeLabel() {
        return null;
    }
}
