package com.ralnoro.bireport.models.rom.data.live;

/**
 * Stand-in for the platform's report object model (reports, their data definitions, prompts and interactions): RomTimeframes.
 * Only the members that the suite calls; no server is reached here.
 */
public class RomTimeframes {

    private java.util.List<com.ralnoro.bireport.models.rom.data.live.RomTimeframe> lTimeframes;

    public java.util.List<com.ralnoro.bireport.models.rom.data.live.RomTimeframe> getTimeframes() {
        if (lTimeframes == null) {
            lTimeframes = new java.util.ArrayList<com.ralnoro.bireport.models.rom.data.live.RomTimeframe>();
        }
        return lTimeframes;
    }
}
