package com.ralnoro.bireport.models.rom.data.live.definition;

/**
 * Stand-in for the platform's report object model (reports, their data definitions, prompts and interactions): RomRankLevel.
 * Only the members that the suite calls; no server is reached here.
 */
public class RomRankLevel {

    public java.lang.Object getCount() {
        return null;
    }

    public java.lang.String getSubset() {
        return null;
    }

    public java.lang.String getUniqueLevelName() {
        return null;
    }

    public boolean isIncludeTies() {
        return false;
    }

    public boolean isOther() {
        return false;
    }
}
