package com.ralnoro.bireport.models.rom.data.live;

/**
 * Stand-in for the platform's report object model (reports, their data definitions, prompts and interactions): RomTimeframes.
 * Only the members that the suite calls; no server is reached here.
 */
public class RomTimeframes {

    public java.util.List<com.ralnoro.bireport.models.rom.data.live.RomTimeframe> getTimeframes() {
        return null;
    }
}
