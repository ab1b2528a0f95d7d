package com.ralnoro.bireport.models.rom.data.live.definition;

/**
 * Stand-in for the platform's report object model (reports, their data definitions, prompts and interactions): RomParentRankItems.
 * Only the members that the suite calls; no server is reached here.
 */
public class RomParentRankItems {

    public java.util.List<com.ralnoro.bireport.models.rom.data.live.definition.RomParentRankItemsChildInterface> getRankItemList() {
        return null;
    }
}
