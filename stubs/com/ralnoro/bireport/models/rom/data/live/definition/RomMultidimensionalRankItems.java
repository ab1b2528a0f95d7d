package com.ralnoro.bireport.models.rom.data.live.definition;

/**
 * Stand-in for the platform's report object model (reports, their data definitions, prompts and interactions): RomMultidimensionalRankItems.
 * Only the members that the suite calls; no server is reached here.
 */
public class RomMultidimensionalRankItems {

    private java.util.List<com.ralnoro.bireport.models.rom.data.live.definition.RomMultidimensionalRankItemsChildInterface> lRankItemList;

    public java.util.List<com.ralnoro.bireport.models.rom.data.live.definition.RomMultidimensionalRankItemsChildInterface> getRankItemList() {
        if (lRankItemList == null) {
            lRankItemList = new java.util.ArrayList<com.ralnoro.bireport.models.rom.data.live.definition.RomMultidimensionalRankItemsChildInterface>();
        }
        return lRankItemList;
    }
}
