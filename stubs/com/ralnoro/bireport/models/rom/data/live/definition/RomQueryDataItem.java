package com.ralnoro.bireport.models.rom.data.live.definition;

/**
 * Stand-in for the platform's report object model (reports, their data definitions, prompts and interactions): RomQueryDataItem.
 * Only the members that the suite calls; no server is reached here.
 */
public interface RomQueryDataItem {

    public com.ralnoro.bireport.models.rom.data.live.RomBusinessItem getBaseObject();

    public java.lang.String getName();
}
