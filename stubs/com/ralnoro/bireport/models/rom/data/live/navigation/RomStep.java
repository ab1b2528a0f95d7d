package com.ralnoro.bireport.models.rom.data.live.navigation;

/**
 * Stand-in for the platform's report object model (reports, their data definitions, prompts and interactions): RomStep.
 * Only the members that the suite calls; no server is reached here.
 */
public class RomStep {

    public java.lang.String getExpression() {
        return null;
    }
}
