package com.ralnoro.bireport.models.rom.data.live;

/**
 * Stand-in for the platform's report object model (reports, their data definitions, prompts and interactions): RomAbstractQuery.
 * Only the members that the suite calls; no server is reached here.
 */
public class RomAbstractQuery {

    public com.ralnoro.bireport.models.rom.data.live.RomAxes getAxes() {
        return null;
    }
}
