package com.ralnoro.bireport.models.rom.data.live;

/**
 * Stand-in for the platform's report object model (reports, their data definitions, prompts and interactions): RomFilterItem.
 * Only the members that the suite calls; no server is reached here.
 */
public class RomFilterItem extends com.ralnoro.bireport.models.rom.data.live.RomBusinessItem {

    public com.ralnoro.bireport.models.rom.data.live.RomExpression getExpression() {
        return null;
    }

    public java.lang.String getName() {
        return null;
    }
}
