package com.ralnoro.bireport.models.rom.data.live.source;

/**
 * Stand-in for the platform's report object model (reports, their data definitions, prompts and interactions): RomGroupingParameter.
 * Only the members that the suite calls; no server is reached here.
 */
public class RomGroupingParameter {

    public java.lang.String getParameter() {
        return null;
    }

    public java.lang.String getVariable() {
        return null;
    }
}
