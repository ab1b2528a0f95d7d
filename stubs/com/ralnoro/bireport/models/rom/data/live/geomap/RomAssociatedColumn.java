package com.ralnoro.bireport.models.rom.data.live.geomap;

/**
 * Stand-in for the platform's report object model (reports, their data definitions, prompts and interactions): RomAssociatedColumn.
 * Only the members that the suite calls; no server is reached here.
 */
public class RomAssociatedColumn {

    public java.lang.String getName() {
        return null;
    }

    public java.lang.String getReference() {
        return null;
    }

    public java.lang.String getRegionType() {
        return null;
    }
}
