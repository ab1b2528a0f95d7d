package com.ralnoro.bireport.models.rom.data.live.definition;

/**
 * Stand-in for the platform's report object model (reports, their data definitions, prompts and interactions): RomRankBy.
 * Only the members that the suite calls; no server is reached here.
 */
public class RomRankBy {

    public java.lang.String getMeasure() {
        return null;
    }
}
