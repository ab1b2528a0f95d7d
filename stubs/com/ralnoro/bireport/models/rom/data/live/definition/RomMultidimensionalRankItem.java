package com.ralnoro.bireport.models.rom.data.live.definition;

/**
 * Stand-in for the platform's report object model (reports, their data definitions, prompts and interactions): RomMultidimensionalRankItem.
 * Only the members that the suite calls; no server is reached here.
 */
public class RomMultidimensionalRankItem {

    public java.lang.Object getCount() {
        return null;
    }

    private java.util.List<java.lang.String> lGroupByList;

    public java.util.List<java.lang.String> getGroupByList() {
        if (lGroupByList == null) {
            lGroupByList = new java.util.ArrayList<java.lang.String>();
        }
        return lGroupByList;
    }

    public com.ralnoro.bireport.models.rom.data.live.definition.RomRankBy getRankBy() {
        return null;
    }

    private java.util.List<com.ralnoro.bireport.models.rom.data.live.definition.RomRankLevel> lRankLevelList;

    public java.util.List<com.ralnoro.bireport.models.rom.data.live.definition.RomRankLevel> getRankLevelList() {
        if (lRankLevelList == null) {
            lRankLevelList = new java.util.ArrayList<com.ralnoro.bireport.models.rom.data.live.definition.RomRankLevel>();
        }
        return lRankLevelList;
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
