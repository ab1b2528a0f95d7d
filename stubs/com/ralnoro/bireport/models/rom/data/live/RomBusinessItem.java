package com.ralnoro.bireport.models.rom.data.live;

/**
 * Stand-in for the platform's report object model (reports, their data definitions, prompts and interactions): RomBusinessItem.
 * Only the members that the suite calls; no server is reached here.
 */
public class RomBusinessItem {

    public java.lang.String getReference() {
        return null;
    }
}
