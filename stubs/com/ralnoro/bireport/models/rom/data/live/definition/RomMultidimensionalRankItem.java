package com.ralnoro.bireport.models.rom.data.live.definition;

/**
 * Stand-in for the platform's report object model (reports, their data definitions, prompts and interactions): RomMultidimensionalRankItem.
 * Only the members that the suite calls; no server is reached here.
 */
public class RomMultidimensionalRankItem {

    public java.lang.Object getCount() {
        return null;
    }

    public java.util.List<java.lang.String> getGroupByList() {
        return null;
    }

    public com.ralnoro.bireport.models.rom.data.live.definition.RomRankBy getRankBy() {
        return null;
    }

    public java.util.List<com.ralnoro.bireport.models.rom.data.live.definition.RomRankLevel> getRankLevelList() {
        return null;
    }

    public java.lang.String getSubset() {
        return null;
    }

    public boolean isIncludeTies() {
        return false;
    }

    public boolean isOther() {
        return false;
    }
}
