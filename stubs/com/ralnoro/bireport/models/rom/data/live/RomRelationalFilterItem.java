package com.ralnoro.bireport.models.rom.data.live;

/**
 * Stand-in for the platform's report object model (reports, their data definitions, prompts and interactions): RomRelationalFilterItem.
 * Only the members that the suite calls; no server is reached here.
 */
public class RomRelationalFilterItem extends com.ralnoro.bireport.models.rom.data.live.RomFilterItem {

    public java.lang.String getTimeframe() {
        return null;
    }
}
