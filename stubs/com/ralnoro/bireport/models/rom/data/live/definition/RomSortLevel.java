package com.ralnoro.bireport.models.rom.data.live.definition;

/**
 * Stand-in for the platform's report object model (reports, their data definitions, prompts and interactions): RomSortLevel.
 * Only the members that the suite calls; no server is reached here.
 */
public class RomSortLevel {

    public java.lang.String getSortDirection() {
        return null;
    }

    public java.lang.String getSortOn() {
        return null;
    }
}
