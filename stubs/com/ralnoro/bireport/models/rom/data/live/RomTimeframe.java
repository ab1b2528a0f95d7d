package com.ralnoro.bireport.models.rom.data.live;

/**
 * Stand-in for the platform's report object model (reports, their data definitions, prompts and interactions): RomTimeframe.
 * Only the members that the suite calls; no server is reached here.
 */
public class RomTimeframe {

    public java.lang.String getName() {
        return null;
    }

    public java.lang.String getTemporalDataItem() {
        return null;
    }
}
