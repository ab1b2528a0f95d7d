package com.ralnoro.bireport.models.rom.data.live.definition;

/**
 * Stand-in for the platform's report object model (reports, their data definitions, prompts and interactions): RomRankItems.
 * Only the members that the suite calls; no server is reached here.
 */
public class RomRankItems {

    private java.util.List<com.ralnoro.bireport.models.rom.data.live.definition.RomRankItemsChildInterface> lRankItemList;

    public java.util.List<com.ralnoro.bireport.models.rom.data.live.definition.RomRankItemsChildInterface> getRankItemList() {
        if (lRankItemList == null) {
            lRankItemList = new java.util.ArrayList<com.ralnoro.bireport.models.rom.data.live.definition.RomRankItemsChildInterface>();
        }
        return lRankItemList;
    }
}
