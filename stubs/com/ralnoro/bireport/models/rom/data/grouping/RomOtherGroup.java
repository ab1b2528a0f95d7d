package com.ralnoro.bireport.models.rom.data.grouping;

/**
 * Stand-in for the platform's report object model (reports, their data definitions, prompts and interactions): RomOtherGroup.
 * Only the members that the suite calls; no server is reached here.
 */
public class RomOtherGroup {

    public com.ralnoro.bireport.models.rom.data.live.RomExpression getValueExpression() {
        return null;
    }
}
