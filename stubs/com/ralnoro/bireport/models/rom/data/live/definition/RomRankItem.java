package com.ralnoro.bireport.models.rom.data.live.definition;

/**
 * Stand-in for the platform's report object model (reports, their data definitions, prompts and interactions): RomRankItem.
 * Only the members that the suite calls; no server is reached here.
 */
public class RomRankItem implements com.ralnoro.bireport.models.rom.data.live.definition.RomRankItemsChildInterface,
        com.ralnoro.bireport.models.rom.data.live.definition.RomParentRankItemsChildInterface,
        com.ralnoro.bireport.models.rom.data.live.definition.RomMultidimensionalRankItemsChildInterface {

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

    public java.lang.String getRankBy() {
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
