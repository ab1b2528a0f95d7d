package com.ralnoro.bireport.models.rom.data.live.geomap;

/**
 * Stand-in for the platform's report object model (reports, their data definitions, prompts and interactions): RomAssociatedColumns.
 * Only the members that the suite calls; no server is reached here.
 */
public class RomAssociatedColumns {

    public java.util.List<com.ralnoro.bireport.models.rom.data.live.geomap.RomAssociatedColumn> getAssociatedColumnList() {
        return new java.util.ArrayList<com.ralnoro.bireport.models.rom.data.live.geomap.RomAssociatedColumn>();
    }
}
